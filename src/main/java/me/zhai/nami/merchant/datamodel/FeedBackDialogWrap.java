/*
 * One feedback thread is read into a list of messages, and each message has content, a creation
 * time and a creatorId. Gson reads the success flag, but it has no getter, so callers reach only
 * the message list.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the feedback dialog: the messages of one feedback thread.
 */
public class FeedBackDialogWrap {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("data")
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        @Expose
        @SerializedName("feedBackDialogList")
        private List<FeedBackDialogListEntity> feedBackDialogList;

        /**
         * This is null when the reply has no "feedBackDialogList" key.
         */
        public List<FeedBackDialogListEntity> getFeedBackDialogList() {
            return feedBackDialogList;
        }

        public static class FeedBackDialogListEntity {

            @Expose
            @SerializedName("content")
            private String content;
            @Expose
            @SerializedName("createdAt")
            private String createdAt;
            /**
             * A missing key gives 0, and messages from different authors differ only in this
             * number.
             */
            @Expose
            @SerializedName("creatorId")
            private int creatorId;

            public String getContent() {
                return content;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public int getCreatorId() {
                return creatorId;
            }
        }
    }
}
