/*
 * Gson reads the success flag and a data object that holds the invitation code or an error string.
 * Nothing here can be changed after parsing.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of GET /invitation: the store's own invitation code.
 */
public class InvitationCodeWrap {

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
         * Both strings in this class stay null when their keys are absent from the JSON.
         */
        @Expose
        @SerializedName("invitationCode")
        private String invitationCode;
        @Expose
        @SerializedName("error")
        private String error;

        public String getInvitationCode() {
            return invitationCode;
        }

        public String getError() {
            return error;
        }
    }
}
