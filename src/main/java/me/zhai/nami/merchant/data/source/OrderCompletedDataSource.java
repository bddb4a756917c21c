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
 * Finished orders (completed, cancelled or recorded offline): the list query carries status "已完成A".
 */
public class OrderCompletedDataSource implements OrderResource {

    private static OrderCompletedDataSource INSTANCE;
    private OrderAPI orderAPI;

    private OrderCompletedDataSource() {
        orderAPI = APIServiceGenerator.generate(OrderAPI.class, MerchantApp.getAppContext());
    }

    public static OrderCompletedDataSource getINSTANCE() {
        if (INSTANCE == null) {
            INSTANCE = new OrderCompletedDataSource();
        }
        return INSTANCE;
    }

    @Override
    public void getOrders(Map<String, String> params, Callback<OrderWrap> callback) {
        params.put("status", "已完成A");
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
