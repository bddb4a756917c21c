/*
 * Gson maps a feedback-list response onto these nested classes: the success flag at the top, then
 * data, whose feedBacks array becomes FeedBacksEntity objects, each with an id, a title, a
 * creation time and a reply count. Gson fills every field during parsing, and callers read them
 * only through getters.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the feedback list: one page of feedbacks under data.feedBacks.
 */
public class FeedWrap {

    /**
     * A response without "success" leaves this false, because Gson keeps the primitive default for
     * an absent key.
     */
    @Expose
    @SerializedName("success")
    private boolean success;
    /**
     * Null when the response has no "data" object, so it must be checked before getFeedBacks is
     * called on it.
     */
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
        @SerializedName("feedBacks")
        private List<FeedBacksEntity> feedBacks;

        public List<FeedBacksEntity> getFeedBacks() {
            return feedBacks;
        }

        public static class FeedBacksEntity {

            @Expose
            @SerializedName("id")
            private int id;
            @Expose
            @SerializedName("title")
            private String title;
            @Expose
            @SerializedName("createAt")
            private long createAt;
            @Expose
            @SerializedName("frankyReplyCount")
            private int frankyReplyCount;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public long getCreateAt() {
                return createAt;
            }

            public int getFrankyReplyCount() {
                return frankyReplyCount;
            }
        }
    }
}
