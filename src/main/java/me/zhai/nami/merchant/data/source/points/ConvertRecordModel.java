/*
 * Maps one page of conversion records with Gson: a success flag, then a DataEntity holding an
 * error string, a markConvertList of ConvertRecord items and a Page block of paging counters. Both
 * Convert data sources hand this model to the caller's Retrofit callback untouched, so the caller
 * checks isSuccess and reads either the list or the error. When a key is missing, primitive fields
 * stay at 0 or false, while lists and nested objects stay null. Every field is matched by the
 * exact key in its @SerializedName, not by the Java field name.
 */
package me.zhai.nami.merchant.data.source.points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConvertRecordModel {

    @Expose
    @SerializedName("success")
    private boolean success;
    /**
     * Null when the key is missing, so getData() can return null even when success is true.
     */
    @Expose
    @SerializedName("data")
    private DataEntity data;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * On a false flag only error is expected. On success the list and page are read.
     */
    public static class DataEntity {

        @Expose
        @SerializedName("error")
        private String error;
        @Expose
        @SerializedName("markConvertList")
        private List<ConvertRecord> markConvertList;
        /**
         * Null when the key is missing, in which case there are no paging counters to read.
         */
        @Expose
        @SerializedName("page")
        private Page page;

        public void setError(String error) {
            this.error = error;
        }

        public void setMarkConvertList(List<ConvertRecord> markConvertList) {
            this.markConvertList = markConvertList;
        }

        public void setPage(Page page) {
            this.page = page;
        }

        public String getError() {
            return error;
        }

        public List<ConvertRecord> getMarkConvertList() {
            return markConvertList;
        }

        public Page getPage() {
            return page;
        }

        /**
         * One converted item. Prices and commissions come as min and max pairs of doubles, and
         * each pair is stored exactly as sent, with no ordering check.
         */
        public static class ConvertRecord {

            @Expose
            @SerializedName("goodImgUrl")
            private String goodImgUrl;
            /**
             * Kept as the raw JSON string. Nothing here parses or validates it as a date.
             */
            @Expose
            @SerializedName("expiryDate")
            private String expiryDate;
            @Expose
            @SerializedName("goodName")
            private String goodName;
            @Expose
            @SerializedName("maxCommission")
            private double maxCommission;
            @Expose
            @SerializedName("maxCommodityPrice")
            private double maxCommodityPrice;
            @Expose
            @SerializedName("minCommission")
            private double minCommission;
            @Expose
            @SerializedName("minCommodityPrice")
            private double minCommodityPrice;

            public void setGoodImgUrl(String goodImgUrl) {
                this.goodImgUrl = goodImgUrl;
            }

            public void setExpiryDate(String expiryDate) {
                this.expiryDate = expiryDate;
            }

            public void setGoodName(String goodName) {
                this.goodName = goodName;
            }

            public void setMaxCommission(double maxCommission) {
                this.maxCommission = maxCommission;
            }

            public void setMaxCommodityPrice(double maxCommodityPrice) {
                this.maxCommodityPrice = maxCommodityPrice;
            }

            public void setMinCommission(double minCommission) {
                this.minCommission = minCommission;
            }

            public void setMinCommodityPrice(double minCommodityPrice) {
                this.minCommodityPrice = minCommodityPrice;
            }

            public String getGoodImgUrl() {
                return goodImgUrl;
            }

            public String getExpiryDate() {
                return expiryDate;
            }

            public String getGoodName() {
                return goodName;
            }

            public double getMaxCommission() {
                return maxCommission;
            }

            public double getMaxCommodityPrice() {
                return maxCommodityPrice;
            }

            public double getMinCommission() {
                return minCommission;
            }

            public double getMinCommodityPrice() {
                return minCommodityPrice;
            }
        }

        /**
         * The paging counters exactly as the server sent them. Nothing here recomputes pages from
         * count and per or checks that current lies within pages, so whether more pages exist
         * rests only on these values.
         */
        public static class Page {

            @Expose
            @SerializedName("per")
            private int per;
            /**
             * Defaults to 0 when the key is missing, which cannot be told apart from a 0 that was
             * sent.
             */
            @Expose
            @SerializedName("current")
            private int current;
            @Expose
            @SerializedName("count")
            private int count;
            @Expose
            @SerializedName("pages")
            private int pages;

            public void setPer(int per) {
                this.per = per;
            }

            public void setCurrent(int current) {
                this.current = current;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setPages(int pages) {
                this.pages = pages;
            }

            public int getPer() {
                return per;
            }

            public int getCurrent() {
                return current;
            }

            public int getCount() {
                return count;
            }

            public int getPages() {
                return pages;
            }
        }
    }
}
