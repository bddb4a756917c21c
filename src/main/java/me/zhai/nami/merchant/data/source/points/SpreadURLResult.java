/*
 * Gson model of a reply carrying the promotion image of an agent product as a string, with an
 * error text beside it and a top-level success flag.
 */
package me.zhai.nami.merchant.data.source.points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply with the promotion image of an agent product.
 */
public class SpreadURLResult {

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
         * Kept as a string; nothing here loads or checks the image.
         */
        @Expose
        @SerializedName("spreadImage")
        private String spreadImage;
        @Expose
        @SerializedName("error")
        private String error;

        public String getSpreadImage() {
            return spreadImage;
        }

        public String getError() {
            return error;
        }
    }
}
