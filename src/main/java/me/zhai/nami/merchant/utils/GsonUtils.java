package me.zhai.nami.merchant.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

/**
 * Gson for the app's models: only @Expose fields, dates in the server's pattern.
 */
public class GsonUtils {

    public static Gson createGson() {
        return createGson("yyyy-MM-dd HH:mm:ss");
    }

    public static Gson createGson(String datePattern) {
        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .setDateFormat(datePattern)
                .create();
    }

    public static String map2String(Map<String, Object> map) {
        return new Gson().toJson(map);
    }
}
