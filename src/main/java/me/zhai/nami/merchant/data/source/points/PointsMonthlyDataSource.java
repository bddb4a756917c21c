/*
 * Requests one page of the points change log with the window fixed at dayNum 30. It matches the
 * weekly (7) and season (90) sources, which differ only in that number. The constructor is public,
 * so calling new builds a separate instance alongside the one getINSTANCE caches.
 */
package me.zhai.nami.merchant.data.source.points;

import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.PointsAPI;

import retrofit.Callback;

public class PointsMonthlyDataSource implements PointsResource{
    private static PointsMonthlyDataSource INSTANCE;
    private PointsAPI pointsAPI;

    public static PointsMonthlyDataSource getINSTANCE(){
        if (INSTANCE == null)
            INSTANCE = new PointsMonthlyDataSource();
        return INSTANCE;
    }

    public PointsMonthlyDataSource(){
        // Each instance generates its own PointsAPI proxy here.
        pointsAPI = APIServiceGenerator.generate(PointsAPI.class, MerchantApp.getAppContext());
    }


    @Override
    public void getChangeLog(int page, Callback<PointsChangeLogModel> callback) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("page", page);
        // For example, getChangeLog(3, cb) sends page=3 and dayNum=30.
        queryMap.put("dayNum", 30);
        pointsAPI.getPointsLog(queryMap, callback);
    }
}
