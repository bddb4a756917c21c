/*
 * Gson reads one wallet history row into four fields. The amount is a float, and the subject,
 * creation time and status are raw strings.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One balance statement of the wallet history; a negative amount is money spent.
 */
public class Consume {

    /**
     * The amount is a float, so a value such as -12.5 keeps its sign and callers can test amount <
     * 0. A missing key gives 0.0.
     */
    @Expose
    @SerializedName("amount")
    private float amount;
    @Expose
    @SerializedName("subject")
    private String subject;
    /**
     * The creation time is kept as the text sent, and nothing parses it as a date here.
     */
    @Expose
    @SerializedName("createdAt")
    private String createdAt;
    @Expose
    @SerializedName("status")
    private String status;

    public float getAmount() {
        return amount;
    }

    public String getSubject() {
        return subject;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getStatus() {
        return status;
    }
}
