/*
 * Gson fills success and data from the reply by their @SerializedName keys. A caller reads
 * isSuccess and, on false, the message through getData().getError(); getData() is null when the
 * reply has no "data" key.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of a purchase order submission: an error on failure, under "data".
 */
public class SubmitResult {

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

    /**
     * Carries only the error text, so error stays null on a reply whose data holds other keys.
     */
    public static class DataEntity {

        @Expose
        @SerializedName("error")
        private String error;

        public String getError() {
            return error;
        }
    }
}
