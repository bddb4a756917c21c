/*
 * Same source as OrderAllDataSource, but the list query is narrowed by a status value; all other
 * order calls pass through unchanged.
 */
package me.zhai.nami.merchant.data.source;

import java.util.Map;

import me.zhai.nami.merchant.datamodel.OrderWrap;

import retrofit.Callback;

/**
 * Finished orders (completed, cancelled or recorded offline): the list query carries status "已完成A".
 */
public class OrderCompletedDataSource extends OrderAllDataSource {

    private static OrderCompletedDataSource INSTANCE;

    public static OrderCompletedDataSource getINSTANCE() {
        if (INSTANCE == null) {
            INSTANCE = new OrderCompletedDataSource();
        }
        return INSTANCE;
    }

    @Override
    public void getOrders(Map<String, String> params, Callback<OrderWrap> callback) {
        // Writes into the caller's map, so that map must be mutable, keeps the status after the
        // call, and loses any status it already held.
        params.put("status", "已完成A");
        super.getOrders(params, callback);
    }
}
