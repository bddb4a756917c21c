/*
 * OkHttp interceptor that passes each request on unchanged and logs the method, URL and status
 * code of the reply before returning it.
 */
package me.zhai.nami.merchant.api;

import android.content.Context;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import me.zhai.nami.merchant.utils.ShowUtils;

/**
 * Logs each API response's status against its request.
 */
public class APIResponseInterceptor implements Interceptor {

    private Context context;

    public APIResponseInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // proceed runs the rest of the chain; an IOException from it propagates and no log line is
        // written.
        Response response = chain.proceed(request);
        ShowUtils.logD("API", request.method() + " " + request.urlString() + " -> " + response.code());
        return response;
    }
}
