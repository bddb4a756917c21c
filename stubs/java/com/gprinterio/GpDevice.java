// Stand-in for the Gprinter SDK device com.gprinterio.GpDevice (a vendor jar, not served by any
// registry). No Bluetooth link is made: the port counts as open after openBluetoothPort, and the
// bytes sent while open are kept here instead of reaching a printer.
package com.gprinterio;

import android.content.Context;

import java.util.Vector;

public class GpDevice {

    private final Vector<Byte> sent = new Vector<Byte>();
    private PrinterRecieveListener callback;
    private volatile boolean open;

    public GpDevice() {
    }

    public void registerCallback(PrinterRecieveListener listener) {
        callback = listener;
    }

    public GpCom.ERROR_CODE openBluetoothPort(Context context, String macAddress) {
        if (macAddress == null || macAddress.length() == 0) {
            return GpCom.ERROR_CODE.FAILED;
        }
        open = true;
        return GpCom.ERROR_CODE.SUCCESS;
    }

    public boolean isDeviceOpen() {
        return open;
    }

    public GpCom.ERROR_CODE sendDataImmediately(Vector<Byte> data) {
        if (!open || data == null) {
            return GpCom.ERROR_CODE.FAILED;
        }
        sent.addAll(data);
        return GpCom.ERROR_CODE.SUCCESS;
    }

    public void closePort() {
        open = false;
    }
}
