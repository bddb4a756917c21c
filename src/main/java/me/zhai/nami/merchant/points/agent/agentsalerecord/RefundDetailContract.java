/*
 * Pairs a refund detail view, which shows a loaded RefundModel, errors and a loading indicator,
 * with a presenter that loads the refund information.
 */
package me.zhai.nami.merchant.points.agent.agentsalerecord;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;
import me.zhai.nami.merchant.datamodel.points.RefundModel;

public interface RefundDetailContract {

    interface View extends BaseView<Presenter> {
        void showErrorMsg(String errorMsg);

        void initData(RefundModel refundModel);

        void showLoadingIndicator(boolean isShow);
    }

    interface Presenter extends BasePresenter {
        void loadRefundInfo();
    }
}
