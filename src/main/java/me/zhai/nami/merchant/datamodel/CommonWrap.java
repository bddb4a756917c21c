package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of calls that return only an outcome: "success", and under "data" the error
 * or the message.
 */
public class CommonWrap {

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
        @SerializedName("error")
        private String error;
        @Expose
        @SerializedName("message")
        private String message;

        public String getError() {
            return error;
        }

        public String getMessage() {
            return message;
        }
    }
}
