/*
 * Gson reads the banner reply into a success flag and a list of entries. Each entry holds an
 * image, a url and a title, all as plain strings read through getters.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply listing the banners shown above the merchandise pages.
 */
public class BannerDataWrap {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("data")
    private List<DataEntity> data;

    public boolean isSuccess() {
        return success;
    }

    /**
     * This is null when "data" is missing, and an empty list when the server sends an empty array.
     */
    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * All three strings are kept exactly as sent. Nothing here checks the image or url values.
         */
        @Expose
        @SerializedName("image")
        private String image;
        @Expose
        @SerializedName("url")
        private String url;
        @Expose
        @SerializedName("title")
        private String title;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
