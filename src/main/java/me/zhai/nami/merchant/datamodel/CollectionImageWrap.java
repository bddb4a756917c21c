/*
 * The images a package can choose from are read into a list. Each entry pairs a numeric id with a
 * path string, both read by Gson and exposed through getters.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the package icon list: data is an array of images.
 */
public class CollectionImageWrap {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("data")
    private List<DataEntity> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        @Expose
        @SerializedName("id")
        private int id;
        /**
         * The path is kept as the string sent, and nothing here resolves or checks it.
         */
        @Expose
        @SerializedName("path")
        private String path;

        public int getId() {
            return id;
        }

        public String getPath() {
            return path;
        }
    }
}
