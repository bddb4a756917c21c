/*
 * Requests one page of the points change log with the window fixed at dayNum 90. It matches the
 * monthly (30) and weekly (7) sources, which differ only in that number. The constructor is
 * public, so calling new builds a separate instance alongside the one getINSTANCE caches.
 */
package me.zhai.nami.merchant.data.source.points;

import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.PointsAPI;

import retrofit.Callback;

public class PointsSeasonDataSource implements PointsResource {
    private static PointsSeasonDataSource INSTANCE;
    private PointsAPI pointsAPI;

    public static PointsSeasonDataSource getINSTANCE(){
        if (INSTANCE == null)
            INSTANCE = new PointsSeasonDataSource();
        return INSTANCE;
    }

    public PointsSeasonDataSource(){
        // Each instance generates its own PointsAPI proxy here.
        pointsAPI = APIServiceGenerator.generate(PointsAPI.class, MerchantApp.getAppContext());
    }

    @Override
    public void getChangeLog(int page, Callback<PointsChangeLogModel> callback) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("page", page);
        // For example, getChangeLog(1, cb) sends page=1 and dayNum=90.
        queryMap.put("dayNum", 90);
        pointsAPI.getPointsLog(queryMap, callback);
    }
}
