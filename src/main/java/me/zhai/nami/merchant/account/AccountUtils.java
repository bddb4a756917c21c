/*
 * Stores the sign-in result in a private SharedPreferences file named "account" and reads it back.
 * Every method opens that file through prefs, so all of them share the same keys.
 */
package me.zhai.nami.merchant.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in merchant's token. No token means nobody is signed in.
 */
public class AccountUtils {

    private static final String PREFS = "account";
    private static final String TOKEN = "token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String OWNER_ID = "owner_id";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * apply writes to disk in the background, but reads made right after still see the new values,
     * because SharedPreferences updates its in-memory copy first.
     */
    public static void saveAccount(Context context, AccessToken token) {
        prefs(context).edit()
                .putString(TOKEN, token.getAccessToken())
                .putString(REFRESH_TOKEN, token.getRefreshToken())
                .putInt(OWNER_ID, token.getOwnerId())
                .apply();
    }

    public static String getToken(Context context) {
        return prefs(context).getString(TOKEN, null);
    }

    /**
     * 0 means no owner id was saved.
     */
    public static int getOwnerId(Context context) {
        return prefs(context).getInt(OWNER_ID, 0);
    }

    /**
     * Clears every key, so getToken then returns null, the signed-out state.
     */
    public static void removeAccount(Context context) {
        prefs(context).edit().clear().apply();
    }
}
