/*
 * Holds one parsed record of a merchant's business figures, filled and read by Gson through the
 * @SerializedName key on each field and exposed through plain getters and setters. Beside three
 * ids and an average score, it carries six integer scores and six metric groups, each a base value
 * plus Chain, District and Level variants, then a hint string and a list of DataTrendsBean rows
 * that repeat some metrics per time slot. No method computes or checks anything, so every range or
 * consistency rule belongs to whoever produces the JSON and to callers.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 商家收益
 *
 */

public class BusinessData {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("merchantId")
    private int merchantId;
    @Expose
    @SerializedName("storeId")
    private int storeId;
    /**
     * avgScore is a double while the six score fields below are int, so a fractional value in any
     * of those six keys makes Gson fail to parse the record instead of rounding it.
     */
    @Expose
    @SerializedName("avgScore")
    private double avgScore;
    /**
     * The score fields share a name prefix with the metric groups below; a key missing from the
     * JSON leaves its field at 0, which cannot be told apart from a real score of zero.
     */
    @Expose
    @SerializedName("totalSalePriceScore")
    private int totalSalePriceScore;
    @Expose
    @SerializedName("agentSalePriceScore")
    private int agentSalePriceScore;
    @Expose
    @SerializedName("buyPriceScore")
    private int buyPriceScore;
    @Expose
    @SerializedName("newCustomerScore")
    private int newCustomerScore;
    @Expose
    @SerializedName("storeOpenTimeScore")
    private int storeOpenTimeScore;
    @Expose
    @SerializedName("saleQuantityScore")
    private int saleQuantityScore;

    /**
     * Each metric group has four fields sharing one prefix: the bare name, then the Chain,
     * District and Level suffixes, all bound to JSON keys spelled the same; this group and the
     * agentSalePrice, buyPrice and storeOpenTime groups are double.
     */
    @Expose
    @SerializedName("totalSalePrice")
    private double totalSalePrice;
    @Expose
    @SerializedName("totalSalePriceChain")
    private double totalSalePriceChain;
    @Expose
    @SerializedName("totalSalePriceDistrict")
    private double totalSalePriceDistrict;
    @Expose
    @SerializedName("totalSalePriceLevel")
    private double totalSalePriceLevel;

    @Expose
    @SerializedName("agentSalePrice")
    private double agentSalePrice;
    @Expose
    @SerializedName("agentSalePriceChain")
    private double agentSalePriceChain;
    @Expose
    @SerializedName("agentSalePriceDistrict")
    private double agentSalePriceDistrict;
    @Expose
    @SerializedName("agentSalePriceLevel")
    private double agentSalePriceLevel;

    @Expose
    @SerializedName("buyPrice")
    private double buyPrice;
    @Expose
    @SerializedName("buyPriceChain")
    private double buyPriceChain;
    @Expose
    @SerializedName("buyPriceDistrict")
    private double buyPriceDistrict;
    @Expose
    @SerializedName("buyPriceLevel")
    private double buyPriceLevel;

    /**
     * The newCustomer and saleQuantity groups are int, unlike the double groups around them, so
     * their JSON values must be whole numbers for Gson to accept the record.
     */
    @Expose
    @SerializedName("newCustomer")
    private int newCustomer;
    @Expose
    @SerializedName("newCustomerChain")
    private int newCustomerChain;
    @Expose
    @SerializedName("newCustomerDistrict")
    private int newCustomerDistrict;
    @Expose
    @SerializedName("newCustomerLevel")
    private int newCustomerLevel;

    @Expose
    @SerializedName("storeOpenTime")
    private double storeOpenTime;
    @Expose
    @SerializedName("storeOpenTimeChain")
    private double storeOpenTimeChain;
    @Expose
    @SerializedName("storeOpenTimeDistrict")
    private double storeOpenTimeDistrict;
    @Expose
    @SerializedName("storeOpenTimeLevel")
    private double storeOpenTimeLevel;

    @Expose
    @SerializedName("saleQuantity")
    private int saleQuantity;
    @Expose
    @SerializedName("saleQuantityChain")
    private int saleQuantityChain;
    @Expose
    @SerializedName("saleQuantityDistrict")
    private int saleQuantityDistrict;
    @Expose
    @SerializedName("saleQuantityLevel")
    private int saleQuantityLevel;

    /**
     * hint and dataTrends are the only reference-typed fields, so they are left null when their
     * keys are absent, while every numeric field falls back to 0.
     */
    @Expose
    @SerializedName("hint")
    private String hint;

    /**
     * Gson fills this with one DataTrendsBean per element of the JSON array, in array order, and
     * an absent key leaves it null.
     */
    @Expose
    @SerializedName("dataTrends")
    private List<DataTrendsBean> dataTrends;

