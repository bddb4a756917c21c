// Stand-in for the JPush SDK entry point cn.jpush.android.api.JPushInterface (not served by any
// registry). There is no push service here: calls succeed and do nothing else.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private JPushInterface() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Reports success at once: response code 0, the alias as given, no tags. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    public static void clearLocalNotifications(Context context) {
    }

    public static void stopPush(Context context) {
    }
}
