/*
 * Signs a seed store in for a test: it marks the intro as seen, asks the API for an access token
 * with the shared password, saves that token as the app's account and returns the application
 * context.
 */
package me.zhai.nami.merchant;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import me.zhai.nami.merchant.account.AccountUtils;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.AuthenticationAPI;
import me.zhai.nami.merchant.ui.activity.LaunchScreenActivity;

/** Signs a seed account in through the app's own token call, past the intro. */
public final class Session {

    /**
     * Seed account names passed to the token call; all of them share PASSWORD.
     */
    public static final String SIGNED_STORE = "13800000000";
    public static final String UNSIGNED_STORE = "13800000001";
    public static final String NEW_STORE = "13800000002";
    public static final String PASSWORD = "123456";

    public static Context signIn(String name) {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(LaunchScreenActivity.TAG_CONVERT_INTRO, false).commit();
        AccountUtils.saveAccount(context,
                APIServiceGenerator.generate(AuthenticationAPI.class, context).getAccessToken(name, PASSWORD));
        return context;
    }
}
