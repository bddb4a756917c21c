/*
 * Gson reads a response whose "data" is a JSON array of catalogs, each with an id and a name.
 * DataEntity is Serializable and has setters, so a catalog can be edited or passed along after
 * parsing.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Response of a catalog list whose "data" is an array of catalogs.
 */
public class MerchandiseCatalogWrap {

    @Expose
    @SerializedName("success")
    private boolean success;
    /**
     * Declared as a List because "data" is an array in this response, not an object as in the
     * other wrappers.
     */
    @Expose
    @SerializedName("data")
    private List<DataEntity> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity implements Serializable {

        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("name")
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
