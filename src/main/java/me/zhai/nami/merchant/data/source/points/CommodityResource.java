/*
 * Mixes a translated callback for catalog loading with raw Retrofit callbacks for the commodity
 * list and for apply. onCatalogLoaded receives whatever list the catalog wrapper's getData
 * returns.
 */
package me.zhai.nami.merchant.data.source.points;

import java.util.List;
import java.util.Map;

import me.zhai.nami.merchant.datamodel.MerchandiseCatalogWrap;

import retrofit.Callback;

public interface CommodityResource {
    interface LoadCatalogCallback{
        void onCatalogLoaded(List<MerchandiseCatalogWrap.DataEntity> list);
        void onDataNotAvailable();
    }

    void getCatalogList(LoadCatalogCallback callback);

    void getCommodityList(Map<String, Object> queryMap, Callback<CommodityModel> callback);

    void apply(int id, Callback<CommodityApplyResult> callback);
}
