/*
 * Gson model of the paged gift reply. GiftRemoteDataSource passes the whole model on when success
 * is true and only data.error when it is false. Gift and Rule are Serializable, so one gift with
 * its rules can go into an Intent extra or Bundle; the page wrapper and the reply itself are not
 * Serializable.
 */
package me.zhai.nami.merchant.data.source.personalcenter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Paged reply of the sample gifts the store can give away, each with its rules.
 */
public class GiftModel {

    @Expose
    @SerializedName("success")
    private boolean success;
    /**
     * Read on failure too, because the error text sits inside it.
     */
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
        @SerializedName("error")
        private String error;
        @Expose
        @SerializedName("resultList")
        private List<Gift> resultList;
        @Expose
        @SerializedName("page")
        private Page page;

        public String getError() {
            return error;
        }

        public List<Gift> getResultList() {
            return resultList;
        }

        public Page getPage() {
            return page;
        }

        /**
         * current, count and per arrive as plain ints and are 0 when a key is missing; nothing in
         * this class derives a page total from them.
         */
        public static class Page {

            @Expose
            @SerializedName("current")
            private int current;
            @Expose
            @SerializedName("count")
            private int count;
            @Expose
            @SerializedName("per")
            private int per;

            public int getCurrent() {
                return current;
            }

            public int getCount() {
                return count;
            }

            public int getPer() {
                return per;
            }
        }
    }

    /**
     * Serializable so a single gift can travel in an Intent extra, which requires every field it
     * holds, the Rule list included, to stay serializable.
     */
    public static class Gift implements Serializable {

        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("desc")
        private String desc;
        @Expose
        @SerializedName("thumb")
        private String thumb;
        /**
         * stock and useful come straight from the reply; nothing here checks them against each
         * other or against the dates.
         */
        @Expose
        @SerializedName("stock")
        private int stock;
        /**
         * Start and end times stay strings in whatever format the reply uses; no parsing happens
         * here.
         */
        @Expose
        @SerializedName("startAt")
        private String startAt;
        @Expose
        @SerializedName("endAt")
        private String endAt;
        @Expose
        @SerializedName("useful")
        private boolean useful;
        /**
         * A gift can carry several rules; the list is null, not empty, when the key is absent.
         */
        @Expose
        @SerializedName("sampleActivityRule")
        private List<Rule> sampleActivityRule;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getThumb() {
            return thumb;
        }

        public int getStock() {
            return stock;
        }

        public String getStartAt() {
            return startAt;
        }

        public String getEndAt() {
            return endAt;
        }

        public boolean isUseful() {
            return useful;
        }

        public List<Rule> getSampleActivityRule() {
            return sampleActivityRule;
        }
    }

    /**
     * One way of handing out the gift, with its link, text, quantities and commission.
     */
    public static class Rule implements Serializable {

        @Expose
        @SerializedName("activityUrl")
        private String activityUrl;
        @Expose
        @SerializedName("desc")
        private String desc;
        /**
         * onceNum, receiveNum and sales are ints that default to 0 when missing.
         */
        @Expose
        @SerializedName("onceNum")
        private int onceNum;
        @Expose
        @SerializedName("receiveNum")
        private int receiveNum;
        @Expose
        @SerializedName("sales")
        private int sales;
        /**
         * A double, so sums of commissions can carry binary rounding; for example 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        @Expose
        @SerializedName("commission")
        private double commission;

        public String getActivityUrl() {
            return activityUrl;
        }

        public String getDesc() {
            return desc;
        }

        public int getOnceNum() {
            return onceNum;
        }

        public int getReceiveNum() {
            return receiveNum;
        }

        public int getSales() {
            return sales;
        }

        public double getCommission() {
            return commission;
        }
    }
}
