/*
 * A commodity data source held as a singleton. getCommodityList and apply pass straight through to
 * PointsAPI's getAgentToApply and applyToSell with the caller's callback. getCatalogList instead
 * wraps the catalog request and reduces it to two outcomes on LoadCatalogCallback. A false success
 * flag and a transport failure both end as onDataNotAvailable, so the caller cannot tell them
 * apart.
 */
package me.zhai.nami.merchant.data.source.points;

import java.util.Map;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.PointsAPI;
import me.zhai.nami.merchant.datamodel.MerchandiseCatalogWrap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommodityRemoteDataSource implements CommodityResource {
    /**
     * This field is public, so outside code can read or assign it directly. getINSTANCE creates an
     * instance only while it is still null.
     */
    public static CommodityRemoteDataSource INSTANCE;
    private PointsAPI mPointsAPI;

    private CommodityRemoteDataSource(){
        mPointsAPI = APIServiceGenerator.generate(PointsAPI.class, MerchantApp.getAppContext());
    }

    public static CommodityRemoteDataSource getINSTANCE(){
        if (INSTANCE == null)
            INSTANCE = new CommodityRemoteDataSource();
        return INSTANCE;
    }

    @Override
    public void getCommodityList(Map<String, Object> queryMap, Callback<CommodityModel> callback) {
        // The query map is forwarded unchanged to the getAgentToApply endpoint.
        mPointsAPI.getAgentToApply(queryMap, callback);
    }

    @Override
    public void apply(int id, Callback<CommodityApplyResult> callback) {
        mPointsAPI.applyToSell(id, callback);
    }

    @Override
    public void getCatalogList(final LoadCatalogCallback callback) {
        mPointsAPI.getCatalogs(new Callback<MerchandiseCatalogWrap>() {
            @Override
            public void success(MerchandiseCatalogWrap merchandiseCatalogWrap, Response response) {
                // Only a true success flag reaches onCatalogLoaded. A false flag is reported as
                // onDataNotAvailable.
                if (merchandiseCatalogWrap.isSuccess()) {
                    callback.onCatalogLoaded(merchandiseCatalogWrap.getData());
                } else {
                    callback.onDataNotAvailable();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The RetrofitError is dropped, and the caller gets the same signal as for a false
                // success flag.
                callback.onDataNotAvailable();
            }
        });
    }

}
