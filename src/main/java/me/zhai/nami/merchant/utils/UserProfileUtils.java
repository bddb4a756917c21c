/*
 * Stores merchant profile data in two places: a whole UserProfile object as JSON under
 * "userprofile" in the DBUtils store, and single merchant fields in the default SharedPreferences.
 * The JSON part follows the same get-creates-empty, clear-resets, errors-are-printed pattern as
 * the other storage helpers here. The preference part pairs each setter with a getter that has a
 * fallback default.
 */
package me.zhai.nami.merchant.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.snappydb.SnappydbException;

import me.zhai.nami.merchant.datamodel.UserProfile;

public class UserProfileUtils {
    public static final String KEY = "userprofile";
    /**
     * These strings are the stored preference keys; changing one makes previously saved values
     * unreadable, so MERCHANT_ID must keep its current spelling.
     */
    private static String MERCHANT_ID = "MERCHNAT_ID";
    private static String MERCHANT_HEAD = "MERCHANT_HEAD";
    private static String STORE_NAME = "STORE_NAME";
    private static String MERCHANT_HAS_DRAW_PSW = "MERCHANT_HAS_DRAW_PSW";

    public static void clear(Context mContext) {
        UserProfile mdata = new UserProfile();
        try {
            DBUtils.put(mContext, KEY, new Gson().toJson(mdata));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null only when the store throws; a missing record yields a fresh UserProfile that is
     * also saved.
     */
    public static UserProfile get(Context mContext) {
        UserProfile cart = new UserProfile();
        try {
            if (DBUtils.isSet(mContext, KEY)) {
                cart = new Gson().fromJson(DBUtils.get(mContext, KEY), UserProfile.class);
            } else {
                DBUtils.put(mContext, KEY, new Gson().toJson(cart));
            }
            return cart;
        } catch (SnappydbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void set(Context mContext, UserProfile cart) {
        try {
            DBUtils.put(mContext, KEY, new Gson().toJson(cart));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports false both when no record exists and when the store fails.
     */
    public static boolean isSet(Context mContext) {
        try {
            return DBUtils.isSet(mContext, KEY);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getMerchantId(Context context) {
        SharedPreferences sdf = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 is returned when no id has been saved.
        return sdf.getInt(MERCHANT_ID, 0);
    }

    public static void setMerchantId(Context context, int merchantId) {
        SharedPreferences sdf = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sdf.edit();
        editor.putInt(MERCHANT_ID, merchantId);
        // apply writes to disk asynchronously; a getter called right after still sees the new
        // value from the in-memory preferences.
        editor.apply();
    }

    public static void setHasSetWithdrawPassword(Context context, boolean hasSet){
        SharedPreferences sdf = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sdf.edit();
        editor.putBoolean(MERCHANT_HAS_DRAW_PSW, hasSet);
        editor.apply();
    }

    public static boolean getHasDrawPsw(Context context){
        SharedPreferences sdf = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, so an unknown state reads as no withdrawal password set.
        return sdf.getBoolean(MERCHANT_HAS_DRAW_PSW, false);
    }

    public static void setMerchantHead(Context context, String thumb) {
        SharedPreferences sdf = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sdf.edit();
        editor.putString(MERCHANT_HEAD, thumb);
        editor.apply();
    }

    public static String getMerchantHead(Context context) {
        SharedPreferences sdf = PreferenceManager.getDefaultSharedPreferences(context);
        // An empty string means no head image has been saved.
        return sdf.getString(MERCHANT_HEAD, "");
    }

    public static void setStoreName(Context context, String storeName) {
        SharedPreferences sdf = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sdf.edit();
        editor.putString(STORE_NAME, storeName);
        editor.apply();
    }

    public static String getStoreName(Context context) {
        SharedPreferences sdf = PreferenceManager.getDefaultSharedPreferences(context);
        return sdf.getString(STORE_NAME, "");
    }

}
