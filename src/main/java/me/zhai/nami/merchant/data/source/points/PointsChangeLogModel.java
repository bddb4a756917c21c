/*
 * Gson model of one page of the store's points change records: a top-level success flag, and a
 * data object with an error text, the record list, the store's points total and paging info. Each
 * record is four strings, so values keep the server's formatting. Getters only; a missing key
 * leaves 0, false or null.
 */
package me.zhai.nami.merchant.data.source.points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Paged reply of the store's points change records and its current points.
 */
public class PointsChangeLogModel {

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
        @SerializedName("markRecordList")
        private List<MarkRecord> markRecordList;
        /**
         * The store-wide total, kept apart from the per-record values; as a double, 300 in the
         * JSON reads as 300.0.
         */
        @Expose
        @SerializedName("marks")
        private double marks;
        @Expose
        @SerializedName("page")
        private Page page;

        public String getError() {
            return error;
        }

        public List<MarkRecord> getMarkRecordList() {
            return markRecordList;
        }

        public double getMarks() {
            return marks;
        }

        public Page getPage() {
            return page;
        }

        public static class MarkRecord {

            @Expose
            @SerializedName("ruleName")
            private String ruleName;
            @Expose
            @SerializedName("detail")
            private String detail;
            /**
             * Kept as text rather than a number, so any sign or formatting the server adds stays,
             * and adding records up needs each value parsed first.
             */
            @Expose
            @SerializedName("integralValue")
            private String integralValue;
            /**
             * Raw timestamp text; not parsed into a date here.
             */
            @Expose
            @SerializedName("createdAt")
            private String createdAt;

            public String getRuleName() {
                return ruleName;
            }

            public String getDetail() {
                return detail;
            }

            public String getIntegralValue() {
                return integralValue;
            }

            public String getCreatedAt() {
                return createdAt;
            }
        }

        /**
         * Paging fields are copied as sent, with nothing derived from them.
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
