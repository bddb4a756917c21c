/*
 * Keeps the screen's sort order, starting at DOWN_CLASS, and loads the catalog list on start. The
 * list comes from the remote data source, and the callback hands either the catalogs or a fixed
 * error message to the view.
 */
package me.zhai.nami.merchant.points.agent.commodity;

import java.util.List;

import me.zhai.nami.merchant.data.source.points.CommodityRemoteDataSource;
import me.zhai.nami.merchant.data.source.points.CommodityResource;
import me.zhai.nami.merchant.datamodel.MerchandiseCatalogWrap;

public class CommodityContainerPresenter implements CommodityContainerContract.Presenter {

    private CommodityContainerContract.View mView;
    private CommodityRemoteDataSource commodityRemoteDataSource;
    /**
     * Default order used until the activity applies a choice or a restored value.
     */
    private OrderType mOrderType = OrderType.DOWN_CLASS;

    public CommodityContainerPresenter(CommodityRemoteDataSource commodityRemoteDataSource, CommodityContainerContract.View mView) {
        this.commodityRemoteDataSource = commodityRemoteDataSource;
        this.mView = mView;
        // The view gets its presenter as soon as this constructor runs, so it can call start
        // without further wiring.
        this.mView.setPresenter(this);
    }



    @Override
    public OrderType getOrderType() {
        return mOrderType;
    }

    @Override
    public void setOrderType(OrderType orderType) {
        this.mOrderType=orderType;
    }


    @Override
    public void start() {
        getCatalogList();
    }

    @Override
    public void getCatalogList() {
        // The result arrives through the callback: loaded catalogs go to initCatalogs, and an
        // unavailable source shows the fixed network message.
        commodityRemoteDataSource.getCatalogList(new CommodityResource.LoadCatalogCallback() {
            @Override
            public void onCatalogLoaded(List<MerchandiseCatalogWrap.DataEntity> catalogs) {
                mView.initCatalogs(catalogs);
            }

            @Override
            public void onDataNotAvailable() {
                mView.showErrorMsg("网络不可用,请稍后重试");
            }
        });
    }
}
