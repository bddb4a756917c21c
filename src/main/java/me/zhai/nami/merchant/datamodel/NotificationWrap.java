/*
 * Gson reads one page of notifications: DataEntity holds the notifyList entries, a PageEntity with
 * current and pages, and an error string. Each NotifyListEntity has an id, its text, a creation
 * time kept as an unparsed string, and a priority. None of these classes has a setter.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of GET /notifies: one page of notifications.
 */
public class NotificationWrap {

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
         * Null when the key is absent. An empty array gives an empty list.
         */
        @Expose
        @SerializedName("notifyList")
        private List<NotifyListEntity> notifyList;
        @Expose
        @SerializedName("page")
        private PageEntity page;
        @Expose
        @SerializedName("error")
        private String error;

        public List<NotifyListEntity> getNotifyList() {
            return notifyList;
        }

        public PageEntity getPage() {
            return page;
        }

        public String getError() {
            return error;
        }

        public static class NotifyListEntity {

            @Expose
            @SerializedName("id")
            private int id;
            @Expose
            @SerializedName("context")
            private String context;
            /**
             * Kept as a String, unlike the Date fields of Order, so no date parsing happens here
             * and any formatting is left to the reader.
             */
            @Expose
            @SerializedName("createdAt")
            private String createdAt;
            /**
             * 0 when the notification carries no priority key.
             */
            @Expose
            @SerializedName("priority")
            private int priority;

            public int getId() {
                return id;
            }

            public String getContext() {
                return context;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public int getPriority() {
                return priority;
            }
        }

        /**
         * A class of its own with the same two counters as the paging of ItemsDataWrap, read from
         * "page" instead of "paging". Both counters default to 0.
         */
        public static class PageEntity {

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
