/*
 * Adds the same set of headers to every Retrofit request it sees: a Bearer token, a JSON Accept
 * header, and client and device fields taken from android.os.Build.
 */
package me.zhai.nami.merchant.api;

import android.content.Context;
import android.os.Build;

import me.zhai.nami.merchant.account.AccountUtils;

import retrofit.RequestInterceptor;

public final class ApiHeaders implements RequestInterceptor {

    private Context context;

    public ApiHeaders(Context context) {
        this.context = context;
    }

    @Override
    public void intercept(RequestFacade request) {
        // The token is read again for every request, so a new login or refreshed token is used on
        // the next call without rebuilding the adapter. A null token is replaced, so the
        // Authorization header is still sent.
        String token = AccountUtils.getToken(context);
        if (token == null)
            token = "";
        request.addHeader("Authorization", "Bearer " + token);
        request.addHeader("Accept", "application/json");
        request.addHeader("User-Agent", "Android");
        request.addHeader("X-Os",
                "Android");
        request.addHeader("X-Os-Version", Build.VERSION.RELEASE);
        request.addHeader("X-Client", "me.zhai.nami.merchant");
        request.addHeader("X-Client-Version", "2.9.0");
        request.addHeader("X-Device", Build.DEVICE);
        request.addHeader("X-Model", Build.MODEL);
        request.addHeader("X-Product", Build.PRODUCT);
    }
}
