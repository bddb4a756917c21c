/*
 * Gives the shared order list a presenter over OrderUnCompRemoteDataSource's instance;
 * constructing OrdersPresenter registers it here through setPresenter.
 */
package me.zhai.nami.merchant.ordermanager.orders;

import me.zhai.nami.merchant.data.source.OrderUnCompRemoteDataSource;

public class OrdersUnComFragment extends OrdersFragment {

    @Override
    void resetPresenter() {
        new OrdersPresenter(OrderUnCompRemoteDataSource.getINSTANCE(), this);
    }

    @Override
    public int getPageId() {
        return 7;
    }

    @Override
    public String getPageTitle() {
        return "未完成";
    }

}
