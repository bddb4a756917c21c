/*
 * Gson serializes this object into a JSON request body. Callers fill a list of ShoppingCartEntity
 * items through setters, and the list goes under the "shoppingCart" key. No getters exist, so the
 * contents leave the object only through Gson reading the fields.
 */
package me.zhai.nami.merchant.data.source.purchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body that replaces the purchase cart with the given item ids and quantities.
 */
public class CartSyncModel {

    @Expose
    @SerializedName("shoppingCart")
    private List<ShoppingCartEntity> shoppingCart;

    /**
     * The list reference is stored as given. If the list is null, Gson leaves the key out unless
     * the Gson instance is set to serialize nulls.
     */
    public void setShoppingCart(List<ShoppingCartEntity> shoppingCart) {
        this.shoppingCart = shoppingCart;
    }

    public static class ShoppingCartEntity {

        /**
         * Both int fields start at 0, so an entry whose setQuantity is never called sends quantity
         * 0.
         */
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("quantity")
        private int quantity;

        public void setId(int id) {
            this.id = id;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
}
