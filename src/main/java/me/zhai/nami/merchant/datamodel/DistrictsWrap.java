/*
 * The district list is read with data holding AreaEntity entries or an error string, beside a
 * success flag. No import names AreaEntity, so it refers to the class of that name in this
 * package.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the district list: the areas and their buildings under data.area.
 */
public class DistrictsWrap {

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
        @SerializedName("area")
        private List<AreaEntity> area;
        @Expose
        @SerializedName("error")
        private String error;

        /**
         * This is null when the reply carries only an error.
         */
        public List<AreaEntity> getArea() {
            return area;
        }

        public String getError() {
            return error;
        }
    }
}
