/*
 * Formats and compares dates for display. It parses "yyyy-MM-dd HH:mm:ss" strings, renders
 * month-day-time text, turns second counts into minute and second text, and formats millisecond
 * timestamps. Null, unparsable or zero inputs give an empty string rather than an exception.
 */
package me.zhai.nami.merchant.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * @param utc 时间
     * @return 友好显示的时间
     */
    public static String Time2HumanRead(Date utc) {

        if (null == utc) {
            return "";
        }

        DateFormat mDateFormat;
        mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

        return mDateFormat.format(utc);

    }

    public static String Time2HumanRead(String utc) {
        if (null == utc) {
            return "";
        }
        DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            // On a parse failure date stays null, so the call below returns an empty string.
            date = mDateFormat.parse(utc);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Time2HumanRead(date);
    }


    public static boolean isDateEqual(Date first, Date second) {

        // Either date being null counts as equal; two dates 59,999 ms apart are equal, while
        // 60,000 ms apart are not.
        return (null == first
                || null == second
                || first.equals(second)
                || (1000 * 60 > Math.abs(first.getTime() - second.getTime()))); // 如果时间相差1分钟以内，则返回true

    }

    /**
     * Splits whole seconds into minutes and remainder, e.g. 125 gives 2分5秒 and 45 gives 45秒;
     * minutes are never rolled into hours.
     */
    public static String convert2Read( long secondLong) {
        long min = secondLong / 60;
        long second = secondLong % 60;
        String ret;
        if (min != 0) {
            ret = min + "分" + second + "秒";
        } else {
            ret = second + "秒";
        }
        return ret;
    }

    public static String formatTimeStamp(String format, long timeStamp){
        // The timestamp is in milliseconds, as Date expects, and 0 is treated as unset.
        if (timeStamp == 0L){
            return "";
        }
        SimpleDateFormat sdfDate = new SimpleDateFormat(format);
        return sdfDate.format(new Date(timeStamp));
    }

    public static String formatTimeStamp(long timeStamp){
        return formatTimeStamp("MM月dd日", timeStamp);
    }



}
