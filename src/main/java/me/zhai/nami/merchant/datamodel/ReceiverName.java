/*
 * Wraps a single receiver name so that Gson serializes it as a JSON object with one receiverName
 * key.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReceiverName
{
    @Expose
    @SerializedName("receiverName")
    private String receiverName;

    public ReceiverName(String receiverName)
    {
        this.receiverName = receiverName;
    }
}
