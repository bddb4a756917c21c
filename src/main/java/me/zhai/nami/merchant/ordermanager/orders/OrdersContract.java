/*
 * Declares the two sides of the orders page. The view shows order lists, per-row detail loading,
 * errors and background-music state. The presenter loads orders and carries out order actions by
 * order number. Detail requests and their three view results each carry a row position, and that
 * position is how a result finds the row that asked.
 */
package me.zhai.nami.merchant.ordermanager.orders;

import java.util.List;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;
import me.zhai.nami.merchant.datamodel.Order;
import me.zhai.nami.merchant.datamodel.OrderDetailWrap;
import me.zhai.nami.merchant.datamodel.OrderWrap;

public interface OrdersContract {
    interface View extends BaseView<Presenter> {
        void showErrorMessage(String title, String message);

        void showDataLoading();

        void addOrders(List<Order> orders);

        void showOrderDetailLoading(int position);

        void showOrderDetailLoaded(List<OrderDetailWrap.DataEntity.OrdersDetailEntity> ordersDetailEntity, int position);

        void showOrderDetailLoadFail(int position, String errorMsg);

        void initData(OrderWrap.DataEntity entity);

        void startMusic();

        void stopMusic();

        void clearFocus();

        /**
         * Lets the presenter update one row's status by order number instead of reloading the
         * list.
         */
        void notifyOrderStatusChanged(String orderNo, String newStatus);
    }

    interface Presenter extends BasePresenter {
        void loadOrders(int merchantId, String orderByStatus);

        void getOrderDetail(String orderNo, int position);

        void trackLocation(String orderNo, int merchantId, String addressStr);

        /**
         * Confirm, complete and cancel take only the order number, although the adapter's
         * callbacks also supply a merchant id.
         */
        void confirmOrder(String orderNo);

        void markAsStop();

        void markAsStart();

        void searchViewClearFocus();

        void completeOrder(String orderNo);

        void cancelOrder(String orderNo);
    }
}
