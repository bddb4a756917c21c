/*
 * Supplies the base orders fragment with the completed-orders data source, a fixed page id of 8
 * and a page title.
 */
package me.zhai.nami.merchant.ordermanager.orders;

import me.zhai.nami.merchant.data.source.OrderCompletedDataSource;

public class OrdersCompletedFragment extends OrdersFragment {

    @Override
    void resetPresenter() {
        new OrdersPresenter(OrderCompletedDataSource.getINSTANCE(), this);
    }

    @Override
    public int getPageId() {
        return 8;
    }

    @Override
    public String getPageTitle() {
        return "已完成";
    }
}
