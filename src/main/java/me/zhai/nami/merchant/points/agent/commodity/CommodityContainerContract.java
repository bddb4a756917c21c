/*
 * Declares the two roles of the catalog container screen: the view receives the loaded catalog
 * entries or an error message, and the presenter holds the sort order and fetches the catalog
 * list.
 */
package me.zhai.nami.merchant.points.agent.commodity;

import java.util.List;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;
import me.zhai.nami.merchant.datamodel.MerchandiseCatalogWrap;

public interface CommodityContainerContract {
    interface View extends BaseView<Presenter>{
        void initCatalogs(List<MerchandiseCatalogWrap.DataEntity> dataEntities);

        void showErrorMsg(String errorMsg);
    }

    interface Presenter extends BasePresenter{

        OrderType getOrderType();
        void setOrderType(OrderType orderType);

        void getCatalogList();
    }
}
