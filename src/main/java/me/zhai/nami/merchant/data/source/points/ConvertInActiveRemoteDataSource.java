/*
 * Fetches one page of conversion records with the status filter fixed at 0. It mirrors
 * ConvertActiveRemoteDataSource, which sends 1, and both call the same PointsAPI.getConvertRecord
 * endpoint. The raw ConvertRecordModel goes to the caller's Retrofit callback without any success
 * check.
 */
package me.zhai.nami.merchant.data.source.points;

import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.PointsAPI;

import retrofit.Callback;

public class ConvertInActiveRemoteDataSource implements ConvertResource {
    /**
     * Created on the first getINSTANCE call and shared by every later caller.
     */
    private static ConvertInActiveRemoteDataSource INSTANCE;
    private PointsAPI pointsAPI;

    private ConvertInActiveRemoteDataSource(){
        pointsAPI = APIServiceGenerator.generate(PointsAPI.class, MerchantApp.getAppContext());
    }

    public static ConvertInActiveRemoteDataSource getINSTANCE(){
        if (INSTANCE == null)
            INSTANCE = new ConvertInActiveRemoteDataSource();
        return INSTANCE;
    }

    @Override
    public void getConvertRecords(int page, Callback<ConvertRecordModel> callback) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("page", page);
        // For example, getConvertRecords(1, cb) sends page=1 and status=0. The page number is
        // passed through without any bounds check.
        queryMap.put("status", 0);
        pointsAPI.getConvertRecord(queryMap, callback);
    }
}
