/*
 * Gson model of a reply whose data is a plain list of banner entries rather than an object, each
 * entry giving one picture URL string.
 */
package me.zhai.nami.merchant.data.source.points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply listing the banner pictures of an agent product.
 */
public class ProductBannerModel {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("data")
    private List<ResultListEntity> data;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Null when data is absent; an empty JSON array gives an empty list instead.
     */
    public List<ResultListEntity> getData() {
        return data;
    }

    public static class ResultListEntity {

        @Expose
        @SerializedName("pictureUrl")
        private String pictureUrl;

        public String getPictureUrl() {
            return pictureUrl;
        }
    }
}
