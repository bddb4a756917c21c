/*
 * Loads change log pages from the given points resource and passes each result to the view. Page
 * one drives the refresh indicator and replaces the list; any other page is appended. A response
 * flagged as unsuccessful and a transport failure both end in showErrorMsg, after the indicator is
 * turned off for page one.
 */
package me.zhai.nami.merchant.points.pointsrecord.recordlist;

import me.zhai.nami.merchant.data.source.points.PointsChangeLogModel;
import me.zhai.nami.merchant.data.source.points.PointsResource;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecordListPresenter implements RecordListContract.Presenter {

    private PointsResource mPointsResource;
    private RecordListContract.View mView;

    public RecordListPresenter(PointsResource pointsResource, RecordListContract.View view) {
        this.mPointsResource = pointsResource;
        this.mView = view;

        // Hands itself to the view from the constructor; the fragment relies on this to get its
        // presenter.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        loadRecords(1);
    }

    @Override
    public void loadRecords(final int page) {
        // The indicator turns on even when the view is inactive and the request below is skipped.
        if (page == 1) {
            mView.showLoadingIndicator(true);
        }
        // No request is made for a detached view, so this call never produces a callback into it.
        if (mView.isActived()) {
            mPointsResource.getChangeLog(page, new Callback<PointsChangeLogModel>() {
                @Override
                public void success(PointsChangeLogModel pointsChangeLogModel, Response response) {
                    // A response can arrive with success false. Its error text then comes from the
                    // data block rather than from the transport error.
                    if (pointsChangeLogModel.isSuccess()) {
                        if (page == 1) {
                            mView.showLoadingIndicator(false);
                            mView.initData(pointsChangeLogModel.getData());
                        } else {
                            mView.addModels(pointsChangeLogModel.getData().getMarkRecordList());
                        }
                    } else {
                        if (page == 1) {
                            mView.showLoadingIndicator(false);
                        }
                        mView.showErrorMsg(pointsChangeLogModel.getData().getError());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (page == 1) {
                        mView.showLoadingIndicator(false);
                    }
                    mView.showErrorMsg(error.getMessage());
                }
            });
        }
    }
}
