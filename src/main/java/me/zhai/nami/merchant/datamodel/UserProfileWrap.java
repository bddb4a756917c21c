/*
 * Gson fills success and the nested profile. data stays null when the reply has no "data" key, so
 * check isSuccess before calling getData().
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of GET /profile: the merchant's UserProfile under "data".
 */
public class UserProfileWrap {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("data")
    private UserProfile data;

    public boolean isSuccess() {
        return success;
    }

    public UserProfile getData() {
        return data;
    }
}
