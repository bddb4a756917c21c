// Stand-in for the Gprinter SDK listener com.gprinterio.PrinterRecieveListener (a vendor jar, not
// served by any registry).
package com.gprinterio;

import java.util.Vector;

public interface PrinterRecieveListener {
    GpCom.ERROR_CODE ReceiveData(Vector<Byte> receiveBuffer);
}
