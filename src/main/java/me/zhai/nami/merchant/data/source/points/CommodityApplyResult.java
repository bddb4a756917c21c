/*
 * Gson model of the reply to an agent product application: a success flag plus a data object with
 * a numeric result code, a message and an error text, all taken as sent.
 */
package me.zhai.nami.merchant.data.source.points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of applying (or re-applying) to sell a product as an agent.
 */
public class CommodityApplyResult {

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

        /**
         * Raw result code; this class gives its values no meaning, so callers compare the number
         * themselves.
         */
        @Expose
        @SerializedName("result")
        private int result;
        @Expose
        @SerializedName("message")
        private String message;
        @Expose
        @SerializedName("error")
        private String error;

        public int getResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public String getError() {
            return error;
        }
    }
}
