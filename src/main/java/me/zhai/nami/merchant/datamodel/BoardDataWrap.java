/*
 * Models a board response: a success flag plus a data object that can carry a single ItemEntity, a
 * list of them and an error string, any of which may be absent. Each ItemEntity describes one
 * store with its city, section and merchant. It reports five metrics, each in a repeated pattern
 * of a value field, a rankBy field and a Distance field. Gson fills the whole tree from the
 * matching JSON keys, and nothing here computes or checks any value.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BoardDataWrap {

    /**
     * Null when the JSON has no data key, whatever success says, so check it before calling
     * getItem or getItems.
     */
    @Expose
    @SerializedName("data")
    private DataEntity data;
    /**
     * Primitive, so a missing success key reads as false.
     */
    @Expose
    @SerializedName("success")
    private boolean success;

    /**
     * Read straight from the JSON; nothing here ties it to data or error.
     */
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
     * Holds the payload; item, items and error are each filled on their own from their own keys.
     */
    public static class DataEntity {
        /**
         * Stays null unless the server sends an error key.
         */
        @Expose
        @SerializedName("error")
        String error;
        /**
         * Shares the ItemEntity type with items; a response may fill this field, the list, both or
         * neither.
         */
        @Expose
        @SerializedName("item")
        private ItemEntity item;
        /**
         * Gson builds this list in the JSON array's order; it is null, not empty, when the key is
         * missing.
         */
        @Expose
        @SerializedName("items")
        private List< ItemEntity > items;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        /**
         * Null if the JSON had no item key.
         */
        public ItemEntity getItem() {
            return item;
        }

        public void setItem(ItemEntity item) {
            this.item = item;
        }

        /**
         * Returns the field's own list, so changes made through it alter this object.
         */
        public List< ItemEntity > getItems() {
            return items;
        }

        public void setItems(List< ItemEntity > items) {
            this.items = items;
        }

        /**
         * One store's figures. Each of the five metrics (buyQuantity, newCustomer, responseTime,
         * salePrice, saleQuantity) has a value field, a rankBy field and a Distance field, all
         * read straight from JSON with nothing derived here.
         */
        public static class ItemEntity {
            @Expose
            @SerializedName("buyQuantity")
            private int buyQuantity;
            @Expose
            @SerializedName("buyQuantityDistance")
            private int buyQuantityDistance;
            /**
             * cityId and cityName arrive as separate keys, and nothing keeps them consistent.
             */
            @Expose
            @SerializedName("cityId")
            private int cityId;
            @Expose
            @SerializedName("cityName")
            private String cityName;
            @Expose
            @SerializedName("id")
            private int id;
            /**
             * Kept as the raw string from the JSON.
             */
            @Expose
            @SerializedName("logo")
            private String logo;
            @Expose
            @SerializedName("merchantName")
            private String merchantName;
            /**
             * newCustomer and newCustomerDistance are ints; a missing key leaves 0, which can't be
             * told apart from a real 0.
             */
            @Expose
            @SerializedName("newCustomer")
            private int newCustomer;
            @Expose
            @SerializedName("newCustomerDistance")
            private int newCustomerDistance;
            /**
             * All five rankBy fields are ints, so a missing one reads as 0.
             */
            @Expose
            @SerializedName("rankByBuyQuantity")
            private int rankByBuyQuantity;
            @Expose
            @SerializedName("rankByNewCustomer")
            private int rankByNewCustomer;
            @Expose
            @SerializedName("rankByResponseTime")
            private int rankByResponseTime;
            @Expose
            @SerializedName("rankBySalePrice")
            private int rankBySalePrice;
            @Expose
            @SerializedName("rankBySaleQuantity")
            private int rankBySaleQuantity;
            /**
             * An int, so the JSON must give a whole number here; a fractional value fails parsing.
             */
            @Expose
            @SerializedName("responseTime")
            private int responseTime;
            @Expose
            @SerializedName("responseTimeDistance")
            private int responseTimeDistance;
            /**
             * The only floating-point metric. salePriceDistance stays an int, so Gson expects a
             * whole number for that key while salePrice accepts fractions.
             */
            @Expose
            @SerializedName("salePrice")
            private double salePrice;
            @Expose
            @SerializedName("salePriceDistance")
            private int salePriceDistance;
            /**
             * saleQuantity, saleQuantityDistance and rankBySaleQuantity are three separate keys;
             * renaming one breaks only that field, and the others still parse.
             */
            @Expose
            @SerializedName("saleQuantity")
            private int saleQuantity;
            @Expose
            @SerializedName("saleQuantityDistance")
            private int saleQuantityDistance;
            /**
             * Like the city, the section comes as an id and name pair from separate keys.
             */
            @Expose
            @SerializedName("sectionId")
            private int sectionId;
            @Expose
            @SerializedName("sectionName")
            private String sectionName;
            /**
             * storeId and storeName name the row's store; merchantName above comes from its own
             * separate key.
             */
            @Expose
            @SerializedName("storeId")
            private int storeId;
            @Expose
            @SerializedName("storeName")
            private String storeName;
            /**
             * A long, so values beyond the int range parse without overflow; it is not converted
             * to any date type here.
             */
            @Expose
            @SerializedName("totalDate")
            private long totalDate;

            /**
             * The getter and setter pairs below only read and write the fields; Gson bypasses them
             * and sets the fields directly.
             */
            public int getBuyQuantity() {
                return buyQuantity;
            }

            public void setBuyQuantity(int buyQuantity) {
                this.buyQuantity = buyQuantity;
            }

            public int getBuyQuantityDistance() {
                return buyQuantityDistance;
            }

            public void setBuyQuantityDistance(int buyQuantityDistance) {
                this.buyQuantityDistance = buyQuantityDistance;
            }

            public int getCityId() {
                return cityId;
            }

            public void setCityId(int cityId) {
                this.cityId = cityId;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public int getNewCustomer() {
                return newCustomer;
            }

            public void setNewCustomer(int newCustomer) {
                this.newCustomer = newCustomer;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public void setMerchantName(String merchantName) {
                this.merchantName = merchantName;
            }

            public int getNewCustomerDistance() {
                return newCustomerDistance;
            }

            public void setNewCustomerDistance(int newCustomerDistance) {
                this.newCustomerDistance = newCustomerDistance;
            }

            /**
             * Returns the rank as sent; nothing here sorts items by it.
             */
            public int getRankByBuyQuantity() {
                return rankByBuyQuantity;
            }

            public void setRankByBuyQuantity(int rankByBuyQuantity) {
                this.rankByBuyQuantity = rankByBuyQuantity;
            }

            public int getRankByNewCustomer() {
                return rankByNewCustomer;
            }

            public void setRankByNewCustomer(int rankByNewCustomer) {
                this.rankByNewCustomer = rankByNewCustomer;
            }

            public int getRankByResponseTime() {
                return rankByResponseTime;
            }

            public void setRankByResponseTime(int rankByResponseTime) {
                this.rankByResponseTime = rankByResponseTime;
            }

            public int getRankBySalePrice() {
                return rankBySalePrice;
            }

            public void setRankBySalePrice(int rankBySalePrice) {
                this.rankBySalePrice = rankBySalePrice;
            }

            public int getRankBySaleQuantity() {
                return rankBySaleQuantity;
            }

            public void setRankBySaleQuantity(int rankBySaleQuantity) {
                this.rankBySaleQuantity = rankBySaleQuantity;
            }

            public int getResponseTime() {
                return responseTime;
            }

            public void setResponseTime(int responseTime) {
                this.responseTime = responseTime;
            }

            public int getResponseTimeDistance() {
                return responseTimeDistance;
            }

            public void setResponseTimeDistance(int responseTimeDistance) {
                this.responseTimeDistance = responseTimeDistance;
            }

            /**
             * Returned as the parsed double, with no rounding for display.
             */
            public double getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(double salePrice) {
                this.salePrice = salePrice;
            }

            public int getSalePriceDistance() {
                return salePriceDistance;
            }

            public void setSalePriceDistance(int salePriceDistance) {
                this.salePriceDistance = salePriceDistance;
            }

            public int getSaleQuantity() {
                return saleQuantity;
            }

            public void setSaleQuantity(int saleQuantity) {
                this.saleQuantity = saleQuantity;
            }

            public int getSaleQuantityDistance() {
                return saleQuantityDistance;
            }

            public void setSaleQuantityDistance(int saleQuantityDistance) {
                this.saleQuantityDistance = saleQuantityDistance;
            }

            public int getSectionId() {
                return sectionId;
            }

            public void setSectionId(int sectionId) {
                this.sectionId = sectionId;
            }

            public String getSectionName() {
                return sectionName;
            }

            public void setSectionName(String sectionName) {
                this.sectionName = sectionName;
            }

            public int getStoreId() {
                return storeId;
            }

            public void setStoreId(int storeId) {
                this.storeId = storeId;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            /**
             * The raw long as parsed; any formatting is left to the caller.
             */
            public long getTotalDate() {
                return totalDate;
            }

            public void setTotalDate(long totalDate) {
                this.totalDate = totalDate;
            }
        }
    }
}
