/*
 * Declares the contract for the commodity list page. The presenter takes a catalog id, keywords
 * and a sort order as query settings, loads commodities in blocks and submits applications to sell
 * an item. The view shows the first data set, appends further items and scrolls to the top, and it
 * reports application results, errors and loading state.
 */
package me.zhai.nami.merchant.points.agent.commodity;

import java.util.List;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;
import me.zhai.nami.merchant.data.source.points.CommodityModel;

public interface CommodityContract {
    interface View extends BaseView<Presenter> {

        void initData(CommodityModel.DataEntity data);

        void addCommodities(List<CommodityModel.DataEntity.CommodityResultModel> more);

        void showErrorMsg(String errorMsg);

        void scrollToTop();

        void showApplyConfirmed(String applyMsg);

        void confusedForClass(String error);

        void confusedForPoints(String msg);

        void notifyAgentChanged();

        void showLoadingIndicator(boolean b);
    }

    interface Presenter extends BasePresenter {

        void setCatalogId(int catalogId);

        void setKeywords(String keywords);

        void setSortBy(OrderType orderType);

        /**
         * The count argument sets how many items a block holds; more items go to the view through
         * addCommodities.
         */
        void loadCommodities(int blockCount);

        void scrollToTop();

        void applyToSell(int merChandiseId);

        void notifyAgentChanged();
    }
}
