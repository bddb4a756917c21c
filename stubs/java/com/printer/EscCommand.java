// Stand-in for the Gprinter SDK command builder com.printer.EscCommand (a vendor jar, not served
// by any registry). It builds real ESC/POS bytes: ESC a n (justification), GS ! n (character
// size), ESC d n (print and feed n lines), and text in GB18030 (UTF-8 where GB18030 is missing).
package com.printer;

import java.nio.charset.Charset;
import java.util.Vector;

public class EscCommand {

    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final Charset TEXT_CHARSET = Charset.isSupported("GB18030")
            ? Charset.forName("GB18030") : Charset.forName("UTF-8");

    /** Width multiple, in the high nibble of GS ! n. */
    public enum WIDTH_ZOOM {
        MUL_1(0x00), MUL_2(0x10), MUL_3(0x20), MUL_6(0x50), MUL_8(0x70);

        private final int value;

        WIDTH_ZOOM(int value) {
            this.value = value;
        }
    }

    /** Height multiple, in the low nibble of GS ! n. */
    public enum HEIGHT_ZOOM {
        MUL_1(0x00), MUL_2(0x01), MUL_3(0x02), MUL_6(0x05), MUL_8(0x07);

        private final int value;

        HEIGHT_ZOOM(int value) {
            this.value = value;
        }
    }

    /** n of ESC a n. */
    public enum JUSTIFICATION {
        LEFT(0), CENTER(1), RIGHT(2);

        private final int value;

        JUSTIFICATION(int value) {
            this.value = value;
        }
    }

    private final Vector<Byte> command = new Vector<Byte>(4096, 1024);

    public EscCommand() {
    }

    public void addSelectJustification(JUSTIFICATION just) {
        add(ESC, (byte) 'a', (byte) just.value);
    }

    public void addSetCharcterSize(WIDTH_ZOOM width, HEIGHT_ZOOM height) {
        add(GS, (byte) '!', (byte) (width.value | height.value));
    }

    public void addPrintAndFeedLines(byte n) {
        add(ESC, (byte) 'd', n);
    }

    public void addText(String text) {
        if (text != null) {
            add(text.getBytes(TEXT_CHARSET));
        }
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    private void add(byte... bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }
}
