/*
 * Fetches sale records with status fixed to 1 and loads refund details, both through one PointsAPI
 * client created in the private constructor. Apart from that status value, it matches
 * SalesUnCompRemoteDataResource. getRefundInfo turns the Retrofit reply into LoadRefundCallback's
 * three outcomes.
 */
package me.zhai.nami.merchant.data.source.points;

import java.util.Map;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.PointsAPI;
import me.zhai.nami.merchant.datamodel.points.RefundModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SalesCompRemoteDataResource implements SalesResource{

    private static SalesCompRemoteDataResource INSTANCE;
    private PointsAPI pointsAPI;

    private SalesCompRemoteDataResource(){
        pointsAPI = APIServiceGenerator.generate(PointsAPI.class, MerchantApp.getAppContext());
    }

    public static SalesCompRemoteDataResource getINSTANCE(){
        if(INSTANCE == null){
            INSTANCE = new SalesCompRemoteDataResource();
        }
        return INSTANCE;
    }

    @Override
    public void getSaleRecordList(Map<String, Object> param, Callback<SaleRecordModel> model) {
        // Writes into the caller's map and overwrites any status already there. The map must
        // therefore be mutable, and it still holds status 1 after the call.
        param.put("status", 1);
        pointsAPI.getSaleRecords(param, model);
    }


    @Override
    public void getRefundInfo(String orderNo, final LoadRefundCallback callback) {
        // A true success flag hands the whole model on. A false flag passes only data's error
        // text, so data must be present. A transport failure calls onNetworkError.
        pointsAPI.getRefundInfo(orderNo, new Callback<RefundModel>() {
            @Override
            public void success(RefundModel refundModel, Response response) {
                if(refundModel.isSuccess()){
                    callback.onRefundInfoLoaded(refundModel);
                }else{
                    callback.onRefundLoadFail(refundModel.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                callback.onNetworkError();
            }
        });
    }


}
