/*
 * The store's delivery range is read with data holding a list of BuildingEntity rows or an error
 * string. A success flag sits beside data.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of GET /store/building: the buildings bound to the store under data.building.
 */
public class DeliveryRangeWrap {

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
        @SerializedName("building")
        private List<BuildingEntity> building;
        @Expose
        @SerializedName("error")
        private String error;

        /**
         * This is null when the "building" key is absent. An empty JSON array gives an empty list.
         */
        public List<BuildingEntity> getBuilding() {
            return building;
        }

        public String getError() {
            return error;
        }
    }
}
