/*
 * Declares asynchronous calls for points and the agent program. They cover points change and
 * convert records, agent catalogs, items open for application and items already applied for, and
 * product details. They also cover sale and after-sale records, and price and share info. Most
 * reads pass their filters through a QueryMap, while actions on a single item put its int id in
 * the path.
 */
package me.zhai.nami.merchant.api;

import java.util.Map;

import me.zhai.nami.merchant.data.source.points.AgentModel;
import me.zhai.nami.merchant.data.source.points.CommodityApplyResult;
import me.zhai.nami.merchant.data.source.points.CommodityCancelResult;
import me.zhai.nami.merchant.data.source.points.CommodityModel;
import me.zhai.nami.merchant.data.source.points.ConvertRecordModel;
import me.zhai.nami.merchant.data.source.points.PointsChangeLogModel;
import me.zhai.nami.merchant.data.source.points.ProductBannerModel;
import me.zhai.nami.merchant.data.source.points.ProductModel;
import me.zhai.nami.merchant.data.source.points.ProductPriceInfoModel;
import me.zhai.nami.merchant.data.source.points.ProductSubItemModel;
import me.zhai.nami.merchant.data.source.points.SaleRecordModel;
import me.zhai.nami.merchant.data.source.points.ShareInfoResult;
import me.zhai.nami.merchant.data.source.points.SpreadURLResult;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.MerchandiseCatalogWrap;
import me.zhai.nami.merchant.datamodel.points.RefundModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface PointsAPI {

    /**
     * Map entries become query parameters, e.g. {page=1} gives ?page=1; Retrofit leaves out
     * entries whose value is null.
     */
    @GET("/profile/pointChangeRecords")
    void getPointsLog(@QueryMap Map<String, Object> map, Callback<PointsChangeLogModel> callback);

    /**
     * Convert records are filtered the same way as the points log, through map entries in the
     * query string.
     */
    @GET("/profile/convertRecords")
    void getConvertRecord(@QueryMap Map<String, Object> map, Callback<ConvertRecordModel> callback);

    /**
     * This call takes no parameters and replies with the same MerchandiseCatalogWrap model that
     * CatalogAPI.listSelfCatalogs uses.
     */
    @GET("/agentCatalog")
    void getCatalogs(Callback<MerchandiseCatalogWrap> callback);

    /**
     * This lists items the merchant can still apply for, while getAgentApplied lists the ones
     * already applied for. Both take map filters.
     */
    @GET("/agent/canBeAgent")
    void getAgentToApply(@QueryMap Map<String, Object> map, Callback<CommodityModel> callback);

    /**
     * This call returns AgentModel rather than the CommodityModel used for items still open for
     * application.
     */
    @GET("/agent/applied")
    void getAgentApplied(@QueryMap Map<String, Object> map, Callback<AgentModel> callback);

    /**
     * The id in the path is the only input. The reply model is the same CommodityApplyResult that
     * reagent returns.
     */
    @PATCH("/agent/{id}/applyToAgent")
    void applyToSell(@Path("id") int id, Callback<CommodityApplyResult> callback);

    /**
     * The id goes into the path, and the new price data goes into the map sent as a JSON body.
     */
    @PATCH("/agent/modifyPrice/{id}")
    void changeAgentPrice(@Path("id") int id, @Body Map<String, Object> map, Callback<CommonWrap> callback);

    /**
     * The id in the path selects the item, and the reply is a CommodityCancelResult.
     */
    @PATCH("/agent/{id}/cancel")
    void cancel(@Path("id") int id, Callback<CommodityCancelResult> callback);

    /**
     * This renews an agent relation by id in the path and replies with the same model as
     * applyToSell.
     */
    @PATCH("/agent/{id}/renewRelation")
    void reagent(@Path("id") int id, Callback<CommodityApplyResult> callback);

    /**
     * The product's main info is selected by map entries in the query string.
     */
    @GET("/agent/commondityInfo")
    void getProductInfo(@QueryMap Map<String, Object> map, Callback<ProductModel> callback);

    /**
     * The banner images of a product are selected by the same kind of query map.
     */
    @GET("/agent/commondityBanner")
    void getProductBanner(@QueryMap Map<String, Object> map, Callback<ProductBannerModel> callback);

    /**
     * The sub-items of a product are also selected by map query parameters.
     */
    @GET("/agent/subCommondity")
    void getProductSubInfo(@QueryMap Map<String, Object> map, Callback<ProductSubItemModel> callback);

    /**
     * The single String is sent as the orderNo query parameter.
     */
    @GET("/agent/saleAftermarket")
    void getRefundInfo(@Query("orderNo") String order, Callback<RefundModel> callback);

    /**
     * Sale records are filtered by map entries in the query string.
     */
    @GET("/agent/saleRecords")
    void getSaleRecords(@QueryMap Map<String, Object> map, Callback<SaleRecordModel> callback);

    /**
     * The share data for an item is requested by the id in the path.
     */
    @GET("/agent/shareUrls/{id}")
    void getShareInfo(@Path("id") int id, Callback<ShareInfoResult> callback);

    /**
     * The current price info for an item is requested by the id in the path, which can fill the
     * form for changeAgentPrice.
     */
    @GET("/agent/getModifyPriceInfo/{id}")
    void getModifyPriceInfo(@Path("id") int id, Callback<ProductPriceInfoModel> callback);

    /**
     * The long spread URL for an item is requested by the id in the path.
     */
    @GET("/agent/getLongUrl/{id}")
    void getSpreadUrl(@Path("id") int id, Callback<SpreadURLResult> callback);
}
