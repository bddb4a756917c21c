/*
 * Gson model of the share info for an agent product: a success flag, and a data object with the
 * item logo, a title, a description, the share URL and an error text. All are strings taken as
 * sent, with null for any missing key.
 */
package me.zhai.nami.merchant.data.source.points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply with the share text, link and picture of an agent product.
 */
public class ShareInfoResult {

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
        @SerializedName("itemLogo")
        private String itemLogo;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("describe")
        private String describe;
        /**
         * Spelled shareUrl here, while AgentModel's product entry uses shareURL; Gson matches keys
         * exactly, so the two are not interchangeable.
         */
        @Expose
        @SerializedName("shareUrl")
        private String shareUrl;
        @Expose
        @SerializedName("error")
        private String error;

        public String getItemLogo() {
            return itemLogo;
        }

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getError() {
            return error;
        }
    }
}
