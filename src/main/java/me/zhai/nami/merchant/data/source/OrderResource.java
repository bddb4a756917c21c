package me.zhai.nami.merchant.data.source;

import java.util.Map;

import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.OrderDetailWrap;
import me.zhai.nami.merchant.datamodel.OrderWrap;

import retrofit.Callback;

/**
 * Entry point to the customer orders. Implementations differ only in the status filter they add
 * to the list query.
 */
public interface OrderResource {

    /**
     * params holds "page" and, when searching, "keyWords".
     */
    void getOrders(Map<String, String> params, Callback<OrderWrap> callback);

    void getOrderDetail(String orderNo, Callback<OrderDetailWrap> callback);

    void confirmOrder(String orderNo, Callback<CommonWrap> callback);

    void cancelOrder(String orderNo, Callback<CommonWrap> callback);

    void completeOrder(String orderNo, Callback<CommonWrap> callback);
}
