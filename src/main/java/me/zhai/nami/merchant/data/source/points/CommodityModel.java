/*
 * Gson model of one page of products the store may apply to sell: a top-level success flag, and a
 * data object with an error text, the product list under goodList, and paging info. Each product
 * adds an agent level, its logo and an integral value to the identity, price and commission
 * fields. Commodity price and commission each come as a min and max pair next to a single price.
 * Getters only, so values are exactly what was parsed, and a missing key leaves 0, false or null.
 */
package me.zhai.nami.merchant.data.source.points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Paged reply of the products the store can apply to sell as an agent.
 */
public class CommodityModel {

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

        @Expose
        @SerializedName("error")
        private String error;
        @Expose
        @SerializedName("goodList")
        private List<CommodityResultModel> goodList;
        @Expose
        @SerializedName("page")
        private Page page;

        public String getError() {
            return error;
        }

        /**
         * Null rather than empty when the reply lacks goodList, so guard before iterating over it
         * or taking its size.
         */
        public List<CommodityResultModel> getGoodList() {
            return goodList;
        }

        public Page getPage() {
            return page;
        }

        public static class CommodityResultModel {

            @Expose
            @SerializedName("id")
            private int id;
            @Expose
            @SerializedName("name")
            private String name;
            @Expose
            @SerializedName("itemLogo")
            private String itemLogo;
            /**
             * Kept as a string; it is not loaded or checked here, and agentLevel below is a
             * separate number taken as sent.
             */
            @Expose
            @SerializedName("agentLevelLogo")
            private String agentLevelLogo;
            @Expose
            @SerializedName("agentLevel")
            private int agentLevel;
            /**
             * Parsed as a double, so a JSON value of 120 arrives as 120.0; format it before
             * display if a whole number is wanted.
             */
            @Expose
            @SerializedName("agentIntegral")
            private double agentIntegral;
            /**
             * A single price next to the min and max commodity price pair below; this class does
             * not relate it to that range.
             */
            @Expose
            @SerializedName("price")
            private double price;
            @Expose
            @SerializedName("minCommodityPrice")
            private double minCommodityPrice;
            @Expose
            @SerializedName("maxCommodityPrice")
            private double maxCommodityPrice;
            /**
             * Together with maxCommission this forms a range; for example, 0.5 and 2.0 read as 0.5
             * to 2.0.
             */
            @Expose
            @SerializedName("minCommission")
            private double minCommission;
            @Expose
            @SerializedName("maxCommission")
            private double maxCommission;
            /**
             * Count taken as sent; a missing key reads as 0.
             */
            @Expose
            @SerializedName("salesPpl")
            private int salesPpl;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getItemLogo() {
                return itemLogo;
            }

            public String getAgentLevelLogo() {
                return agentLevelLogo;
            }

            public int getAgentLevel() {
                return agentLevel;
            }

            public double getAgentIntegral() {
                return agentIntegral;
            }

            public double getPrice() {
                return price;
            }

            public double getMinCommodityPrice() {
                return minCommodityPrice;
            }

            public double getMaxCommodityPrice() {
                return maxCommodityPrice;
            }

            public double getMinCommission() {
                return minCommission;
            }

            public double getMaxCommission() {
                return maxCommission;
            }

            public int getSalesPpl() {
                return salesPpl;
            }
        }

        /**
         * Paging fields are copied as sent; nothing here derives page totals or offsets from them.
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
}
