/*
 * Models a response whose data key holds a list of BonusRecord rows beside a success flag, both
 * filled by Gson from the JSON. Each BonusRecord reports one entry's counts and amounts as parsed,
 * with nothing computed or checked here.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BonusRecordsWrap {

    /**
     * Null if the JSON has no data key, otherwise in JSON array order; the getter returns this
     * same list.
     */
    @Expose
    @SerializedName("data")
    private List< BonusRecord > data;

    /**
     * A primitive boolean, so a missing success key reads as false.
     */
    @Expose
    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List< BonusRecord > getData() {
        return data;
    }

    public void setData(List< BonusRecord > data) {
        this.data = data;
    }

    /**
     * The count fields (getNum, useNum) are ints and the amount fields are doubles, so amounts
     * keep their fractions while counts must be whole numbers in the JSON.
     */
    public static class BonusRecord {
        /**
         * Kept as the raw string; no date parsing happens here.
         */
        @Expose
        @SerializedName("createdAt")
        private String createdAt;
        /**
         * Field names that start with get give the doubled accessor names getGetAmount and
         * getGetNum.
         */
        @Expose
        @SerializedName("getAmount")
        private double getAmount;
        @Expose
        @SerializedName("getNum")
        private int getNum;
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * An int code taken as sent; nothing here interprets it.
         */
        @Expose
        @SerializedName("subsidyType")
        private int subsidyType;
        @Expose
        @SerializedName("sumAmount")
        private double sumAmount;
        @Expose
        @SerializedName("useAmount")
        private double useAmount;
        @Expose
        @SerializedName("useNum")
        private int useNum;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public int getSubsidyType() {
            return subsidyType;
        }

        public void setSubsidyType(int subsidyType) {
            this.subsidyType = subsidyType;
        }

        /**
         * sumAmount comes from its own key and is not computed from getAmount and useAmount.
         */
        public double getSumAmount() {
            return sumAmount;
        }

        public void setSumAmount(double sumAmount) {
            this.sumAmount = sumAmount;
        }

        public int getGetNum() {
            return getNum;
        }

        public void setGetNum(int getNum) {
            this.getNum = getNum;
        }

        public int getUseNum() {
            return useNum;
        }

        public void setUseNum(int useNum) {
            this.useNum = useNum;
        }

        public double getGetAmount() {
            return getAmount;
        }

        public void setGetAmount(double getAmount) {
            this.getAmount = getAmount;
        }

        public double getUseAmount() {
            return useAmount;
        }

        public void setUseAmount(double useAmount) {
            this.useAmount = useAmount;
        }
    }
}
