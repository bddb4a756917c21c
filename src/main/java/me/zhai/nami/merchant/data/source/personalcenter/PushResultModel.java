/*
 * Gson fills success and data.push from the reply's JSON keys, and a missing key leaves its field
 * false or null.
 */
package me.zhai.nami.merchant.data.source.personalcenter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply telling whether push notifications are switched on for the store.
 */
public class PushResultModel {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("data")
    private DataEntity data;

    public boolean isSuccess() {
        return success;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        @Expose
        @SerializedName("push")
        private boolean push;

        /**
         * Also false when data arrived without a push key, because a missing boolean keeps Java's
         * default.
         */
        public boolean isPush() {
            return push;
        }
    }
}
