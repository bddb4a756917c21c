/*
 * Same source as OrderAllDataSource, but getOrders adds a status to the list query; detail,
 * confirm, cancel and complete pass through unchanged.
 */
package me.zhai.nami.merchant.data.source;

import java.util.Map;

import me.zhai.nami.merchant.datamodel.OrderWrap;

import retrofit.Callback;

/**
 * Orders not yet finished: the list query carries status "未完成A".
 */
public class OrderUnCompRemoteDataSource extends OrderAllDataSource {

    private static OrderUnCompRemoteDataSource INSTANCE;

    public static OrderUnCompRemoteDataSource getINSTANCE() {
        if (INSTANCE == null) {
            INSTANCE = new OrderUnCompRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public void getOrders(Map<String, String> params, Callback<OrderWrap> callback) {
        // Changes the caller's map in place, so it must be mutable, and any status already in it
        // is replaced.
        params.put("status", "未完成A");
        super.getOrders(params, callback);
    }
}
