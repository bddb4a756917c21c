/*
 * Sends analytics events through one lazily built Snowplow Tracker. getTracker creates the tracker
 * on first call with a GET emitter and a Subject holding language, device identifiers, the owner
 * id and screen size, and later calls reuse it. Page start and end calls go through onLifeTime,
 * which records a page view whose URL is the page id and whose custom context carries the id and a
 * begin or end status. Button calls record structured events in the "button" category, optionally
 * labelled with an item id.
 */
package me.zhai.nami.merchant.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.snowplowanalytics.snowplow.tracker.DevicePlatforms;
import com.snowplowanalytics.snowplow.tracker.Emitter;
import com.snowplowanalytics.snowplow.tracker.Subject;
import com.snowplowanalytics.snowplow.tracker.Tracker;
import com.snowplowanalytics.snowplow.tracker.emitter.HttpMethod;
import com.snowplowanalytics.snowplow.tracker.events.PageView;
import com.snowplowanalytics.snowplow.tracker.events.Structured;
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson;
import com.snowplowanalytics.snowplow.tracker.utils.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.account.AccountUtils;

public class TrackerUtils {
    /**
     * Shared by every tracking method; it is null until getTracker runs and never rebuilt, so the
     * subject values captured then, including the owner id, stay fixed for the process.
     */
    private static Tracker tracker;
    public static final String BONUS_SHARE = "20";
    public static final String WECHAT_FRIEND = "21";
    public static final String WECHAT_MOMENTS = "22";

    public static Tracker getTracker(Context context) {
        if (tracker == null) {
            Emitter e1 = new Emitter.EmitterBuilder("tracker.example/collect", context).method(HttpMethod.GET).build();

            String mac = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            Subject subject = new Subject.SubjectBuilder().build();
            subject.setLanguage(Locale.getDefault().getLanguage());
            subject.setDomainUserId(mac);
            subject.setIpAddress(getMacAddress(context));//mac
            subject.setUseragent(getIMEI(context));
            ShowUtils.logI("TrackerUtils", String.valueOf(AccountUtils.getOwnerId(context)));
            subject.setUserId(String.valueOf(AccountUtils.getOwnerId(context)));//userid
            subject.setScreenResolution(DensityUtil.getScreenWidth(context), DensityUtil.getScreenHeight(context));
            // Events are sent base64-encoded, and the tracker logs at VERBOSE level.
            tracker = new Tracker.TrackerBuilder(e1, "merchant", "merchant-android-2.9.0", context)
                    .platform(DevicePlatforms.Mobile)
                    .base64(true)
                    .threadCount(10)
                    .subject(subject)
                    .level(LogLevel.VERBOSE)
                    .build();
        }
        return tracker;
    }

    private static String getIMEI(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyMgr.getDeviceId();
    }

    /**
     * 获取MAC地址
     */
    private static String getMacAddress(Context context) {
        WifiManager wifiMng = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMng.getConnectionInfo();
        String mac = wifiInfo.getMacAddress();
        Log.i("TAG", "--- DVB Mac Address : " + mac);
        return mac;
    }

    /**
     * A null title skips the event entirely. The page view's URL is the page id as text, e.g. page
     * 12 gives "12", and the id and status also travel in one self-describing custom context.
     */
    private static void onLifeTime(int pageId, String status, String title) {
        if(title!=null) {
            Tracker tracker = getTracker(MerchantApp.getAppContext());
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("current_pageid", pageId);
            eventMap.put("status", status);
            SelfDescribingJson eventData = new SelfDescribingJson("iglu:com.acme/confirmOrder/jsonschema/1-0-0", eventMap);
            List<SelfDescribingJson> list = new ArrayList<SelfDescribingJson>();
            list.add(eventData);
            tracker.track(PageView.builder().pageUrl(String.valueOf(pageId)).pageTitle(title).
                    customContext(list).build());
        }
    }
    /**
     * Same as the three-argument form, plus one extra key and value in the context map; an
     * extraKey equal to current_pageid or status overwrites that entry.
     */
    private static void onLifeTime(int pageId, String status, String title,String extraKey,String extraVal) {
        if(title!=null) {
            Tracker tracker = getTracker(MerchantApp.getAppContext());
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("current_pageid", pageId);
            eventMap.put("status", status);
            eventMap.put(extraKey,extraVal);
            SelfDescribingJson eventData = new SelfDescribingJson("iglu:com.acme/confirmOrder/jsonschema/1-0-0", eventMap);
            List<SelfDescribingJson> list = new ArrayList<SelfDescribingJson>();
            list.add(eventData);
            tracker.track(PageView.builder().pageUrl(String.valueOf(pageId)).pageTitle(title).
                    customContext(list).build());
        }
    }

    /**
     * Records a structured event with category "button" and the given action, with no label.
     */
    public static void trackNormalBtn(String action){
        Tracker tracker = getTracker(MerchantApp.getAppContext());
        tracker.track(Structured.builder()
                .category("button")
                .action(action)
                .build());
    }
    public static void trackNormalBtn(Map<String,Object> map, String action){
        Tracker tracker = getTracker(MerchantApp.getAppContext());
        // The map must hold an Integer under item_id, because a missing entry or another type
        // makes this unboxing cast throw. An id of 42 yields the label {"item_id":"42"}.
        int id = (int) map.get("item_id");
        String labelInfo = String.format(Locale.CHINA,"{\"item_id\":\"%d\"}", id);

        tracker.track(Structured.builder()
                .category("button")
                .action(action)
                .label(labelInfo)
                .build());

    }

    /**
     * Page start and end pair through the status values begin and end; both do nothing when the
     * title is null.
     */
    public static void onPageStart(int pageId, String title) {
        onLifeTime(pageId, "begin", title);
    }

    public static void onPageStart(int pageId, String title, String extraKey,String extraValue) {
        onLifeTime(pageId, "begin", title, extraKey,extraValue);
    }

    public static void onPageEnd(int pageId, String title, String extraKey,String extraVal) {
        onLifeTime(pageId, "end", title, extraKey,extraVal);
    }

    public static void onPageEnd(int pageId, String title) {
        onLifeTime(pageId, "end", title);
    }
}
