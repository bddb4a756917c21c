/*
 * Starts or pauses music in ZMService depending on whether any order in the list has the status
 * 待确认. Starting also requires the "isOpen" flag in the "status" preferences, which defaults to
 * true, while pausing is sent regardless of that flag.
 */
package me.zhai.nami.merchant.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;

import me.zhai.nami.merchant.datamodel.Order;
import me.zhai.nami.merchant.service.ZMService;

public class MusicUtils {

    public static void controlMusic(Context mContext,List<Order> mOrders) {
        boolean flag = false;
        if (mOrders.size() > 0) {
            for (Order order : mOrders) {
                if ("待确认".equals(order.getStatus())) {
                    flag = true;
                    break;
                }
            }
        }
        SharedPreferences mPreferences = mContext.getSharedPreferences("status", Context.MODE_PRIVATE);
        Intent MusicIntent = new Intent(mContext, ZMService.class);
        // When pending orders exist but the flag is off, no intent is sent, so the service keeps
        // whatever state it had; an empty list always leads to a pause.
        if (flag) {
            boolean isOpen = mPreferences.getBoolean("isOpen", true);
            if (isOpen == true) {
                MusicIntent.setAction("ACTION_START_MUSIC");
                mContext.startService(MusicIntent);
            }
        } else {
            MusicIntent.setAction("ACTION_PAUSE_MUSIC");
            mContext.startService(MusicIntent);
        }
    }
}
