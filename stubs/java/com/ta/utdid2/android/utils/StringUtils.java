// Stand-in for com.ta.utdid2.android.utils.StringUtils from the UTDID SDK (the served artifact
// lacks this class).
package com.ta.utdid2.android.utils;

public class StringUtils {

    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
