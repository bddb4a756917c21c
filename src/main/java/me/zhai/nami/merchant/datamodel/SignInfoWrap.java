/*
 * Gson reads the name, address, phone and creation time held under "data". This wrapper has no
 * success field, unlike most here, so a caller can only judge the response by whether data and its
 * strings are null.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of GET /signInfo: the contract party and the store's opening date.
 */
public class SignInfoWrap {

    @Expose
    @SerializedName("data")
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("address")
        private String address;
        @Expose
        @SerializedName("phone")
        private String phone;
        /**
         * Left as a raw string; no date parsing is done on it.
         */
        @Expose
        @SerializedName("createdAt")
        private String createdAt;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
