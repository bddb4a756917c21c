/*
 * Wraps short toasts on the application context, plus Android logging that drops null messages.
 */
package me.zhai.nami.merchant.utils;

import android.util.Log;
import android.widget.Toast;

import me.zhai.nami.merchant.MerchantApp;

public class ShowUtils {
    private ShowUtils() {
        // Throwing here stops instances even through reflection; every member is static.
        throw new AssertionError();
    }

    public static void show(CharSequence message) {
        Toast.makeText(MerchantApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }


    /**
     * The int is passed as a string resource id, not shown as a number.
     */
    public static void show(int message) {
        Toast.makeText(MerchantApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void logD(String TAG, String message) {
        if (null != message) {
            Log.d(TAG, message);
        }
    }

    public static void logE(String TAG, String message) {
        if (null != message) {
            Log.e(TAG, message);
        }
    }

    public static void logI(String TAG, String message) {
        if (null != message) {
            Log.i(TAG, message);
        }
    }
}