    /**
     * The getters and setters below only read or assign the matching field; none validates or
     * converts, so a setter accepts any value, negatives included.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public double getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(double avgScore) {
        this.avgScore = avgScore;
    }

    public int getTotalSalePriceScore() {
        return totalSalePriceScore;
    }

    public void setTotalSalePriceScore(int totalSalePriceScore) {
        this.totalSalePriceScore = totalSalePriceScore;
    }

    public int getAgentSalePriceScore() {
        return agentSalePriceScore;
    }

    public void setAgentSalePriceScore(int agentSalePriceScore) {
        this.agentSalePriceScore = agentSalePriceScore;
    }

    public int getBuyPriceScore() {
        return buyPriceScore;
    }

    public void setBuyPriceScore(int buyPriceScore) {
        this.buyPriceScore = buyPriceScore;
    }

    public int getNewCustomerScore() {
        return newCustomerScore;
    }

    public void setNewCustomerScore(int newCustomerScore) {
        this.newCustomerScore = newCustomerScore;
    }

    public int getStoreOpenTimeScore() {
        return storeOpenTimeScore;
    }

    public void setStoreOpenTimeScore(int storeOpenTimeScore) {
        this.storeOpenTimeScore = storeOpenTimeScore;
    }

    public int getSaleQuantityScore() {
        return saleQuantityScore;
    }

    public void setSaleQuantityScore(int saleQuantityScore) {
        this.saleQuantityScore = saleQuantityScore;
    }

    /**
     * getTotalSalePrice and its Chain, District and Level siblings return the doubles exactly as
     * parsed, with no rounding applied here.
     */
    public double getTotalSalePrice() {
        return totalSalePrice;
    }

    public void setTotalSalePrice(double totalSalePrice) {
        this.totalSalePrice = totalSalePrice;
    }

    public double getTotalSalePriceChain() {
        return totalSalePriceChain;
    }

    public void setTotalSalePriceChain(double totalSalePriceChain) {
        this.totalSalePriceChain = totalSalePriceChain;
    }

    public double getTotalSalePriceDistrict() {
        return totalSalePriceDistrict;
    }

    public void setTotalSalePriceDistrict(double totalSalePriceDistrict) {
        this.totalSalePriceDistrict = totalSalePriceDistrict;
    }

    public double getTotalSalePriceLevel() {
        return totalSalePriceLevel;
    }

    public void setTotalSalePriceLevel(double totalSalePriceLevel) {
        this.totalSalePriceLevel = totalSalePriceLevel;
    }

    public double getAgentSalePrice() {
        return agentSalePrice;
    }

    public void setAgentSalePrice(double agentSalePrice) {
        this.agentSalePrice = agentSalePrice;
    }

    public double getAgentSalePriceChain() {
        return agentSalePriceChain;
    }

    public void setAgentSalePriceChain(double agentSalePriceChain) {
        this.agentSalePriceChain = agentSalePriceChain;
    }

    public double getAgentSalePriceDistrict() {
        return agentSalePriceDistrict;
    }

    public void setAgentSalePriceDistrict(double agentSalePriceDistrict) {
        this.agentSalePriceDistrict = agentSalePriceDistrict;
    }

    public double getAgentSalePriceLevel() {
        return agentSalePriceLevel;
    }

