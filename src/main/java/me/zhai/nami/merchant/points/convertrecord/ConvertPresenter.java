/*
 * Loads conversion records page by page from ConvertResource into the view. start fetches page 1.
 * Page 1 is a full refresh shown with a loading indicator, and later pages are appended without
 * one. Page 1 hides the indicator on success, on a server-reported error and on a network failure.
 */
package me.zhai.nami.merchant.points.convertrecord;

import me.zhai.nami.merchant.data.source.points.ConvertRecordModel;
import me.zhai.nami.merchant.data.source.points.ConvertResource;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConvertPresenter implements ConvertContract.Presenter {
    private ConvertResource mConvertResource;
    private ConvertContract.View mView;


    public ConvertPresenter(ConvertResource convertResource, ConvertContract.View view) {
        mConvertResource = convertResource;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        loadRecords(1);
    }

    @Override
    public void loadRecords(final int page) {
        // Only the first page shows the indicator, so loading further pages leaves the visible
        // list alone.
        if (page == 1) {
            mView.showLoadingIndicator(true);
        }
        mConvertResource.getConvertRecords(page, new Callback<ConvertRecordModel>() {
            @Override
            public void success(ConvertRecordModel convertRecordModel, Response response) {
                if (convertRecordModel.isSuccess()) {
                    if (page == 1) {
                        // The first page passes the whole data entity so the view can set up from
                        // it, while later pages pass only the record list.
                        mView.initConvertRecords(convertRecordModel.getData());
                        // The indicator is hidden after the first page loads, or when loading it
                        // fails.
                        mView.showLoadingIndicator(false);
                    } else {
                        mView.addConvertRecords(convertRecordModel.getData().getMarkConvertList());
                    }
                } else {
                    if (page == 1) {
                        mView.showLoadingIndicator(false);
                    }
                    // The error text is read from the response's data entity even when the request
                    // itself reached the server.
                    mView.showErrorMsg(convertRecordModel.getData().getError());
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
