package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the catalog add, update, delete and bind calls: the catalog id or the error.
 */
public class CatalogUpdateWrap {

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
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("error")
        private String error;

        public int getId() {
            return id;
        }

        public String getError() {
            return error;
        }
    }
}
