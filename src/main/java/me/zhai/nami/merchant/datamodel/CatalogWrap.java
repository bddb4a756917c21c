/*
 * The catalog list reply is read with data holding either items or an error string. Each item is
 * an id and a name. Unlike the outer types, ItemsEntity also has setters, so code can change an
 * entry's id or name in memory after parsing.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the catalog list: the catalogs under data.items.
 */
public class CatalogWrap {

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
        @SerializedName("items")
        private List<ItemsEntity> items;
        @Expose
        @SerializedName("error")
        private String error;

        /**
         * This is null when the reply carries only an error.
         */
        public List<ItemsEntity> getItems() {
            return items;
        }

        public String getError() {
            return error;
        }

        public static class ItemsEntity {

            @Expose
            @SerializedName("id")
            private int id;
            @Expose
            @SerializedName("name")
            private String name;

            public int getId() {
                return id;
            }

            /**
             * The setters change only this object in memory. Nothing here sends the change to the
             * server.
             */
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
}
