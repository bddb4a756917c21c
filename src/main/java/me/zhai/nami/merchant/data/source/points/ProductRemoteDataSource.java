/*
 * Implements ProductResource by forwarding each request to a PointsAPI client, which the private
 * constructor builds once with the application context. Most methods hand the caller's Retrofit
 * callback straight through. The lookups wrap the id in a fresh map under the key "id", while the
 * agent actions pass it as a plain int. getPriceInfo instead adapts the reply into
 * LoadPriceInfoCallback's three outcomes.
 */
package me.zhai.nami.merchant.data.source.points;

import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.PointsAPI;
import me.zhai.nami.merchant.datamodel.CommonWrap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductRemoteDataSource implements ProductResource {

    private PointsAPI mPointsAPI;
    /**
     * Created lazily by getINSTANCE, after which every caller shares this instance and its single
     * PointsAPI client.
     */
    private static ProductRemoteDataSource INSTANCE;

    private ProductRemoteDataSource(){
        mPointsAPI = APIServiceGenerator.generate(PointsAPI.class, MerchantApp.getAppContext());
    }

    /**
     * The first call constructs the instance and later calls return the same object.
     */
    public static ProductRemoteDataSource getINSTANCE(){
        if(INSTANCE == null){
            INSTANCE = new ProductRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public void getProductInfo(int id, Callback<ProductModel> model) {
        // Each call gets a new map, so separate requests never share parameters. The id is boxed
        // to an Integer under the key "id".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        mPointsAPI.getProductInfo(params, model);
    }

    @Override
    public void getBannerInfo(int id, Callback<ProductBannerModel> model) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        mPointsAPI.getProductBanner(params, model);
    }

    @Override
    public void getSubItemInfo(int id, Callback<ProductSubItemModel> model) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        mPointsAPI.getProductSubInfo(params, model);
    }

    @Override
    public void cancelAgent(int id, Callback<CommodityCancelResult> model) {
        // Unlike the three lookups above, the id goes straight to the API, not into a parameter
        // map.
        mPointsAPI.cancel(id, model);
    }

    @Override
    public void applyAgent(int productId, Callback<CommodityApplyResult> model) {
        mPointsAPI.applyToSell(productId, model);
    }

    @Override
    public void reagent(int productId, Callback<CommodityApplyResult> model) {
        mPointsAPI.reagent(productId, model);
    }

    @Override
    public void submitEditPrice(int productId, Map<String, Object> params, Callback<CommonWrap> callback) {
        // params is passed on unchanged, so the caller is responsible for building its contents.
        mPointsAPI.changeAgentPrice(productId, params, callback);
    }

    @Override
    public void getPriceInfo(int id, final LoadPriceInfoCallback callback) {
        // Splits the reply three ways. A transport failure calls networkError. A false success
        // flag calls priceInfoLoadFail with data's error text. A true flag calls priceInfoLoaded
        // with the change-price flag and the agent item list.
        mPointsAPI.getModifyPriceInfo(id, new Callback<ProductPriceInfoModel>() {
            @Override
            public void success(ProductPriceInfoModel productPriceInfoModel, Response response) {
                if(productPriceInfoModel.isSuccess()){
                    callback.priceInfoLoaded(productPriceInfoModel.getData().isEnableChangePrice(), productPriceInfoModel.getData().getAgentItemInfo());
                }else{
                    // The error is read from data, so this branch needs the server to send data
                    // even when success is false.
                    callback.priceInfoLoadFail(productPriceInfoModel.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                callback.networkError();
            }
        });
    }
}
