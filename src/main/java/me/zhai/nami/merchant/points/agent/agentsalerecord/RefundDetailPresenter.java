/*
 * Loads the refund details for one order number through SalesResource and reports the result to
 * the view, showing the loading indicator while the request runs. setOrderNo must be called before
 * start, because start sends whatever number is stored.
 */
package me.zhai.nami.merchant.points.agent.agentsalerecord;

import me.zhai.nami.merchant.data.source.points.SalesResource;
import me.zhai.nami.merchant.datamodel.points.RefundModel;

public class RefundDetailPresenter implements RefundDetailContract.Presenter {

    private SalesResource salesResource;
    private RefundDetailContract.View mView;


    private String orderNo;

    public RefundDetailPresenter(SalesResource salesResource, RefundDetailContract.View mView) {
        this.salesResource = salesResource;
        this.mView = mView;

        this.mView.setPresenter(this);
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }


    @Override
    public void start() {
        loadRefundInfo();
    }

    @Override
    public void loadRefundInfo() {
        mView.showLoadingIndicator(true);
        // Each of the three outcomes hides the indicator before showing data or an error; a
        // network error gets a fixed message instead of one from the server.
        salesResource.getRefundInfo(orderNo, new SalesResource.LoadRefundCallback() {
            @Override
            public void onRefundInfoLoaded(RefundModel refundModel) {
                mView.showLoadingIndicator(false);
                mView.initData(refundModel);
            }

            @Override
            public void onRefundLoadFail(String errorMsg) {
                mView.showLoadingIndicator(false);
                mView.showErrorMsg(errorMsg);
            }

            @Override
            public void onNetworkError() {
                mView.showLoadingIndicator(false);
                mView.showErrorMsg("网络错误,请检查网络后重试");
            }
        });
    }
}
