/*
 * Gson reads the success flag and a data object that can carry a message string, an error string
 * or both. Each string is null when its key is absent, and nothing can be changed after parsing.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response with a message on success and an error on failure, both under "data".
 */
public class MessageWrapper {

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
        @SerializedName("message")
        private String message;
        @Expose
        @SerializedName("error")
        private String error;

        public String getMessage() {
            return message;
        }

        public String getError() {
            return error;
        }
    }
}
