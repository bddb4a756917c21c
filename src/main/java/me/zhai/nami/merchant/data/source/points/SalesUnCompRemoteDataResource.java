/*
 * Fetches sale records with status fixed to 0 and loads refund details, both through one PointsAPI
 * client created in the private constructor. Apart from that status value, it matches
 * SalesCompRemoteDataResource. getRefundInfo turns the Retrofit reply into LoadRefundCallback's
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

public class SalesUnCompRemoteDataResource implements SalesResource{

    private static SalesUnCompRemoteDataResource INSTANCE;
    private PointsAPI pointsAPI;

    private SalesUnCompRemoteDataResource(){
        pointsAPI = APIServiceGenerator.generate(PointsAPI.class, MerchantApp.getAppContext());
    }

    public static SalesUnCompRemoteDataResource getINSTANCE(){
        if(INSTANCE == null){
            INSTANCE = new SalesUnCompRemoteDataResource();
        }
        return INSTANCE;
    }

    @Override
    public void getSaleRecordList(Map<String, Object> param, Callback<SaleRecordModel> model) {
        // Overwrites status in the caller's map, so the map must be mutable. A map first sent
        // through SalesCompRemoteDataResource with status 1 goes out with 0 here.
        param.put("status", 0);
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
