package me.zhai.nami.merchant;

import android.app.Application;
import android.content.Context;

/**
 * The application. Callers only ask it for the application context.
 */
public class MerchantApp extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
