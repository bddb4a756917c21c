/*
 * One page of wallet history is held in DataEntity. It carries the statements plus a paging block
 * with the current page and the total number of pages, or an error string. A caller pages forward
 * by comparing getCurrent with getPages.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the wallet history: one page of statements under data.statements.
 */
public class ConsumeWrap {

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
        @SerializedName("statements")
        private List<Consume> statements;
        @Expose
        @SerializedName("paging")
        private PagingEntity paging;
        @Expose
        @SerializedName("error")
        private String error;

        /**
         * This is null when the reply carries only an error.
         */
        public List<Consume> getStatements() {
            return statements;
        }

        public PagingEntity getPaging() {
            return paging;
        }

        public String getError() {
            return error;
        }

        public static class PagingEntity {

            @Expose
            @SerializedName("current")
            private int current;
            @Expose
            @SerializedName("pages")
            private int pages;

            /**
             * Both values are 0 when the paging block lacks them. For example, current 2 with
             * pages 5 leaves three more pages to fetch.
             */
            public int getCurrent() {
                return current;
            }

            public int getPages() {
                return pages;
            }
        }
    }
}
