/*
 * Gson reads one page of recommended stores. The data holds a StoreRecommendIntegralEntity with
 * the valid credit total, a list of StoreRecommendListEntity entries, a PageObjectEntity with
 * current and pages, and an error string. Each list entry carries a store's id, logo, name and
 * total credit. Every class here is read-only after parsing.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of GET /experience/storeRecommendIntegral: recommended stores and the credit they earned.
 */
public class StoreRecommendWrap {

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

        /**
         * A single object, not a list. It is null when absent, so it needs a null check before
         * getValidIntegral is called.
         */
        @Expose
        @SerializedName("storeRecommendIntegral")
        private StoreRecommendIntegralEntity storeRecommendIntegral;
        @Expose
        @SerializedName("storeRecommendList")
        private List<StoreRecommendListEntity> storeRecommendList;
        @Expose
        @SerializedName("pageObject")
        private PageObjectEntity pageObject;
        /**
         * Null when the response has no "error" key.
         */
        @Expose
        @SerializedName("error")
        private String error;

        public StoreRecommendIntegralEntity getStoreRecommendIntegral() {
            return storeRecommendIntegral;
        }

        public List<StoreRecommendListEntity> getStoreRecommendList() {
            return storeRecommendList;
        }

        public PageObjectEntity getPageObject() {
            return pageObject;
        }

        public String getError() {
            return error;
        }

        public static class StoreRecommendIntegralEntity {

            /**
             * 0.0 when the key is missing, since Gson keeps the primitive default.
             */
            @Expose
            @SerializedName("validIntegral")
            private double validIntegral;

            public double getValidIntegral() {
                return validIntegral;
            }
        }

        public static class StoreRecommendListEntity {

            @Expose
            @SerializedName("storeId")
            private int storeId;
            /**
             * The logo is kept as the string sent, and it is null when absent.
             */
            @Expose
            @SerializedName("storeLogo")
            private String storeLogo;
            @Expose
            @SerializedName("storeName")
            private String storeName;
            /**
             * The credit of one store, read as sent. This class does not add these per-store
             * totals into validIntegral, and the two are separate values from the response.
             */
            @Expose
            @SerializedName("totalIntegral")
            private double totalIntegral;

            public int getStoreId() {
                return storeId;
            }

            public String getStoreLogo() {
                return storeLogo;
            }

            public String getStoreName() {
                return storeName;
            }

            public double getTotalIntegral() {
                return totalIntegral;
            }
        }

        /**
         * The same two counters as the other page classes, but a distinct type read from
         * "pageObject". Both default to 0 when absent.
         */
        public static class PageObjectEntity {

            @Expose
            @SerializedName("current")
            private int current;
            @Expose
            @SerializedName("pages")
            private int pages;

            public int getCurrent() {
                return current;
            }

            public int getPages() {
                return pages;
            }
        }
    }
}
