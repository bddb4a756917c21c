/*
 * Maps a commodity list response with Gson: a success flag, then a DataEntity holding an error
 * string and a list of CommodityModel entries, each of which may carry nested SubItemModel
 * entries. Only SubItemModel has getters and setters, so every other field here can be reached
 * only by reflection, as Gson does. Each field is matched by the exact key in its @SerializedName.
 * Changing a key string, including "commdityPrice", leaves that field at its default because the
 * JSON key no longer matches.
 */
package me.zhai.nami.merchant.data.source.points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommodityModelWrapper {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("data")
    private DataEntity data;

    public static class DataEntity {

        @Expose
        @SerializedName("error")
        private String error;
        /**
         * Stays null, not empty, when the key is missing.
         */
        @Expose
        @SerializedName("resultList")
        private List<CommodityModel> resultList;

        /**
         * One commodity. Its double and int fields default to 0 and enableAgent to false when
         * their keys are missing, so a missing value looks the same as a zero.
         */
        public static class CommodityModel {

            @Expose
            @SerializedName("agentIntegral")
            private double agentIntegral;
            @Expose
            @SerializedName("agentLevel")
            private int agentLevel;
            @Expose
            @SerializedName("agentLevelLogo")
            private String agentLevelLogo;
            @Expose
            @SerializedName("commdityPrice")
            private double commdityPrice;
            @Expose
            @SerializedName("enableAgent")
            private boolean enableAgent;
            @Expose
            @SerializedName("id")
            private int id;
            @Expose
            @SerializedName("itemLogo")
            private String itemLogo;
            /**
             * maxCommission and minCommission are read independently, and nothing here checks that
             * min does not exceed max.
             */
            @Expose
            @SerializedName("maxCommission")
            private double maxCommission;
            @Expose
            @SerializedName("minCommission")
            private double minCommission;
            @Expose
            @SerializedName("name")
            private String name;
            @Expose
            @SerializedName("price")
            private double price;
            @Expose
            @SerializedName("salePpl")
            private int salePpl;
            @Expose
            @SerializedName("status")
            private int status;
            /**
             * Null when the key is missing.
             */
            @Expose
            @SerializedName("subItemModels")
            private List<SubItemModel> subItemModels;

            /**
             * One specification variant of a commodity, with its own price and commission.
             */
            public static class SubItemModel {

                @Expose
                @SerializedName("specification")
                private String specification;
                @Expose
                @SerializedName("price")
                private double price;
                @Expose
                @SerializedName("commission")
                private int commission;

                public void setSpecification(String specification) {
                    this.specification = specification;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                public void setCommission(int commission) {
                    this.commission = commission;
                }

                public String getSpecification() {
                    return specification;
                }

                public double getPrice() {
                    return price;
                }

                public int getCommission() {
                    return commission;
                }
            }
        }
    }
}
