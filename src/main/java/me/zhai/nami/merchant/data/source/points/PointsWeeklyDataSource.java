/*
 * Requests one page of the points change log with the window fixed at dayNum 7. It matches the
 * monthly (30) and season (90) sources, which differ only in that number. The constructor is
 * public, so calling new builds a separate instance alongside the one getINSTANCE caches.
 */
package me.zhai.nami.merchant.data.source.points;

import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.PointsAPI;

import retrofit.Callback;

public class PointsWeeklyDataSource implements PointsResource{
    private static PointsWeeklyDataSource INSTANCE;
    private PointsAPI pointsAPI;

    public static PointsWeeklyDataSource getINSTANCE(){
        if (INSTANCE == null)
            INSTANCE = new PointsWeeklyDataSource();
        return INSTANCE;
    }

    public PointsWeeklyDataSource(){
        // Each instance generates its own PointsAPI proxy here.
        pointsAPI = APIServiceGenerator.generate(PointsAPI.class, MerchantApp.getAppContext());
    }


    @Override
    public void getChangeLog(int page, Callback<PointsChangeLogModel> callback) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("page", page);
        // For example, getChangeLog(2, cb) sends page=2 and dayNum=7.
        queryMap.put("dayNum", 7);
        pointsAPI.getPointsLog(queryMap, callback);
    }
}
