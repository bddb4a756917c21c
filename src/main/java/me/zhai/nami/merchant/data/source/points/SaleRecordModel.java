/*
 * Gson model of one page of the store's agent sale records: a top-level success flag, and a data
 * object with an error text, the record list and paging info. Each record describes one order,
 * with its number, time, totals, buyer contact, delivery and status fields. It also nests the
 * order's line items, each with a name, unit price, quantity and thumbnail. Getters only; values
 * are what Gson parsed, with 0, false or null for missing keys.
 */
package me.zhai.nami.merchant.data.source.points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Paged reply of the store's agent sale records.
 */
public class SaleRecordModel {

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
        @SerializedName("resultList")
        private List<SaleRecordResult> resultList;
        @Expose
        @SerializedName("page")
        private Page page;

        public String getError() {
            return error;
        }

        public List<SaleRecordResult> getResultList() {
            return resultList;
        }

        public Page getPage() {
            return page;
        }

        public static class SaleRecordResult {

            @Expose
            @SerializedName("orderNo")
            private String orderNo;
            /**
             * Read from the key createAt, unlike createdAt in the points records, and kept as raw
             * text.
             */
            @Expose
            @SerializedName("createAt")
            private String createAt;
            /**
             * Order-level commission as a double, separate from the item prices below and not
             * recomputed from them.
             */
            @Expose
            @SerializedName("commission")
            private double commission;
            /**
             * Kept as text from the server; this class gives it no meaning.
             */
            @Expose
            @SerializedName("percentStatus")
            private String percentStatus;
            /**
             * Taken as sent rather than summed from agentOrderDetails; for example, items at 9.9
             * with quantities 1 and 2 would add to 29.7, but this field holds whatever the server
             * reported.
             */
            @Expose
            @SerializedName("totalPrice")
            private double totalPrice;
            @Expose
            @SerializedName("memberName")
            private String memberName;
            @Expose
            @SerializedName("memberPhone")
            private String memberPhone;
            @Expose
            @SerializedName("address")
            private String address;
            @Expose
            @SerializedName("remark")
            private String remark;
            @Expose
            @SerializedName("logisticsName")
            private String logisticsName;
            @Expose
            @SerializedName("logisticsNo")
            private String logisticsNo;
            /**
             * Raw integer code; its values are not defined in this class.
             */
            @Expose
            @SerializedName("status")
            private int status;
            /**
             * Also false when the key is absent.
             */
            @Expose
            @SerializedName("paid")
            private boolean paid;
            /**
             * An int rather than a boolean, read through getIsAftermarket; callers compare the
             * number themselves.
             */
            @Expose
            @SerializedName("isAftermarket")
            private int isAftermarket;
            /**
             * Line items of this order in JSON order; null when the key is absent.
             */
            @Expose
            @SerializedName("agentOrderDetails")
            private List<SubItemModel> agentOrderDetails;

            public String getOrderNo() {
                return orderNo;
            }

            public String getCreateAt() {
                return createAt;
            }

            public double getCommission() {
                return commission;
            }

            public String getPercentStatus() {
                return percentStatus;
            }

            public double getTotalPrice() {
                return totalPrice;
            }

            public String getMemberName() {
                return memberName;
            }

            public String getMemberPhone() {
                return memberPhone;
            }

            public String getAddress() {
                return address;
            }

            public String getRemark() {
                return remark;
            }

            public String getLogisticsName() {
                return logisticsName;
            }

            public String getLogisticsNo() {
                return logisticsNo;
            }

            public int getStatus() {
                return status;
            }

            public boolean isPaid() {
                return paid;
            }

            public int getIsAftermarket() {
                return isAftermarket;
            }

            public List<SubItemModel> getAgentOrderDetails() {
                return agentOrderDetails;
            }

            /**
             * Items are independent of their record's totals; nothing here multiplies itemPrice by
             * itemQuantity.
             */
            public static class SubItemModel {

                @Expose
                @SerializedName("itemName")
                private String itemName;
                @Expose
                @SerializedName("itemPrice")
                private double itemPrice;
                @Expose
                @SerializedName("itemQuantity")
                private int itemQuantity;
                /**
                 * Read from the key thumUrl exactly; a reply using another spelling leaves this
                 * null.
                 */
                @Expose
                @SerializedName("thumUrl")
                private String thumUrl;

                public String getItemName() {
                    return itemName;
                }

                public double getItemPrice() {
                    return itemPrice;
                }

                public int getItemQuantity() {
                    return itemQuantity;
                }

                public String getThumUrl() {
                    return thumUrl;
                }
            }
        }

        /**
         * Unlike the other paged replies, this Page has only current and count, so Gson ignores
         * any per value in the JSON.
         */
        public static class Page {

            @Expose
            @SerializedName("current")
            private int current;
            @Expose
            @SerializedName("count")
            private int count;

            public int getCurrent() {
                return current;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
