/*
 * The delivery choices are read into two string lists, one of dates and one of time periods,
 * beside a success flag. Nothing here links a date to a period.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Response of GET /vnext/store/getDeliveryTime: the dates and time periods offered for delivery.
 */
public class ExpectTimeModel {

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
     * This implements Serializable, so the two lists can travel by Java serialization. Gson builds
     * List fields as ArrayList, which is serializable too, while the outer class is not.
     */
    public static class DataEntity implements Serializable {

        @Expose
        @SerializedName("date")
        private List<String> date;
        @Expose
        @SerializedName("timePeriod")
        private List<String> timePeriod;

        /**
         * Either list is null when its key is absent.
         */
        public List<String> getDate() {
            return date;
        }

        public List<String> getTimePeriod() {
            return timePeriod;
        }
    }
}
