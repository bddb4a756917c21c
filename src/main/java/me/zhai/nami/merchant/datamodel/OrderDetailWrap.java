/*
 * Gson reads the line items of one order into a list of OrdersDetailEntity, plus an error string.
 * OrdersDetailEntity refers to itself through itemDataList, so a line can carry nested lines of
 * the same shape. Order also uses this entity type for orderDetails.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of GET /orders/{id}: the line items of one customer order.
 */
public class OrderDetailWrap {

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
        @SerializedName("ordersDetail")
        private List<OrdersDetailEntity> ordersDetail;
        @Expose
        @SerializedName("error")
        private String error;

        public List<OrdersDetailEntity> getOrdersDetail() {
            return ordersDetail;
        }

        public String getError() {
            return error;
        }

        public static class OrdersDetailEntity {

            @Expose
            @SerializedName("itemName")
            private String itemName;
            /**
             * itemQuantity and quantity are read from two distinct keys, and this class does not
             * relate them to each other or to itemPrice.
             */
            @Expose
            @SerializedName("itemPrice")
            private double itemPrice;
            @Expose
            @SerializedName("itemQuantity")
            private int itemQuantity;
            /**
             * itemType is the only field of a line with a setter, so a caller can change a line's
             * type after parsing while all else stays as received.
             */
            @Expose
            @SerializedName("itemType")
            private int itemType;
            @Expose
            @SerializedName("thumb")
            private String thumb;
            @Expose
            @SerializedName("quantity")
            private int quantity;
            /**
             * Null for a line whose JSON has no nested items. Gson follows the nesting to whatever
             * depth the JSON has, building an OrdersDetailEntity at every level.
             */
            @Expose
            @SerializedName("itemDataList")
            private List<OrdersDetailEntity> itemDataList;

            public String getItemName() {
                return itemName;
            }

            public double getItemPrice() {
                return itemPrice;
            }

            public int getItemQuantity() {
                return itemQuantity;
            }

            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public String getThumb() {
                return thumb;
            }

            public int getQuantity() {
                return quantity;
            }

            public List<OrdersDetailEntity> getItemDataList() {
                return itemDataList;
            }
        }
    }
}
