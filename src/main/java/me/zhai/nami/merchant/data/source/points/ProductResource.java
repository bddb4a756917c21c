/*
 * Contract for product requests, all asynchronous: each method returns void and reports through a
 * callback. getPriceInfo uses LoadPriceInfoCallback, which separates loaded data, a
 * server-reported failure and a network error. The other methods take a Retrofit Callback typed to
 * their reply model.
 */
package me.zhai.nami.merchant.data.source.points;

import java.util.List;
import java.util.Map;

import me.zhai.nami.merchant.datamodel.CommonWrap;

import retrofit.Callback;

public interface ProductResource {

    void getProductInfo(int id, Callback<ProductModel> model);
    void getBannerInfo(int id, Callback<ProductBannerModel> model);
    void getSubItemInfo(int id, Callback<ProductSubItemModel> model);
    void cancelAgent(int id, Callback<CommodityCancelResult> model);
    void applyAgent(int id, Callback<CommodityApplyResult> model);
    void reagent(int id, Callback<CommodityApplyResult> model);
    /**
     * In ProductRemoteDataSource, each getPriceInfo call triggers exactly one of these three
     * methods.
     */
    interface LoadPriceInfoCallback{
        void priceInfoLoaded(boolean enableChangePrice, List<ProductPriceInfoModel.DataEntity.AgentItemInfoEntity> agentItemInfo);
        void priceInfoLoadFail(String error);
        void networkError();
    }
    void getPriceInfo(int id, LoadPriceInfoCallback callback);
    void submitEditPrice(int id, Map<String, Object> params, Callback<CommonWrap> callback);
}
