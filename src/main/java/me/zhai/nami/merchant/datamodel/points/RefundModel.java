/*
 * Gson maps the reply onto success and a nested DataEntity, which holds the refund number, amount,
 * type, status, the refunded items and an error text. A missing "data" key leaves getData() null,
 * and a missing items key leaves the list null.
 */
package me.zhai.nami.merchant.datamodel.points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of GET /agent/saleAftermarket: the after-sale (refund) record of an agent order.
 */
public class RefundModel {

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

    /**
     * One after-sale record; on failure the server's message is in error rather than in the outer
     * success flag.
     */
    public static class DataEntity {

        @Expose
        @SerializedName("aftermarketNo")
        private String aftermarketNo;
        /**
         * Parsed as a double, so a whole amount such as 12 reads as 12.0.
         */
        @Expose
        @SerializedName("refundPrice")
        private double refundPrice;
        /**
         * type and status come through as the server's raw strings; no mapping to labels or enums
         * is done here.
         */
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("status")
        private String status;
        /**
         * Null, not empty, when the reply omits the list, so iterate it only after a null check.
         */
        @Expose
        @SerializedName("agentOrderAftermarketItemsList")
        private List<AgentOrderAftermarketItemsListEntity> agentOrderAftermarketItemsList;
        @Expose
        @SerializedName("error")
        private String error;

        public String getAftermarketNo() {
            return aftermarketNo;
        }

        public double getRefundPrice() {
            return refundPrice;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public List<AgentOrderAftermarketItemsListEntity> getAgentOrderAftermarketItemsList() {
            return agentOrderAftermarketItemsList;
        }

        public String getError() {
            return error;
        }

        /**
         * One refunded item: its name, how many of it, and the address of its thumbnail image.
         */
        public static class AgentOrderAftermarketItemsListEntity {

            @Expose
            @SerializedName("itemName")
            private String itemName;
            @Expose
            @SerializedName("quantity")
            private int quantity;
            @Expose
            @SerializedName("thumbUrl")
            private String thumbUrl;

            public String getItemName() {
                return itemName;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getThumbUrl() {
                return thumbUrl;
            }
        }
    }
}