    public void setAgentSalePriceLevel(double agentSalePriceLevel) {
        this.agentSalePriceLevel = agentSalePriceLevel;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public double getBuyPriceChain() {
        return buyPriceChain;
    }

    public void setBuyPriceChain(double buyPriceChain) {
        this.buyPriceChain = buyPriceChain;
    }

    public double getBuyPriceDistrict() {
        return buyPriceDistrict;
    }

    public void setBuyPriceDistrict(double buyPriceDistrict) {
        this.buyPriceDistrict = buyPriceDistrict;
    }

    public double getBuyPriceLevel() {
        return buyPriceLevel;
    }

    public void setBuyPriceLevel(double buyPriceLevel) {
        this.buyPriceLevel = buyPriceLevel;
    }

    /**
     * getNewCustomer returns the top-level count; the per-slot count inside DataTrendsBean is read
     * through getNewCstomer instead.
     */
    public int getNewCustomer() {
        return newCustomer;
    }

    public void setNewCustomer(int newCustomer) {
        this.newCustomer = newCustomer;
    }

    public int getNewCustomerChain() {
        return newCustomerChain;
    }

    public void setNewCustomerChain(int newCustomerChain) {
        this.newCustomerChain = newCustomerChain;
    }

    public int getNewCustomerDistrict() {
        return newCustomerDistrict;
    }

    public void setNewCustomerDistrict(int newCustomerDistrict) {
        this.newCustomerDistrict = newCustomerDistrict;
    }

    public int getNewCustomerLevel() {
        return newCustomerLevel;
    }

    public void setNewCustomerLevel(int newCustomerLevel) {
        this.newCustomerLevel = newCustomerLevel;
    }

    public double getStoreOpenTime() {
        return storeOpenTime;
    }

    public void setStoreOpenTime(double storeOpenTime) {
        this.storeOpenTime = storeOpenTime;
    }

    public double getStoreOpenTimeChain() {
        return storeOpenTimeChain;
    }

    public void setStoreOpenTimeChain(double storeOpenTimeChain) {
        this.storeOpenTimeChain = storeOpenTimeChain;
    }

    public double getStoreOpenTimeDistrict() {
        return storeOpenTimeDistrict;
    }

    public void setStoreOpenTimeDistrict(double storeOpenTimeDistrict) {
        this.storeOpenTimeDistrict = storeOpenTimeDistrict;
    }

    public double getStoreOpenTimeLevel() {
        return storeOpenTimeLevel;
    }

    public void setStoreOpenTimeLevel(double storeOpenTimeLevel) {
        this.storeOpenTimeLevel = storeOpenTimeLevel;
    }

    public int getSaleQuantity() {
        return saleQuantity;
    }

    public void setSaleQuantity(int saleQuantity) {
        this.saleQuantity = saleQuantity;
    }

    public int getSaleQuantityChain() {
        return saleQuantityChain;
    }

    public void setSaleQuantityChain(int saleQuantityChain) {
        this.saleQuantityChain = saleQuantityChain;
    }

    public int getSaleQuantityDistrict() {
        return saleQuantityDistrict;
    }

    public void setSaleQuantityDistrict(int saleQuantityDistrict) {
        this.saleQuantityDistrict = saleQuantityDistrict;
    }

    public int getSaleQuantityLevel() {
        return saleQuantityLevel;
    }

    public void setSaleQuantityLevel(int saleQuantityLevel) {
        this.saleQuantityLevel = saleQuantityLevel;
    }

    /**
     * Returns null if the payload had no hint key and setHint was never called.
     */
    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Returns the list held by this object, so adding or removing rows through it changes this
     * record directly; callers iterating it must check for null first.
     */
    public List<DataTrendsBean> getDataTrends() {
        return dataTrends;
    }

    /**
     * Stores the given reference as is, so later changes to the caller's list show through
     * getDataTrends.
     */
    public void setDataTrends(List<DataTrendsBean> dataTrends) {
        this.dataTrends = dataTrends;
    }

    /**
     * One element of the dataTrends array; it is a static nested class, so it can be created
     * without an enclosing BusinessData instance, and its fields follow the same exact-key binding
     * as the outer class.
     */
    public static class DataTrendsBean {
        @Expose
        @SerializedName("buyPrice")
        private double buyPrice;
        @Expose
        @SerializedName("timeType")
        private int timeType;
        @Expose
        @SerializedName("timeIndex")
        private int timeIndex;
        /**
         * Bound to the JSON key newCstomer exactly as spelled, so only a payload using that
         * spelling fills it; any other spelling leaves it at 0.
         */
        @Expose
        @SerializedName("newCstomer")
        private int newCstomer;
        /**
         * agentSalePrice and totalSalePrice are int here though the outer class keeps its
         * same-named fields as double, so per-slot values must arrive as whole numbers to parse.
         */
        @Expose
        @SerializedName("agentSalePrice")
        private int agentSalePrice;
        @Expose
        @SerializedName("totalSalePrice")
        private int totalSalePrice;
        @Expose
        @SerializedName("saleQuantity")
        private int saleQuantity;
        @Expose
        @SerializedName("storeOpenTime")
        private double storeOpenTime;
        /**
         * timeX is the only string in a row and is left null when its key is absent.
         */
        @Expose
        @SerializedName("timeX")
        private String timeX;

        /**
         * Each accessor in this row class reads or writes one field with no conversion.
         */
        public double getBuyPrice() {
            return buyPrice;
        }

        public void setBuyPrice(double buyPrice) {
            this.buyPrice = buyPrice;
        }

        public int getNewCstomer() {
            return newCstomer;
        }

        public void setNewCstomer(int newCstomer) {
            this.newCstomer = newCstomer;
        }

        public int getAgentSalePrice() {
            return agentSalePrice;
        }

        public void setAgentSalePrice(int agentSalePrice) {
            this.agentSalePrice = agentSalePrice;
        }

        public int getSaleQuantity() {
            return saleQuantity;
        }

        public void setSaleQuantity(int saleQuantity) {
            this.saleQuantity = saleQuantity;
        }

        public int getTimeIndex() {
            return timeIndex;
        }

        public void setTimeIndex(int timeIndex) {
            this.timeIndex = timeIndex;
        }

        public int getTotalSalePrice() {
            return totalSalePrice;
        }

        public void setTotalSalePrice(int totalSalePrice) {
            this.totalSalePrice = totalSalePrice;
        }

        public double getStoreOpenTime() {
            return storeOpenTime;
        }

        public void setStoreOpenTime(double storeOpenTime) {
            this.storeOpenTime = storeOpenTime;
        }

        public int getTimeType() {
            return timeType;
        }

        public void setTimeType(int timeType) {
            this.timeType = timeType;
        }

        public String getTimeX() {
            return timeX;
        }

        public void setTimeX(String timeX) {
            this.timeX = timeX;
        }
    }
}
