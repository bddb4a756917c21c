/*
 * Contract between the price editor view and its presenter: the presenter holds the product id,
 * turns the edited sub-items into a map of Integer keys to Double values with modifyPriceInfo, and
 * sends that map with submitPrices. The view receives the item list and callbacks for errors,
 * accepted or refused price changes, and connectivity.
 */
package me.zhai.nami.merchant.points.agent.product.priceeditor;

import java.util.List;
import java.util.Map;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;
import me.zhai.nami.merchant.data.source.points.ProductPriceInfoModel;

public interface PriceEditorContract {
    interface View extends BaseView<Presenter> {

        void initSubItems(List<ProductPriceInfoModel.DataEntity.AgentItemInfoEntity> subItems);

        void showErrorMsg(String msg);

        void loadProductFail();

        void priceChanged();

        void priceModifyDeny();

        void notifyAgentChanged();

        void networkUnavailable();

    }

    interface Presenter extends BasePresenter {
        int getProductId();

        void setProductId(int productId);

        /**
         * Declared to throw Exception, so every caller must handle a failed conversion before
         * calling submitPrices.
         */
        Map<Integer, Double> modifyPriceInfo(List<ProductPriceInfoModel.DataEntity.AgentItemInfoEntity> subItems) throws Exception;

        void submitPrices(Map<Integer, Double> newPrice);

        /**
         * Lets the presenter ask the view, through its notifyAgentChanged, to refresh agent data.
         */
        void notifyAgentChanged();
    }
}
