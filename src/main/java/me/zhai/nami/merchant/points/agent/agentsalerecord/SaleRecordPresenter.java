/*
 * Loads sale records page by page from the SalesResource given at construction and reports them to
 * the view it registers with. Page 1, whether from start or loadRecords(1), shows the loading
 * indicator and on success replaces the view's list; later pages are appended. An unsuccessful
 * response or a network failure hides the indicator and passes an error message to the view.
 */
package me.zhai.nami.merchant.points.agent.agentsalerecord;

import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.data.source.points.SaleRecordModel;
import me.zhai.nami.merchant.data.source.points.SalesResource;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SaleRecordPresenter implements SaleRecordContract.Presenter {

    private SaleRecordContract.View mView;
    private SalesResource mSalesResource;

    public SaleRecordPresenter(SalesResource salesResource, SaleRecordContract.View view) {
        mView = view;
        // The presenter registers with the view during construction, so the view holds it as soon
        // as the constructor returns.
        mView.setPresenter(this);
        mSalesResource = salesResource;
    }

    @Override
    public void start() {
        loadRecords(1);
    }

    @Override
    public void loadRecords(final int page) {
        if (page == 1) {
            mView.showLoadingIndicator(true);
        }

        // 构建参数
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("page", page);

        mSalesResource.getSaleRecordList(queryMap, new Callback<SaleRecordModel>() {
            @Override
            public void success(SaleRecordModel saleRecordModel, Response response) {
                if (saleRecordModel.isSuccess()) {
                    mView.showLoadingIndicator(false);
                    if (page == 1) {
                        mView.initData(saleRecordModel.getData());
                    } else {
                        mView.addRecords(saleRecordModel.getData().getResultList());
                    }
                } else {
                    mView.showLoadingIndicator(false);
                    // The error text is read from the response data, so getData must be non-null
                    // even when the response is unsuccessful.
                    mView.showErrorMsg(saleRecordModel.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showLoadingIndicator(false);
                mView.showErrorMsg(error.getMessage());
            }
        });
    }
}
