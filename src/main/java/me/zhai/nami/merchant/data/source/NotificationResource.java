/*
 * Lazily created singleton that builds a ShareAPI client once and asks it for notifications with a
 * fixed filter. Results go straight to the caller's Retrofit callback.
 */
package me.zhai.nami.merchant.data.source;

import java.util.HashMap;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.ShareAPI;
import me.zhai.nami.merchant.datamodel.NotificationWrap;

import retrofit.Callback;

/**
 * The store's unread notifications, for the badge of the orders screen.
 */
public class NotificationResource {

    private static NotificationResource INSTANCE;
    private ShareAPI shareAPI;

    /**
     * Relies on MerchantApp.onCreate having already set the application context.
     */
    private NotificationResource() {
        shareAPI = APIServiceGenerator.generate(ShareAPI.class, MerchantApp.getAppContext());
    }

    public static NotificationResource getINSTANCE() {
        if (INSTANCE == null) {
            INSTANCE = new NotificationResource();
        }
        return INSTANCE;
    }

    /**
     * The unread notifications (readStatus 1), asked without a page.
     */
    public void getNotifications(Callback<NotificationWrap> callback) {
        // A new map on each call, so no options carry over from one request to the next.
        HashMap<String, Object> options = new HashMap<>();
        options.put("readStatus", 1);
        shareAPI.getNotification(options, callback);
    }
}
