/*
 * Wraps one boolean, set only in the constructor, that Gson writes under the key "show".
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateShow {
    public UpdateShow(boolean sate) {
        show = sate;
    }

    @Expose
    @SerializedName("show")
    private boolean show;
}
