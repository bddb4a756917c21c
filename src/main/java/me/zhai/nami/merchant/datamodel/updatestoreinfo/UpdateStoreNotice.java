/*
 * Holds only the notice text, set in the constructor, which Gson writes under the key "notice".
 */
package me.zhai.nami.merchant.datamodel.updatestoreinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateStoreNotice {

    @SerializedName("notice")
    @Expose
    private String notice;

    public UpdateStoreNotice(String notice) {
        this.notice = notice;
    }

}
