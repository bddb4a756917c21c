/*
 * Gson model of one page of the store's agent products: a top-level success flag, and a data
 * object holding an error text, the product list and paging info. Each product entry holds
 * identity, display and link fields, a status and sales count, and both price and commission as a
 * min and max pair. The classes have getters only, so they carry exactly what was parsed; a key
 * absent from the JSON leaves its field at 0, false or null.
 */
package me.zhai.nami.merchant.data.source.points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Paged reply of the products the store has applied to sell as an agent.
 */
public class AgentModel {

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
         * Error text from the server, read separately from success; null when the key is absent.
         */
        @Expose
        @SerializedName("error")
        private String error;
        @Expose
        @SerializedName("agentModelList")
        private List<AgentResultModel> agentModelList;
        @Expose
        @SerializedName("page")
        private Page page;

        public String getError() {
            return error;
        }

        /**
         * Null rather than empty when the reply has no agentModelList key, so callers must check
         * before iterating.
         */
        public List<AgentResultModel> getAgentModelList() {
            return agentModelList;
        }

        public Page getPage() {
            return page;
        }

        public static class AgentResultModel {

            /**
             * Gson reads this as a whole number, so a fractional or too-large id in the JSON makes
             * parsing of the whole reply fail.
             */
            @Expose
            @SerializedName("id")
            private int id;
            @Expose
            @SerializedName("name")
            private String name;
            @Expose
            @SerializedName("itemLogo")
            private String itemLogo;
            @Expose
            @SerializedName("shareURL")
            private String shareURL;
            /**
             * Kept as the raw string; no date parsing or validation happens here.
             */
            @Expose
            @SerializedName("expiryDate")
            private String expiryDate;
            @Expose
            @SerializedName("status")
            private int status;
            @Expose
            @SerializedName("sales")
            private int sales;
            /**
             * minCommission and maxCommission form a range, and the commodity price pair below
             * works the same way; for example, 1.5 and 3.0 read as 1.5 to 3.0.
             */
            @Expose
            @SerializedName("minCommission")
            private double minCommission;
            @Expose
            @SerializedName("maxCommission")
            private double maxCommission;
            @Expose
            @SerializedName("minCommodityPrice")
            private double minCommodityPrice;
            @Expose
            @SerializedName("maxCommodityPrice")
            private double maxCommodityPrice;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getItemLogo() {
                return itemLogo;
            }

            public String getShareURL() {
                return shareURL;
            }

            public String getExpiryDate() {
                return expiryDate;
            }

            public int getStatus() {
                return status;
            }

            public int getSales() {
                return sales;
            }

            public double getMinCommission() {
                return minCommission;
            }

            public double getMaxCommission() {
                return maxCommission;
            }

            public double getMinCommodityPrice() {
                return minCommodityPrice;
            }

            public double getMaxCommodityPrice() {
                return maxCommodityPrice;
            }
        }

        /**
         * Paging fields are copied as sent; this class computes nothing from them.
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
