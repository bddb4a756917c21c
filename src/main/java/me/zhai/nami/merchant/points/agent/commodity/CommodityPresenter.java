/*
 * Builds the goods-list query from the stored sort order, keywords and catalog id, sends it
 * through CommodityResource and routes replies to the view: page 1 to initData, later pages to
 * addCommodities. Sort order, keywords and catalog id persist between calls, so every reload
 * reuses them; start, setSortBy and setKeywords each reload from page 1. applyToSell sends an
 * apply request and maps its result code to the matching view dialog.
 */
package me.zhai.nami.merchant.points.agent.commodity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.data.source.points.CommodityApplyResult;
import me.zhai.nami.merchant.data.source.points.CommodityModel;
import me.zhai.nami.merchant.data.source.points.CommodityRemoteDataSource;
import me.zhai.nami.merchant.data.source.points.CommodityResource;
import me.zhai.nami.merchant.points.agent.OrderConfig;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 交易撮合Presenter
 */
public class CommodityPresenter implements CommodityContract.Presenter {
    /**
     * The view receives every result; callbacks reach it without checking whether it is still
     * shown.
     */
    private CommodityContract.View mView;
    private CommodityResource mCommodityResource;

    //排序方式
    private OrderType mOrderType = OrderType.DOWN_CLASS;

    //分类等级
    private int mCatalogId;

    //搜索
    private String keyWords;

    /**
     * The presenter registers itself through setPresenter, and the resource passed in is the one
     * kept.
     */
    public CommodityPresenter(CommodityResource commodityResource, CommodityContract.View view) {
        this.mCommodityResource = CommodityRemoteDataSource.getINSTANCE();
        mView = view;
        mView.setPresenter(this);
        this.mCommodityResource = commodityResource;
    }

    @Override
    public void start() {
        loadCommodities(1);
    }

    @Override
    public void setCatalogId(int catalogId) {
        this.mCatalogId = catalogId;
    }

    /**
     * 设置排序根据Order Type实时刷新
     *
     * @param orderType 排序方案
     */
    @Override
    public void setSortBy(OrderType orderType) {
        // The new order takes effect at once because page 1 is reloaded with it.
        mOrderType = orderType;
        loadCommodities(1);
    }

    /**
     * 申请代理
     *
     * @param id 商品ID
     */
    @Override
    public void applyToSell(int id) {
        mCommodityResource.apply(id, new Callback<CommodityApplyResult>() {
            @Override
            public void success(CommodityApplyResult commodityApplyResult, Response response) {
                if (commodityApplyResult.isSuccess()) {

                    //交易应用有可能失败
                    switch (commodityApplyResult.getData().getResult()) {
                        case 0:

                            //被代理方的积分和代理列表有变化
                            notifyAgentChanged();

                            //交易成功
                            mView.showApplyConfirmed(commodityApplyResult.getData().getMessage());
                            break;
                        case 1:

                            //积分不满足条件
                            mView.confusedForPoints(commodityApplyResult.getData().getMessage());
                            break;
                        case 2:

                            //等级不满足条件
                            mView.confusedForClass(commodityApplyResult.getData().getMessage());
                            break;
                    }
                } else {
                    // On a failed reply the error text comes from the data entity, so that entity
                    // must be present.
                    mView.showErrorMsg(commodityApplyResult.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMsg(error.getMessage());
            }
        });
    }

    @Override
    public void loadCommodities(final int page) {
        Map<String, Object> queryMap = new HashMap<>();         //Query
        // Page is the only key sent on every call.
        queryMap.put("page", page);

        //选择排序模式 支持排序
        if (mOrderType == OrderType.UP_CLASS) {
            queryMap.put("type", OrderConfig.orderByLevel);
            queryMap.put("sortMethod", OrderConfig.orderAsc);
        } else if (mOrderType == OrderType.DOWN_CLASS) {
            queryMap.put("type", OrderConfig.orderByLevel);
            queryMap.put("sortMethod", OrderConfig.orderDesc);
        } else if (mOrderType == OrderType.UP_SELLER) {
            queryMap.put("type", OrderConfig.orderByAgentMerchants);
            queryMap.put("sortMethod", OrderConfig.orderAsc);
        } else if (mOrderType == OrderType.DOWN_SELLER) {
            queryMap.put("type", OrderConfig.orderByAgentMerchants);
            queryMap.put("sortMethod", OrderConfig.orderDesc);
        } else if (mOrderType == OrderType.UP_EARN) {
            queryMap.put("type", OrderConfig.orderByCommission);
            queryMap.put("sortMethod", OrderConfig.orderAsc);
        } else if (mOrderType == OrderType.DOWN_EARN) {
            queryMap.put("type", OrderConfig.orderByCommission);
            queryMap.put("sortMethod", OrderConfig.orderDesc);
        }

        //搜索界面用到关键字
        if (keyWords != null && !TextUtils.isEmpty(keyWords)) {
            queryMap.put("keywords", keyWords);
        }

        //CatalogId
        if (mCatalogId != 0) {
            queryMap.put("category", mCatalogId);
        }

        // Only the first page uses the pull-to-refresh spinner; later pages use the list footer.
        if (page == 1) {
            mView.showLoadingIndicator(true);
        }

        mCommodityResource.getCommodityList(queryMap, new Callback<CommodityModel>() {
            @Override
            public void success(CommodityModel commodityModel, Response response) {
                if (commodityModel.isSuccess()) {
                    if (page == 1) {
                        // Page 1 hands the whole data entity, paging info included, to the view so
                        // it can reset its counters.
                        mView.initData(commodityModel.getData());

                        //第一页加载
                        mView.showLoadingIndicator(false);
                    } else {
                        mView.addCommodities(commodityModel.getData().getGoodList());
                    }
                } else {
                    // The spinner is hidden for any page, but on later pages the footer stays
                    // Loading.
                    mView.showLoadingIndicator(false);
                    mView.showErrorMsg(commodityModel.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMsg(error.getMessage());

                //第一页加载
                if (page == 1)
                    mView.showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void setKeywords(String keywords) {
        this.keyWords = keywords;
        // Each keyword change restarts from page 1.
        loadCommodities(1);         //SearchMode reload data
    }

    @Override
    public void scrollToTop() {
        mView.scrollToTop();
    }

    @Override
    public void notifyAgentChanged() {
        mView.notifyAgentChanged();
    }
}
