// Stand-in for the Tencent open SDK error com.tencent.tauth.UiError (not served by any registry).
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
