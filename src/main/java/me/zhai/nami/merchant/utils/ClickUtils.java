package me.zhai.nami.merchant.utils;

public class ClickUtils {
    private static long lastClick;

    public static boolean isFastClick() {
        boolean flag = true;
        long curClick = System.currentTimeMillis();
        // only a click that is not a fast click becomes the new reference time
        if ((curClick - lastClick) >= 1000 || (curClick - lastClick) <= 0) {
            flag = false;
            lastClick = curClick;
        }
        return flag;
    }
}
