/*
 * Contract for sale-record and refund requests. getRefundInfo reports through LoadRefundCallback,
 * which separates loaded data, a server-reported failure and a network error.
 */
package me.zhai.nami.merchant.data.source.points;

import java.util.Map;

import me.zhai.nami.merchant.datamodel.points.RefundModel;

import retrofit.Callback;

public interface SalesResource {

    interface LoadRefundCallback{
        void onRefundInfoLoaded(RefundModel refundModel);
        void onRefundLoadFail(String errorMsg);
        void onNetworkError();
    }

    void getSaleRecordList(Map<String, Object> param, Callback<SaleRecordModel> model);
    void getRefundInfo(String orderNo, LoadRefundCallback callback);
}
