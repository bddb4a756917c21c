/*
 * Sets out the two sides of the product screen. View is what the presenter may drive on the
 * fragment: loading state, banner, product info and sub-items, apply results, agent dialogs, share
 * and scroll-hint updates. Presenter is what the view and the hosting activity call: setting the
 * id, the three loads, agent apply, re-agent and cancel actions, and dialog triggers.
 */
package me.zhai.nami.merchant.points.agent.product;

import java.util.List;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;
import me.zhai.nami.merchant.data.source.points.ProductBannerModel;
import me.zhai.nami.merchant.data.source.points.ProductModel;
import me.zhai.nami.merchant.data.source.points.ProductSubItemModel;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface ProductContract {
    interface View extends BaseView<Presenter> {
        void showLoadingIndicator(boolean active);
        void hideBanner();
        void initBannerInfo(List<ProductBannerModel.ResultListEntity> result);
        void initProductInfo(ProductModel.DataEntity data);
        void initSubItems(List<ProductSubItemModel.DataEntity> data);
        void applySuccessfully(String msg);
        void applyFailForPoints(String msg);
        void applyFailForClass(String msg);
        void showErrorMsg(String msg);
        boolean isActive();
        void notifyAgentChanged();
        void showAgentView();
        void showReAgentView();
        void cancelAgent();
        void showPriceEditor();
        void showCancelAgentDialog();
        void disableSubItem();
        void disableMainInfo();
        void showShareView(ProductModel.DataEntity data);
        void setScrollHint(String msg);
        void showAgentOffInfo();
    }

    /**
     * setProductId is the activity's entry point for the id. The activity also calls getDetailURL
     * and loads its result as HTML data, so it must return markup rather than an address.
     */
    interface Presenter extends BasePresenter {
        void setProductId(int id);
        void loadProductBanner();
        void loadProductInfo();
        void loadProductSubItem();
        void applyToSell();
        void reAgent();
        void cancelAgent();
        void notifyCommodityChanged();
        void showAgentDialog();
        void showCancelAgentDialog();
        void showPriceEditor();
        void showShareDialog();
        void showReAgentDialog();
        int getAgentCostIntegral();
        int getReturnIntegral();
        int getProductId();
        void showAgentOff();
        String getDetailURL();
        void setScrollHint(String msg);
    }
}
