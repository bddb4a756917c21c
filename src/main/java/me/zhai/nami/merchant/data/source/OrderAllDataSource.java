/*
 * Forwards every order call unchanged to one OrderAPI client and serves as the base for the
 * status-filtered sources. Those subclasses override only getOrders, add their status and then
 * call up here. Each subclass keeps its own static instance, so the three singletons are separate
 * objects, and each builds its own client.
 */
package me.zhai.nami.merchant.data.source;

import java.util.Map;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.OrderAPI;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.OrderDetailWrap;
import me.zhai.nami.merchant.datamodel.OrderWrap;

import retrofit.Callback;

/**
 * All orders: the list query carries no status. The uncompleted and completed sources add theirs.
 */
public class OrderAllDataSource implements OrderResource {

    private static OrderAllDataSource INSTANCE;
    private OrderAPI orderAPI;

    /**
     * Protected so the subclasses can call it. Each creation builds a new OrderAPI client from the
     * application context, which MerchantApp must already have set.
     */
    protected OrderAllDataSource() {
        orderAPI = APIServiceGenerator.generate(OrderAPI.class, MerchantApp.getAppContext());
    }

    public static OrderAllDataSource getINSTANCE() {
        if (INSTANCE == null) {
            INSTANCE = new OrderAllDataSource();
        }
        return INSTANCE;
    }

    @Override
    public void getOrders(Map<String, String> params, Callback<OrderWrap> callback) {
        // Sends params as given; nothing adds a status here, so the list covers all orders.
        orderAPI.list(params, callback);
    }

    @Override
    public void getOrderDetail(String orderNo, Callback<OrderDetailWrap> callback) {
        orderAPI.get(orderNo, callback);
    }

    @Override
    public void confirmOrder(String orderNo, Callback<CommonWrap> callback) {
        orderAPI.confirm(orderNo, callback);
    }

    @Override
    public void cancelOrder(String orderNo, Callback<CommonWrap> callback) {
        orderAPI.cancel(orderNo, callback);
    }

    @Override
    public void completeOrder(String orderNo, Callback<CommonWrap> callback) {
        orderAPI.complete(orderNo, callback);
    }
}
