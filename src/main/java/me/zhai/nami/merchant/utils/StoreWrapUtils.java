/*
 * Keeps a single StoreWrap record as JSON under the fixed key "storewrap" in the DBUtils store.
 * get creates and saves an empty record on first read, clear resets it to an empty StoreWrap, and
 * set replaces it. Store errors are printed, after which get returns null and isSet returns false.
 */
package me.zhai.nami.merchant.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.snappydb.SnappydbException;

import me.zhai.nami.merchant.datamodel.StoreWrap;

public class StoreWrapUtils {
    public static final String ORDERNO = "storewrap";

    public static void clear(Context mContext) {
        StoreWrap mdata = new StoreWrap();
        try {
            DBUtils.put(mContext, ORDERNO, new Gson().toJson(mdata));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public static StoreWrap get(Context mContext) {
        StoreWrap cart = new StoreWrap();
        try {
            if (DBUtils.isSet(mContext, ORDERNO)) {
                cart = new Gson().fromJson(DBUtils.get(mContext, ORDERNO), StoreWrap.class);
            } else {
                DBUtils.put(mContext, ORDERNO, new Gson().toJson(cart));
            }
            return cart;
        } catch (SnappydbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike CartUtils.set, a null argument is not skipped but handed to Gson.
     */
    public static void set(Context mContext, StoreWrap cart) {
        try {
            DBUtils.put(mContext, ORDERNO, new Gson().toJson(cart));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public static boolean isSet(Context mContext) {
        try {
            return DBUtils.isSet(mContext, ORDERNO);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return false;
    }
}
