/*
 * Builds Retrofit service proxies for the API interfaces in this package. generate chooses between
 * two static RestAdapters: ShareAPI gets the /share/api/v3/ base on HOST, and every other
 * interface gets /app/api/v3. getRestAdapter builds each adapter once, on first use. Every adapter
 * gets a Gson converter with a fixed date pattern and ApiHeaders, which adds auth and device
 * headers to each request. Because the adapters are cached, the Context passed on the first call
 * for each base is the one they keep.
 */
package me.zhai.nami.merchant.api;

import android.content.Context;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import me.zhai.nami.merchant.utils.GsonUtils;
import me.zhai.nami.merchant.utils.HttpsUtil;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class APIServiceGenerator {

    /** The server; the setting me.zhai.nami.merchant.api points the app at another one. */
    private static final String HOST = System.getProperty("me.zhai.nami.merchant.api", "https://api.example");

    /**
     * Each adapter is cached for one base URL and stays null until the first generate call that
     * needs it.
     */
    private static RestAdapter restAdapter = null;
    private static RestAdapter shareAdapter = null;

    private APIServiceGenerator() {
    }

    /**
     * The check compares Class objects by identity, so only ShareAPI itself selects the share
     * base. The returned proxy turns each annotated method into a request against that adapter's
     * endpoint.
     */
    public static <S> S generate(Class<S> APIClass, Context context) {
        S api;
        if (APIClass == ShareAPI.class) {
            if (shareAdapter == null) {
                shareAdapter = getRestAdapter(HOST + "/share/api/v3/", context);
            }
            api = shareAdapter.create(APIClass);
        } else {
            if (restAdapter == null) {
                restAdapter = getRestAdapter(HOST + "/app/api/v3", context);
            }
            api = restAdapter.create(APIClass);
        }
        return api;
    }

    private static RestAdapter getRestAdapter(String URL, Context context) {
        // This date pattern is handed to GsonUtils, and the resulting Gson backs the converter
        // below for request and response bodies.
        Gson gson = GsonUtils.createGson("yyyy-MM-dd HH:mm:ss");
        OkHttpClient okHttpClient = new OkHttpClient();
        // This interceptor runs at the OkHttp layer, while ApiHeaders adds its headers earlier at
        // the Retrofit layer.
        okHttpClient.interceptors().add(new APIResponseInterceptor(context));
        okHttpClient.setConnectTimeout(5, TimeUnit.MINUTES);
        okHttpClient.setReadTimeout(5, TimeUnit.MINUTES);
        // Each interface method path is appended to this endpoint, so the endpoint must hold the
        // full base including the API version.
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(URL)
                .setRequestInterceptor(new ApiHeaders(context))
                .setConverter(new GsonConverter(gson));
        if ("release".equals("release")) {
            Client client = new OkClient(HttpsUtil.getInstance(context).SSLUtil());
            builder.setClient(client);
        } else {
            builder.setClient(new OkClient(okHttpClient));
        }
        return builder.build();
    }

}
