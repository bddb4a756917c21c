/*
 * Pairs the share screen's view and presenter: the presenter feeds the view an earnings caption,
 * share data or an error message, and the view asks it for the product id.
 */
package me.zhai.nami.merchant.points.agent.agentshare;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;
import me.zhai.nami.merchant.data.source.points.ShareInfoResult;

public interface ShareContract {

    interface View extends BaseView<Presenter> {

        void showEarnInfo(String prefix);

        void showErrorMsg(String msg);

        void prepareSharing(ShareInfoResult shareInfoResult);

    }

    interface Presenter extends BasePresenter {

        void setEarnInfo(String earn);

        int getProductId();

        void setProductId(int productId);
    }
}
