/*
 * Fetches one page of conversion records with the status filter fixed at 1. It differs from
 * ConvertInActiveRemoteDataSource only in that value, which is 0 there, so callers pick the record
 * set by picking the instance. The caller's Retrofit callback receives the raw ConvertRecordModel
 * and must check its success flag itself.
 */
package me.zhai.nami.merchant.data.source.points;

import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.PointsAPI;

import retrofit.Callback;

public class ConvertActiveRemoteDataSource implements ConvertResource{
    /**
     * Created on the first getINSTANCE call and shared by every later caller.
     */
    private static ConvertActiveRemoteDataSource INSTANCE;
    private PointsAPI pointsAPI;

    private ConvertActiveRemoteDataSource(){
        pointsAPI = APIServiceGenerator.generate(PointsAPI.class, MerchantApp.getAppContext());
    }

    public static ConvertActiveRemoteDataSource getINSTANCE(){
        if (INSTANCE == null)
            INSTANCE = new ConvertActiveRemoteDataSource();
        return INSTANCE;
    }

    @Override
    public void getConvertRecords(int page, Callback<ConvertRecordModel> callback) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("page", page);
        // For example, getConvertRecords(2, cb) sends page=2 and status=1. Only the page comes
        // from the caller.
        queryMap.put("status", 1);
        pointsAPI.getConvertRecord(queryMap, callback);
    }


}
