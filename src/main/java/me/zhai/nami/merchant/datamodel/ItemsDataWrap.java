/*
 * Gson reads one page of the store's own items into DataEntity: a list of ItemData, paging
 * counters and an error string, under a top-level success flag. Its PagingEntity is a separate
 * class from InventoryData.PagingEntity and carries only current and pages.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of GET /items/storeCatalog: one page of the store's own items.
 */
public class ItemsDataWrap {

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
         * Null when "items" is absent. An empty JSON array yields an empty list instead.
         */
        @Expose
        @SerializedName("items")
        private List<ItemData> items;
        @Expose
        @SerializedName("paging")
        private PagingEntity paging;
        @Expose
        @SerializedName("error")
        private String error;

        public List<ItemData> getItems() {
            return items;
        }

        public PagingEntity getPaging() {
            return paging;
        }

        public String getError() {
            return error;
        }

        /**
         * current and pages stay 0 when the paging object lacks them. The paging field itself is
         * null when "paging" is absent.
         */
        public static class PagingEntity {

            @Expose
            @SerializedName("current")
            private int current;
            @Expose
            @SerializedName("pages")
            private int pages;

            public int getCurrent() {
                return current;
            }

            public int getPages() {
                return pages;
            }
        }
    }
}
