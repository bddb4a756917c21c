/*
 * Supplies the base orders fragment with the all-orders data source, a fixed page id of 9 and a
 * page title.
 */
package me.zhai.nami.merchant.ordermanager.orders;

import me.zhai.nami.merchant.data.source.OrderAllDataSource;

public class OrdersAllFragment extends OrdersFragment {

    @Override
    void resetPresenter() {
        new OrdersPresenter(OrderAllDataSource.getINSTANCE(), this);
    }

    @Override
    public int getPageId() {
        return 9;
    }

    @Override
    public String getPageTitle() {
        return "所有";
    }
}
