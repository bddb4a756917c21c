package me.zhai.nami.merchant.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.snappydb.SnappydbException;

/**
 * The app's small key-value store of JSON strings (carts, the cached store, the profile).
 * Kept in a private preferences file.
 */
public class DBUtils {

    private static SharedPreferences db(Context context) {
        return context.getSharedPreferences("zm_db", Context.MODE_PRIVATE);
    }

    /** A key never stored throws, as its callers expect: they catch it as "nothing cached". */
    public static String get(Context context, String key) throws SnappydbException {
        String value = db(context).getString(key, null);
        if (value == null) {
            throw new SnappydbException("no value for " + key);
        }
        return value;
    }

    public static void put(Context context, String key, String value) throws SnappydbException {
        db(context).edit().putString(key, value).apply();
    }

    public static boolean isSet(Context context, String key) throws SnappydbException {
        return db(context).contains(key);
    }
}
