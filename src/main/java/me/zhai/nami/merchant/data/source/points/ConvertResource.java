/*
 * Fetches one page of conversion records. Each implementation fixes its own status filter.
 */
package me.zhai.nami.merchant.data.source.points;

import retrofit.Callback;

public interface ConvertResource {
    void getConvertRecords(int page, Callback<ConvertRecordModel> callback);
}
