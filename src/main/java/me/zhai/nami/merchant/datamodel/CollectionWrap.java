/*
 * The package list is read into entries. Each entry holds an id, name, float price, sales count,
 * stock, thumb string, highlight flag and show flag. The show flag is the only one with a setter.
 * A caller can therefore flip an entry's visibility in memory while the other values stay as the
 * reply held them.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the package list: data is an array of packages.
 */
public class CollectionWrap {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("data")
    private List<DataEntity> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * The price is a float, and a missing key gives 0.0.
         */
        @Expose
        @SerializedName("price")
        private float price;
        @Expose
        @SerializedName("sales")
        private int sales;
        @Expose
        @SerializedName("stock")
        private int stock;
        @Expose
        @SerializedName("thumb")
        private String thumb;
        /**
         * Both flags are false when their key is absent.
         */
        @Expose
        @SerializedName("highlight")
        private boolean highlight;
        @Expose
        @SerializedName("show")
        private boolean show;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public float getPrice() {
            return price;
        }

        public int getSales() {
            return sales;
        }

        public int getStock() {
            return stock;
        }

        public String getThumb() {
            return thumb;
        }

        public boolean isHighlight() {
            return highlight;
        }

        public boolean isShow() {
            return show;
        }

        /**
         * This changes the local entry only. Nothing here sends the new value to the server.
         */
        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
