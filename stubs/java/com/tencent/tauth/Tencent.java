// Stand-in for the Tencent open SDK entry point com.tencent.tauth.Tencent (not served by any
// registry). There is no QQ share service here: every share reports an error to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    static final String NOT_AVAILABLE = "QQ分享在此版本中不可用 (QQ sharing is not available here)";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(NOT_AVAILABLE));
        }
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(NOT_AVAILABLE));
        }
    }
}
