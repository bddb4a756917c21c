/*
 * One package is held with its bundled items. Gson fills every field from the reply. After that,
 * the setters let callers change the name, price, stock, comment, thumbId and highlight values in
 * place. The id, thumb and items values keep what the reply held, because they have no setters.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of GET /package/{id}: one package with the items it bundles.
 */
public class CollectionItemWrap {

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
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * The price is a float, so a value such as 12.5 is kept. It holds about seven significant
         * digits.
         */
        @Expose
        @SerializedName("price")
        private float price;
        @Expose
        @SerializedName("stock")
        private int stock;
        @Expose
        @SerializedName("comment")
        private String comment;
        @Expose
        @SerializedName("thumb")
        private String thumb;
        @Expose
        @SerializedName("thumbId")
        private int thumbId;
        @Expose
        @SerializedName("highlight")
        private boolean highlight;
        /**
         * This is null when the reply has no "items" key. An empty JSON array gives an empty list.
         */
        @Expose
        @SerializedName("items")
        private List<ItemData> items;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getPrice() {
            return price;
        }

        /**
         * This overwrites the local copy only. No range check runs, so any float, including a
         * negative one, is stored.
         */
        public void setPrice(float price) {
            this.price = price;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getThumb() {
            return thumb;
        }

        public int getThumbId() {
            return thumbId;
        }

        /**
         * Only the id changes here. The thumb string has no setter, so after this call getThumb
         * still returns the value from the reply.
         */
        public void setThumbId(int thumbId) {
            this.thumbId = thumbId;
        }

        public boolean isHighlight() {
            return highlight;
        }

        /**
         * This flag and the other setters change only this object in memory. Nothing here sends
         * them anywhere.
         */
        public void setHighlight(boolean highlight) {
            this.highlight = highlight;
        }

        public List<ItemData> getItems() {
            return items;
        }
    }
}
