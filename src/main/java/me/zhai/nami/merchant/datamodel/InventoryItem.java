/*
 * Holds one warehouse item that Gson reads from InventoryData.items, with its price, stock,
 * ordering limits and unit data. After parsing, only quantity can change, through setQuantity, so
 * a caller can store a chosen amount on the item. The ItemData(InventoryItem) constructor later
 * copies this item, quantity included, into an ItemData.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One warehouse item of the purchase list, read from InventoryData.items.
 */
public class InventoryItem {

    /**
     * id and price are boxed, so they are null when the JSON lacks them or holds null. The
     * ItemData copy constructor turns a null in either one into 0.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("price")
    private Double price;
    @Expose
    @SerializedName("thumb")
    private String thumb;
    @Expose
    @SerializedName("unit")
    private String unit;
    /**
     * The primitive counts from here on default to 0 when their key is missing, unlike the boxed
     * id and price.
     */
    @Expose
    @SerializedName("stock")
    private int stock;
    @Expose
    @SerializedName("sales")
    private int sales;
    @Expose
    @SerializedName("specification")
    private int specification;
    @Expose
    @SerializedName("minOrderAmount")
    private int minOrderAmount;
    @Expose
    @SerializedName("stockSales")
    private boolean stockSales;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("productUnitId")
    private int productUnitId;
    @Expose
    @SerializedName("weight")
    private String weight;
    /**
     * Read from JSON like the other fields but also overwritten by setQuantity. It is 0 if the key
     * is absent.
     */
    @Expose
    @SerializedName("quantity")
    private int quantity;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Double getPrice() {
        return price;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUnit() {
        return unit;
    }

    public int getStock() {
        return stock;
    }

    public int getSales() {
        return sales;
    }

    public int getSpecification() {
        return specification;
    }

    public int getMinOrderAmount() {
        return minOrderAmount;
    }

    public boolean isStockSales() {
        return stockSales;
    }

    public int getType() {
        return type;
    }

    public int getProductUnitId() {
        return productUnitId;
    }

    public String getWeight() {
        return weight;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
