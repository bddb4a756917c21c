package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the experience info call (ExperienceAPI.getExpInfo without a map). No code reads it;
 * the fields name the JSON keys of the reply.
 */
public class CreditInfoWrap {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("data")
    private DataEntity data;

    public static class DataEntity {

        @Expose
        @SerializedName("error")
        private String error;
    }
}
