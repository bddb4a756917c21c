/*
 * One item of the store's merchandise, either filled by Gson from ItemsDataWrap or built from an
 * InventoryItem by the copy constructor. Setters for price, sales, stock, catalog id, show and
 * quantity let callers change it after loading. It implements Serializable, and its fields are all
 * primitives or strings, so an instance can be written with Java serialization.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of the store's own merchandise, also used as a cart line and as a package member.
 */
public class ItemData implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("thumb")
    private String thumb;
    /**
     * Prices are floats here, so money amounts are held only approximately.
     */
    @Expose
    @SerializedName("price")
    private float price;
    @Expose
    @SerializedName("suggestPrice")
    private float suggestPrice;
    @Expose
    @SerializedName("sales")
    private int sales;
    @Expose
    @SerializedName("stock")
    private int stock;
    @Expose
    @SerializedName("unit")
    private String unit;
    @Expose
    @SerializedName("storeCatalogId")
    private int storeCatalogId;
    @Expose
    @SerializedName("show")
    private boolean show;
    @Expose
    @SerializedName("quantity")
    private int quantity;
    @Expose
    @SerializedName("minOrderAmount")
    private int minOrderAmount;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("itemId")
    private int itemId;
    @Expose
    @SerializedName("itemName")
    private String itemName;

    /**
     * Leaves every field at its default. Gson can use this no-argument constructor when it parses.
     */
    public ItemData() {
    }

    /**
     * Copies ten fields. suggestPrice, storeCatalogId, show, itemId and itemName stay at 0, false
     * or null. specification, stockSales, productUnitId and weight of the source are dropped.
     * inventoryItem must not be null, because its getters are called at once.
     */
    public ItemData(InventoryItem inventoryItem) {
        // Checking for null first avoids the NullPointerException that unboxing a null Integer
        // would throw. For example, an inventory item with id null gives id 0.
        this.id = inventoryItem.getId() == null ? 0 : inventoryItem.getId();
        this.name = inventoryItem.getName();
        this.thumb = inventoryItem.getThumb();
        // floatValue narrows the Double. A price of 12.5 stays exact, but a price with more digits
        // than a float holds is rounded, and a null price becomes 0.
        this.price = inventoryItem.getPrice() == null ? 0 : inventoryItem.getPrice().floatValue();
        this.sales = inventoryItem.getSales();
        this.stock = inventoryItem.getStock();
        this.unit = inventoryItem.getUnit();
        this.quantity = inventoryItem.getQuantity();
        this.minOrderAmount = inventoryItem.getMinOrderAmount();
        this.type = inventoryItem.getType();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getSuggestPrice() {
        return suggestPrice;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getUnit() {
        return unit;
    }

    public int getStoreCatalogId() {
        return storeCatalogId;
    }

    public void setStoreCatalogId(int storeCatalogId) {
        this.storeCatalogId = storeCatalogId;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getMinOrderAmount() {
        return minOrderAmount;
    }

    public int getType() {
        return type;
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }
}
