/*
 * Persists carts as JSON strings in the DBUtils key-value store, one record per tag such as the
 * constants declared here. get creates and saves an empty Cart the first time a tag is read, clear
 * overwrites a tag with an empty Cart, and set stores a given cart. Store failures are printed and
 * swallowed, so only get signals them, by returning null.
 */
package me.zhai.nami.merchant.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.snappydb.SnappydbException;

import me.zhai.nami.merchant.datamodel.Cart;

public class CartUtils {
    public static final String ZMCART = "zm";
    public static final String SELFCART = "jd";
    public static final String BRANDSCART = "brands";
    public static final String COLLECTION_CART = "COLLECTION_CART";
    public static final String FINALCART = "finalCart";

    public static void clear(Context mContext, String CARTTAG) {
        Cart mdata = new Cart();
        try {
            DBUtils.put(mContext, CARTTAG, new Gson().toJson(mdata));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public static Cart get(Context mContext, String CARTTAG) {
        Cart cart = new Cart();
        try {
            if(DBUtils.isSet(mContext,CARTTAG)) {
                cart = new Gson().fromJson(DBUtils.get(mContext,CARTTAG), Cart.class);
            } else {
                DBUtils.put(mContext, CARTTAG,new Gson().toJson(cart));
            }
            return cart;
        } catch (SnappydbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void set(Context mContext,Cart cart, String CARTTAG){
        try {
            // A null cart leaves the stored record as it was, so set cannot be used to empty a
            // tag; clear does that.
            if(null!=cart){
                DBUtils.put(mContext,CARTTAG,new Gson().toJson(cart));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }
}
