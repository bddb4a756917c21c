/*
 * One page of warehouse items as Gson reads it: the items list, a PagingEntity that places the
 * page among all pages, and an error string. PurchaseWrap reuses PagingEntity for its own paging.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The data of InventoryWrap: one page of warehouse items.
 */
public class InventoryData {

    @Expose
    @SerializedName("items")
    private List<InventoryItem> items;
    @Expose
    @SerializedName("paging")
    private PagingEntity paging;
    /**
     * Null when the response has no "error" key, since Gson leaves absent reference fields null.
     */
    @Expose
    @SerializedName("error")
    private String error;

    public List<InventoryItem> getItems() {
        return items;
    }

    public PagingEntity getPaging() {
        return paging;
    }

    public String getError() {
        return error;
    }

    /**
     * All four counters stay 0 when their keys are missing, so a missing block reads as page 0 of
     * 0 pages.
     */
    public static class PagingEntity {

        @Expose
        @SerializedName("current")
        private int current;
        @Expose
        @SerializedName("pages")
        private int pages;
        @Expose
        @SerializedName("count")
        private int count;
        @Expose
        @SerializedName("per")
        private int per;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public int getCount() {
            return count;
        }

        public int getPer() {
            return per;
        }
    }
}
