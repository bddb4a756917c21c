/*
 * Models the store's purchase cart reply, made of a success flag and a list of entries, and
 * converts local cart goods into the same entry type. Parsed replies come in through Gson, while
 * fromItems builds entries by copying fields from ItemData one at a time, so server-cart and
 * local-cart goods end up in one list type. Entries implement Serializable, so a whole entry can
 * go through Java serialization.
 */
package me.zhai.nami.merchant.data.source.purchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.datamodel.ItemData;

/**
 * Reply listing the items in the store's purchase cart.
 */
public class CartItemWrapper {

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

    /**
     * Goods of a local cart (ItemData) as cart entries, each with its quantity, for the screens
     * that take server-cart entries.
     */
    public static ArrayList<DataEntity> fromItems(List<ItemData> products) {
        // A new list on every call; an empty input gives an empty list, and a null input throws
        // when the loop starts.
        ArrayList<DataEntity> cartItems = new ArrayList<>();
        // Entries come out in input order, one per product, with no merging: two products with the
        // same id give two entries.
        for (ItemData product : products) {
            DataEntity cartItem = new DataEntity();
            cartItem.setId(product.getId());
            cartItem.setName(product.getName());
            cartItem.setThumb(product.getThumb());
            cartItem.setPrice(product.getPrice());
            cartItem.setUnit(product.getUnit());
            cartItem.setStock(product.getStock());
            cartItem.setType(product.getType());
            cartItem.setMinOrderAmount(product.getMinOrderAmount());
            // stockSales is the one field not copied, so every entry built here has it false.
            cartItem.setQuantity(product.getQuantity());
            cartItems.add(cartItem);
        }
        return cartItems;
    }

    /**
     * Setters exist so fromItems can fill entries; Gson fills the same fields from the JSON keys
     * shown.
     */
    public static class DataEntity implements Serializable {

        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * A float, so a price of 19.9 is held as the nearest float, about 19.8999996.
         */
        @Expose
        @SerializedName("price")
        private float price;
        @Expose
        @SerializedName("thumb")
        private String thumb;
        @Expose
        @SerializedName("stock")
        private int stock;
        /**
         * Has a setter but no getter, so no method of this class reads the unit back.
         */
        @Expose
        @SerializedName("unit")
        private String unit;
        @Expose
        @SerializedName("type")
        private int type;
        @Expose
        @SerializedName("stockSales")
        private boolean stockSales;
        /**
         * Taken as given; nothing here checks quantity against it or against stock.
         */
        @Expose
        @SerializedName("minOrderAmount")
        private int minOrderAmount;
        @Expose
        @SerializedName("quantity")
        private int quantity;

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

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isStockSales() {
            return stockSales;
        }

        public void setStockSales(boolean stockSales) {
            this.stockSales = stockSales;
        }

        public int getMinOrderAmount() {
            return minOrderAmount;
        }

        public void setMinOrderAmount(int minOrderAmount) {
            this.minOrderAmount = minOrderAmount;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
}
