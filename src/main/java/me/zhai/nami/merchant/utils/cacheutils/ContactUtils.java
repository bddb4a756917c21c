/*
 * Caches one contact string in the store behind DBUtils, together with the time in milliseconds
 * when it was written, and tells whether that write is recent enough to reuse. put stores both
 * keys, get reads the string back, and isInValid compares the stored time with now.
 */
package me.zhai.nami.merchant.utils.cacheutils;

import android.content.Context;

import com.snappydb.SnappydbException;

import java.util.Calendar;

import me.zhai.nami.merchant.utils.DBUtils;

public class ContactUtils {

    public static final String CONTACT_KEY = "CONTACT_KEY";
    public static final String CONTACT_TIMESTAMP_KEY = "CONTACT_TIMESTAMP_KEY";

    /**
     * Both keys come from one clock reading. If the first put throws, the second is skipped, and
     * the earlier timestamp stays in place.
     */
    public static void put(Context context, String contact) {
        Calendar calendar = Calendar.getInstance();

        try {
            DBUtils.put(context, CONTACT_KEY, contact);
            DBUtils.put(context, CONTACT_TIMESTAMP_KEY, String.valueOf(calendar.getTimeInMillis()));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public static String get(Context context) {
        // This value is returned unchanged when the read throws, so a store error gives the caller
        // an empty string.
        String contact = "";
        try {
            contact = DBUtils.get(context, CONTACT_KEY);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return contact;
    }

    /**
     * Returns true while the cached contact is younger than two days.
     */
    public static boolean isInValid(Context context) {
        long cacheTimestamp;
        Calendar nowCal;

        try {
            cacheTimestamp = Long.parseLong(DBUtils.get(context, CONTACT_TIMESTAMP_KEY));
            nowCal = Calendar.getInstance();

            // 172800000 ms is 48 hours. For example, a value cached 47 hours ago gives true, and
            // one cached 49 hours ago gives false.
            if (nowCal.getTimeInMillis() - cacheTimestamp < 172800000) {

                return true;
            } else {

                return false;
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return false;
    }
}
