/*
 * One page of experience records is held in DataEntity. It carries a list of statements and a
 * pageObject with the current page and total pages, or an error string. Each statement keeps its
 * creation time, detail, integralValue and ruleName as raw strings. Paging works the same way as
 * in ConsumeWrap, but through its own PageObjectEntity type.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of GET /experience/statement: one page of experience records.
 */
public class ExpHistoryWrap {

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
        @SerializedName("storeStatementsList")
        private List<StoreStatementsListEntity> storeStatementsList;
        @Expose
        @SerializedName("pageObject")
        private PageObjectEntity pageObject;
        @Expose
        @SerializedName("error")
        private String error;

        /**
         * This is null when the reply carries only an error.
         */
        public List<StoreStatementsListEntity> getStoreStatementsList() {
            return storeStatementsList;
        }

        public PageObjectEntity getPageObject() {
            return pageObject;
        }

        public String getError() {
            return error;
        }

        public static class StoreStatementsListEntity {

            /**
             * The creation time is kept as the text sent, and nothing parses it as a date here.
             */
            @Expose
            @SerializedName("createdAt")
            private String createdAt;
            @Expose
            @SerializedName("detail")
            private String detail;
            /**
             * The integralValue is kept as a String, so no arithmetic happens here. A caller that
             * needs a number must parse it and handle NumberFormatException.
             */
            @Expose
            @SerializedName("integralValue")
            private String integralValue;
            @Expose
            @SerializedName("ruleName")
            private String ruleName;

            public String getCreatedAt() {
                return createdAt;
            }

            public String getDetail() {
                return detail;
            }

            public String getIntegralValue() {
                return integralValue;
            }

            public String getRuleName() {
                return ruleName;
            }
        }

        /**
         * This has the same shape as ConsumeWrap.PagingEntity, but it is a separate type read from
         * the "pageObject" key.
         */
        public static class PageObjectEntity {

            @Expose
            @SerializedName("current")
            private int current;
            @Expose
            @SerializedName("pages")
            private int pages;

            /**
             * Both values are 0 when the keys are absent. For example, current 1 with pages 3
             * means two more pages remain.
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
