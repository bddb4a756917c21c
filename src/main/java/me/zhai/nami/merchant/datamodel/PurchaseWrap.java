/*
 * Gson reads one page of the store's purchase orders: a list of Purchase, paging counters and an
 * error string under data, with success at the top.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of GET /purchase_orders: one page of the store's purchase orders under
 * data.purchaseOrders, with data.paging.
 */
public class PurchaseWrap {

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
        @SerializedName("purchaseOrders")
        private List<Purchase> purchaseOrders;
        /**
         * Reuses InventoryData.PagingEntity, so this paging also carries count and per, unlike the
         * two-field paging of the item and notification lists.
         */
        @Expose
        @SerializedName("paging")
        private InventoryData.PagingEntity paging;
        @Expose
        @SerializedName("error")
        private String error;

        public List<Purchase> getPurchaseOrders() {
            return purchaseOrders;
        }

        public InventoryData.PagingEntity getPaging() {
            return paging;
        }

        public String getError() {
            return error;
        }
    }
}
