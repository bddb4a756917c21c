/*
 * Holds the parsed reply of a product lookup: a top-level success flag and a nested DataEntity
 * with the product's prices, commission range, agent state and error text. Gson fills each field
 * from the JSON key named in its @SerializedName, so a field's Java name can differ from its key.
 * The accessors only read and write fields and check nothing.
 */
package me.zhai.nami.merchant.data.source.points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductModel {

    /**
     * There is no error text at this level. When a reply fails, the only error field is
     * DataEntity.error, so readers must reach into data for it.
     */
    @Expose
    @SerializedName("success")
    private boolean success;
    /**
     * Stays null if the JSON has no data key, so readers must check it before calling any getter
     * on it.
     */
    @Expose
    @SerializedName("data")
    private DataEntity data;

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
     * Product details. A key missing from the JSON leaves its field at the Java default: 0 for
     * numbers, false for booleans and null for strings. A price of 0 therefore cannot be told
     * apart from an absent one.
     */
    public static class DataEntity {
        /**
         * Filled from the JSON key status, not statusCode. Renaming this field leaves the wire key
         * unchanged, but editing the annotation breaks parsing.
         */
        @Expose
        @SerializedName("status")
        private int statusCode;
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("itemLogo")
        private String itemLogo;
        @Expose
        @SerializedName("introduction")
        private String introduction;
        /**
         * Prices are doubles, so values such as 0.1 are not stored exactly. Format them before
         * display and avoid comparing them for equality.
         */
        @Expose
        @SerializedName("maxCommodityPrice")
        private double maxCommodityPrice;
        @Expose
        @SerializedName("originPrice")
        private double originPrice;
        /**
         * Together with maxCommodityPrice, this forms a price range, and the two commission fields
         * below form another. Nothing here enforces min <= max.
         */
        @Expose
        @SerializedName("minCommodityPrice")
        private double minCommodityPrice;
        @Expose
        @SerializedName("maxCommission")
        private double maxCommission;
        @Expose
        @SerializedName("minCommission")
        private double minCommission;
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * Kept as the raw string the server sends. No date parsing or validation happens here.
         */
        @Expose
        @SerializedName("expiryDate")
        private String expiryDate;
        @Expose
        @SerializedName("shareURL")
        private String shareURL;
        /**
         * agentIntegral is a double, while returnIntegral below is an int. Only agentIntegral can
         * hold a fractional value.
         */
        @Expose
        @SerializedName("agentIntegral")
        private double agentIntegral;
        @Expose
        @SerializedName("agentLevel")
        private int agentLevel;
        /**
         * Its accessor is named isHasAgent, following the bean pattern for boolean fields.
         */
        @Expose
        @SerializedName("hasAgent")
        private boolean hasAgent;
        @Expose
        @SerializedName("duration")
        private int duration;
        @Expose
        @SerializedName("error")
        private String error;
        /**
         * Held as an unprocessed string. Nothing here parses or escapes any markup it contains.
         */
        @Expose
        @SerializedName("richText")
        private String richText;
        @Expose
        @SerializedName("returnIntegral")
        private int returnIntegral;

        public int getReturnIntegral() {
            return returnIntegral;
        }

        public void setReturnIntegral(int returnIntegral) {
            this.returnIntegral = returnIntegral;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getItemLogo() {
            return itemLogo;
        }

        public void setItemLogo(String itemLogo) {
            this.itemLogo = itemLogo;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        /**
         * The getter and setter use the field's Java name statusCode, not the JSON key status.
         */
        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public double getMaxCommodityPrice() {
            return maxCommodityPrice;
        }

        public void setMaxCommodityPrice(double maxCommodityPrice) {
            this.maxCommodityPrice = maxCommodityPrice;
        }

        public double getOriginPrice() {
            return originPrice;
        }

        public void setOriginPrice(double originPrice) {
            this.originPrice = originPrice;
        }

        public double getMinCommodityPrice() {
            return minCommodityPrice;
        }

        public void setMinCommodityPrice(double minCommodityPrice) {
            this.minCommodityPrice = minCommodityPrice;
        }

        public double getMaxCommission() {
            return maxCommission;
        }

        public void setMaxCommission(double maxCommission) {
            this.maxCommission = maxCommission;
        }

        public double getMinCommission() {
            return minCommission;
        }

        public void setMinCommission(double minCommission) {
            this.minCommission = minCommission;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public String getShareURL() {
            return shareURL;
        }

        public void setShareURL(String shareURL) {
            this.shareURL = shareURL;
        }

        public int getAgentLevel() {
            return agentLevel;
        }

        public void setAgentLevel(int agentLevel) {
            this.agentLevel = agentLevel;
        }

        public double getAgentIntegral() {
            return agentIntegral;
        }

        public void setAgentIntegral(double agentIntegral) {
            this.agentIntegral = agentIntegral;
        }

        public boolean isHasAgent() {
            return hasAgent;
        }

        public void setHasAgent(boolean hasAgent) {
            this.hasAgent = hasAgent;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getRichText() {
            return richText;
        }

        public void setRichText(String richText) {
            this.richText = richText;
        }
    }
}
