/*
 * Receives the text of a JSON error key; errorDetails is public, so the getter is optional.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RestError {
    @Expose
    @SerializedName("error")
    public String errorDetails;

    public String getErrorDetails() {
        return errorDetails;
    }
}
