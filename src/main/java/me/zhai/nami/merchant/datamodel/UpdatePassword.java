package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of the login password change: the new and the old password.
 */
public class UpdatePassword {

    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("oldPassword")
    private String oldPassword;

    public UpdatePassword(String password, String oldPassword) {
        this.password = password;
        this.oldPassword = oldPassword;
    }
}
