/*
 * Gson reads the contact reply into a success flag and a data object, which holds one contacts
 * string.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of GET /contacts: the customer-service phone under data.contacts.
 */
public class ContactWrapper {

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
        @SerializedName("contacts")
        private String contacts;

        /**
         * This returns the string as sent, or null if data has no "contacts" key.
         */
        public String getContacts() {
            return contacts;
        }
    }
}
