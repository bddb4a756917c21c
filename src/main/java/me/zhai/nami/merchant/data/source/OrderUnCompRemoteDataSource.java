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
 * Orders not yet finished: the list query carries status "未完成A".
 */
public class OrderUnCompRemoteDataSource implements OrderResource {

    private static OrderUnCompRemoteDataSource INSTANCE;
    private OrderAPI orderAPI;

    private OrderUnCompRemoteDataSource() {
        orderAPI = APIServiceGenerator.generate(OrderAPI.class, MerchantApp.getAppContext());
    }

    public static OrderUnCompRemoteDataSource getINSTANCE() {
        if (INSTANCE == null) {
            INSTANCE = new OrderUnCompRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public void getOrders(Map<String, String> params, Callback<OrderWrap> callback) {
        params.put("status", "未完成A");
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
