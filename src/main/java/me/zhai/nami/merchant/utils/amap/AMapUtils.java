/*
 * Turns an AMap location result into multi-line log text with Chinese labels. For error code 0 it
 * lists the position, accuracy, provider and address fields; otherwise it lists the error code,
 * info and detail. Missing text fields print as empty.
 */
package me.zhai.nami.merchant.utils.amap;

import com.amap.api.location.AMapLocation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for AMap location results. They only read the result object; nothing is requested.
 */
public class AMapUtils {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * No instances: the constructor throws even when reached through reflection.
     */
    private AMapUtils() {
        throw new AssertionError();
    }

    /**
     * A readable, multi-line summary of a location result for the log: the position, accuracy,
     * source and address on success, or the error code and message on failure.
     */
    public static String getLocationStr(AMapLocation location) {
        // A null result gives null, not text.
        if (location == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Only error code 0 counts as success; any other code skips every position field.
        if (location.getErrorCode() == 0) {
            sb.append("定位成功").append("\n");
            sb.append("定位类型: ").append(location.getLocationType()).append("\n");
            sb.append("经    度: ").append(location.getLongitude()).append("\n");
            sb.append("纬    度: ").append(location.getLatitude()).append("\n");
            // Accuracy is reported in metres.
            sb.append("精    度: ").append(location.getAccuracy()).append("米").append("\n");
            sb.append("提供者  : ").append(location.getProvider()).append("\n");
            sb.append("国    家: ").append(nonNull(location.getCountry())).append("\n");
            sb.append("省      : ").append(nonNull(location.getProvince())).append("\n");
            sb.append("市      : ").append(nonNull(location.getCity())).append("\n");
            sb.append("城市编码: ").append(nonNull(location.getCityCode())).append("\n");
            sb.append("区      : ").append(nonNull(location.getDistrict())).append("\n");
            sb.append("区域码  : ").append(nonNull(location.getAdCode())).append("\n");
            sb.append("地    址: ").append(nonNull(location.getAddress())).append("\n");
            sb.append("兴趣点  : ").append(nonNull(location.getPoiName())).append("\n");
            // The fix time is in milliseconds since the epoch and is formatted in the China
            // locale.
            sb.append("定位时间: ").append(formatTime(location.getTime())).append("\n");
        } else {
            sb.append("定位失败").append("\n");
            sb.append("错误码: ").append(location.getErrorCode()).append("\n");
            sb.append("错误信息: ").append(nonNull(location.getErrorInfo())).append("\n");
            sb.append("错误描述: ").append(nonNull(location.getLocationDetail())).append("\n");
        }
        return sb.toString();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static String formatTime(long time) {
        // A zero or negative time prints as empty rather than as a 1970 date.
        if (time <= 0) {
            return "";
        }
        // A new formatter is made for each call, since SimpleDateFormat is not thread-safe and
        // none is shared.
        return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).format(new Date(time));
    }
}
