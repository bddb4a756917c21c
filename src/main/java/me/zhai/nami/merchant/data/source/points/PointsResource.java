/*
 * Fetches one page of the points change log. Each implementation fixes the day window.
 */
package me.zhai.nami.merchant.data.source.points;

import retrofit.Callback;

public interface PointsResource {
    void getChangeLog(int page, Callback<PointsChangeLogModel> callback);
}
