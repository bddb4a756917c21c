// Stand-in for the Gprinter SDK class com.gprinterio.GpCom (a vendor jar, not served by any
// registry). Only its nested result type is used.
package com.gprinterio;

public class GpCom {

    public enum ERROR_CODE {
        SUCCESS, FAILED
    }
}
