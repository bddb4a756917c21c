/*
 * Mutable request body that callers fill through the setters and Gson writes as JSON under the
 * keys title, content, contact, reportChannel and type. There are no getters, so these values are
 * read only by serialization.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of POST /feedbacks.
 */
public class Feedback {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("contact")
    private String contact;
    /**
     * An int field the caller never sets is still sent, as 0, because Gson writes primitive values
     * whatever they hold.
     */
    @Expose
    @SerializedName("reportChannel")
    private int reportChannel;
    @Expose
    @SerializedName("type")
    private int type;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setReportChannel(int reportChannel) {
        this.reportChannel = reportChannel;
    }

    public void setType(int type) {
        this.type = type;
    }
}
