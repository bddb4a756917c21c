/*
 * A single feedback is read with data holding a FeedBackEntity or an error string. The entity
 * holds a title and content, a creation time as a long, a numeric type, a contact string and a
 * list of attachment strings. Reading it goes through getData().getFeedBack(), and either call
 * returns null when its key is absent.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the feedback detail: one feedback under data.feedBack.
 */
public class FeedBackInfoWrap {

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
        @SerializedName("feedBack")
        private FeedBackEntity feedBack;
        @Expose
        @SerializedName("error")
        private String error;

        /**
         * This is null when the reply carries only an error.
         */
        public FeedBackEntity getFeedBack() {
            return feedBack;
        }

        public String getError() {
            return error;
        }

        public static class FeedBackEntity {

            @Expose
            @SerializedName("title")
            private String title;
            @Expose
            @SerializedName("content")
            private String content;
            /**
             * The JSON key here is "createAt", and the value is a long rather than a text
             * timestamp. A value that is not a whole number fails parsing with a
             * JsonSyntaxException.
             */
            @Expose
            @SerializedName("createAt")
            private long createAt;
            /**
             * The type is 0 when the key is absent.
             */
            @Expose
            @SerializedName("type")
            private int type;
            @Expose
            @SerializedName("contact")
            private String contact;
            /**
             * This is null when the "attachmentsInf" key is absent. Each entry is kept as the
             * string sent.
             */
            @Expose
            @SerializedName("attachmentsInf")
            private List<String> attachmentsInf;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public long getCreateAt() {
                return createAt;
            }

            public int getType() {
                return type;
            }

            public String getContact() {
                return contact;
            }

            public List<String> getAttachmentsInf() {
                return attachmentsInf;
            }
        }
    }
}
