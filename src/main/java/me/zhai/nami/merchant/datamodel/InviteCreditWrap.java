/*
 * Models one JSON reply that Gson turns into a tree of nested classes: the top object carries a
 * success flag and a data object, and data splits into a paging block and a credit block. The
 * credit block pairs one summary record of totals with a list of per-entry records, each holding a
 * store id, a creation time kept as text and a value. Every field is tied to its JSON key by
 * @SerializedName and marked @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation
 * still reads and writes it. The classes only store values; no method computes, checks or converts
 * anything.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reply with no "success" key leaves the flag false, and one with a missing or null "data" makes
 * getData() return null, so both are worth checking before walking down the tree.
 */
public class InviteCreditWrap {
    @Expose
    @SerializedName("data")
    private DataEntity data;
    @Expose
    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Both children are null when their keys are absent, so each needs its own null check after
     * getData().
     */
    public static class DataEntity {
        @Expose
        @SerializedName("pageObject")
        private PageObjectEntity pageObject;
        @Expose
        @SerializedName("storeRecommendDetailRs")
        private StoreRecommendDetailRsEntity storeRecommendDetailRs;

        public StoreRecommendDetailRsEntity getStoreRecommendDetailRs() {
            return storeRecommendDetailRs;
        }

        public void setStoreRecommendDetailRs(StoreRecommendDetailRsEntity storeRecommendDetailRs) {
            this.storeRecommendDetailRs = storeRecommendDetailRs;
        }

        public PageObjectEntity getPageObject() {
            return pageObject;
        }

        public void setPageObject(PageObjectEntity pageObject) {
            this.pageObject = pageObject;
        }

        /**
         * Holds paging numbers exactly as sent; nothing here derives pages from count and per or
         * checks current against pages, so a reply with count 45 and per 20 keeps whatever pages
         * value the server wrote.
         */
        public static class PageObjectEntity {
            @Expose
            @SerializedName("count")
            private int count;
            @Expose
            @SerializedName("current")
            private int current;
            @Expose
            @SerializedName("pages")
            private int pages;
            @Expose
            @SerializedName("per")
            private int per;

            public int getPer() {
                return per;
            }

            public void setPer(int per) {
                this.per = per;
            }

            public int getCurrent() {
                return current;
            }

            public void setCurrent(int current) {
                this.current = current;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getPages() {
                return pages;
            }

            public void setPages(int pages) {
                this.pages = pages;
            }
        }

        public static class StoreRecommendDetailRsEntity {
            @Expose
            @SerializedName("storesubRecommendDetail")
            private StoresubRecommendDetailEntity storesubRecommendDetail;
            @Expose
            @SerializedName("storeRecommendDetails")
            private java.util.List<StoreRecommendDetailsEntity> storeRecommendDetails;

            public StoresubRecommendDetailEntity getStoresubRecommendDetail() {
                return storesubRecommendDetail;
            }

            public void setStoresubRecommendDetail(StoresubRecommendDetailEntity storesubRecommendDetail) {
                this.storesubRecommendDetail = storesubRecommendDetail;
            }

            /**
             * Returns the list object Gson built, not a copy, so changes made by a caller show up
             * here too; it is empty for a JSON empty array and null when the key is absent or
             * null.
             */
            public java.util.List<StoreRecommendDetailsEntity> getStoreRecommendDetails() {
                return storeRecommendDetails;
            }

            public void setStoreRecommendDetails(java.util.List<StoreRecommendDetailsEntity> storeRecommendDetails) {
                this.storeRecommendDetails = storeRecommendDetails;
            }

            /**
             * The three values are separate doubles read as sent; nothing here adds
             * recommendIntegral and salesIntegral or checks them against totalIntegral.
             */
            public static class StoresubRecommendDetailEntity {
                @Expose
                @SerializedName("storeId")
                private int storeId;
                @Expose
                @SerializedName("totalIntegral")
                private double totalIntegral;
                @Expose
                @SerializedName("recommendIntegral")
                private double recommendIntegral;
                @Expose
                @SerializedName("salesIntegral")
                private double salesIntegral;

                public int getStoreId() {
                    return storeId;
                }

                public void setStoreId(int storeId) {
                    this.storeId = storeId;
                }

                public double getTotalIntegral() {
                    return totalIntegral;
                }

                public void setTotalIntegral(double totalIntegral) {
                    this.totalIntegral = totalIntegral;
                }

                public double getRecommendIntegral() {
                    return recommendIntegral;
                }

                public void setRecommendIntegral(double recommendIntegral) {
                    this.recommendIntegral = recommendIntegral;
                }

                public double getSalesIntegral() {
                    return salesIntegral;
                }

                public void setSalesIntegral(double salesIntegral) {
                    this.salesIntegral = salesIntegral;
                }
            }

            /**
             * One element of the list; createdAt stays the raw JSON string, so any date parsing or
             * sorting happens in the caller, and validIntegral keeps a value such as 12.5 as
             * given.
             */
            public static class StoreRecommendDetailsEntity {
                @Expose
                @SerializedName("storeId")
                private int storeId;
                @Expose
                @SerializedName("createdAt")
                private String createdAt;
                @Expose
                @SerializedName("validIntegral")
                private double validIntegral;

                public int getStoreId() {
                    return storeId;
                }

                public void setStoreId(int storeId) {
                    this.storeId = storeId;
                }

                public String getCreatedAt() {
                    return createdAt;
                }

                public void setCreatedAt(String createdAt) {
                    this.createdAt = createdAt;
                }

                /**
                 * Returns the single entry's value; nothing in this class sums validIntegral
                 * across the list.
                 */
                public double getValidIntegral() {
                    return validIntegral;
                }

                public void setValidIntegral(double validIntegral) {
                    this.validIntegral = validIntegral;
                }
            }
        }
    }
}
