/*
 * Sits between an OrdersContract.View and one OrderResource, turning view requests into
 * Retrofit-style callbacks and feeding the results back to the view. The constructor registers the
 * presenter with the view, and the view then drives it through start, loadOrders and the order
 * actions. Failures go to showErrorMessage with an empty order number for list loads and the real
 * order number for order actions, and the fragment uses that difference to decide whether to roll
 * back paging. The class of the resource also chooses the page-tracking id and whether the first
 * page of results turns the alert sound on or off. trackLocation works on its own: it takes one
 * location fix and then sends a structured tracking event.
 */
package me.zhai.nami.merchant.ordermanager.orders;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.snowplowanalytics.snowplow.tracker.Tracker;
import com.snowplowanalytics.snowplow.tracker.events.Structured;
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.data.source.OrderAllDataSource;
import me.zhai.nami.merchant.data.source.OrderCompletedDataSource;
import me.zhai.nami.merchant.data.source.OrderResource;
import me.zhai.nami.merchant.data.source.OrderUnCompRemoteDataSource;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.Order;
import me.zhai.nami.merchant.datamodel.OrderDetailWrap;
import me.zhai.nami.merchant.datamodel.OrderWrap;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.TrackerUtils;
import me.zhai.nami.merchant.utils.amap.AMapUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrdersPresenter implements OrdersContract.Presenter {

    private OrdersContract.View mView;

    private OrderResource mOrderResource;

    public OrdersPresenter(final OrderResource orderResource, final OrdersContract.View view) {
        mOrderResource = orderResource;

        mView = view;
        // Registration happens here, so constructing the presenter is enough to attach it to the
        // view.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.showDataLoading();
        // An empty keyword makes loadOrders omit the keyWords parameter, so start always reloads
        // the unfiltered first page.
        loadOrders(1, "");
    }

    @Override
    public void searchViewClearFocus() {
        mView.clearFocus();
    }

    @Override
    public void loadOrders(final int page, String keyWords) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("page", String.valueOf(page));
        // Null or empty keywords add no parameter, leaving only "page" in the query.
        if (!TextUtils.isEmpty(keyWords)) {
            queryMap.put("keyWords", keyWords);
        }
        mOrderResource.getOrders(queryMap, new Callback<OrderWrap>() {
            @Override
            public void success(OrderWrap orderWrap, Response response) {
                if (orderWrap.isSuccess()) {
                    // Page 1 replaces the list through initData, and any other page is appended
                    // through addOrders.
                    if (page == 1) {
                        mView.initData(orderWrap.getData());
                        if (mOrderResource instanceof OrderUnCompRemoteDataSource) {
                            // The loop returns at the first order whose status is "待确认", so
                            // stopMusic runs only when no order on this page has that status; for
                            // other resource types neither sound call is made.
                            for (Order order : orderWrap.getData().getOrders()) {
                                if ("待确认".equals(order.getStatus())) {
                                    mView.startMusic();
                                    return;
                                }
                            }
                            mView.stopMusic();
                        }
                    } else {
                        mView.addOrders(orderWrap.getData().getOrders());
                    }
                } else {
                    // An empty order number marks this as a list error, which makes the fragment
                    // undo a pending page increment.
                    mView.showErrorMessage("", orderWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMessage("", error.getMessage());
            }
        });
    }

    @Override
    public void getOrderDetail(String orderNo, final int position) {
        // The view is told about loading before the request so the row shows progress until one of
        // the callbacks below arrives.
        mView.showOrderDetailLoading(position);
        mOrderResource.getOrderDetail(orderNo, new Callback<OrderDetailWrap>() {
            @Override
            public void success(OrderDetailWrap orderDetailWrap, Response response) {
                if (orderDetailWrap.isSuccess()) {
                    mView.showOrderDetailLoaded(orderDetailWrap.getData().getOrdersDetail(), position);
                } else {
                    mView.showOrderDetailLoadFail(position, orderDetailWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showOrderDetailLoadFail(position, error.getMessage());
            }
        });
    }

    @Override
    public void cancelOrder(final String orderNo) {
        mOrderResource.cancelOrder(orderNo, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                if (commonWrap.isSuccess()) {
                    // On success only this order's status in the adapter is updated, with no list
                    // reload; the other action methods below follow the same pattern with their
                    // own status text.
                    mView.notifyOrderStatusChanged(orderNo, "已取消");
                } else {
                    mView.showErrorMessage(orderNo, commonWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMessage(orderNo, error.getMessage());
            }
        });
    }

    @Override
    public void confirmOrder(final String orderNo) {
        mOrderResource.confirmOrder(orderNo, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                if (commonWrap.isSuccess()) {
                    mView.notifyOrderStatusChanged(orderNo, "已确认");
                } else {
                    mView.showErrorMessage(orderNo, commonWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMessage(orderNo, error.getMessage());
            }
        });
    }

    @Override
    public void completeOrder(final String orderNo) {
        mOrderResource.completeOrder(orderNo, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                if (commonWrap.isSuccess()) {
                    mView.notifyOrderStatusChanged(orderNo, "已完成");
                } else {
                    mView.showErrorMessage(orderNo, commonWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMessage(orderNo, error.getMessage());
            }
        });
    }

    @Override
    public void markAsStart() {
        // Resource types are checked in this order, and a resource of none of these types records
        // no page start.
        if(mOrderResource instanceof OrderUnCompRemoteDataSource){
            TrackerUtils.onPageStart(7,"未完成");
        }else  if(mOrderResource instanceof OrderCompletedDataSource){
            TrackerUtils.onPageStart(8,"已完成");
        }else  if(mOrderResource instanceof OrderAllDataSource){
            TrackerUtils.onPageStart(9,"所有");
        }
    }

    @Override
    public void markAsStop() {
        if(mOrderResource instanceof OrderUnCompRemoteDataSource){
            TrackerUtils.onPageEnd(7,"未完成");
        }else  if(mOrderResource instanceof OrderCompletedDataSource){
            TrackerUtils.onPageEnd(8,"已完成");
        }else  if(mOrderResource instanceof OrderAllDataSource){
            TrackerUtils.onPageEnd(9,"所有");
        }
    }

    @Override
    public void trackLocation(final String orderNo, final int merchantId, final String action) {

        // A new client is created for every call; the listener below stops and destroys it after
        // its first result, so each call sends at most one event.
        final AMapLocationClient mLocationClient = new AMapLocationClient(MerchantApp.getAppContext());
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // Asks for a single fix in battery-saving mode rather than continuous updates.
        locationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(locationOption);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
                // Without a successful location fix, no tracking event is sent.
                if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
                    ShowUtils.logI("Track Location", AMapUtils.getLocationStr(aMapLocation));
                    Tracker tracker = TrackerUtils.getTracker(MerchantApp.getAppContext());

                    // The order number, merchant id and coordinates travel as a self-describing
                    // JSON context attached to a structured event with category "button" and the
                    // caller's action string.
                    Map<String, Object> eventMap = new HashMap<String, Object>();
                    eventMap.put("order_no", orderNo);
                    eventMap.put("merchant_id", merchantId);
                    eventMap.put("latitude", Double.valueOf(aMapLocation.getLatitude()));
                    eventMap.put("longitude", Double.valueOf(aMapLocation.getLongitude()));

                    final SelfDescribingJson eventData = new SelfDescribingJson("iglu:com.acme/confirmOrder/jsonschema/1-0-0", eventMap);

                    List<SelfDescribingJson> list = new ArrayList<>();
                    list.add(eventData);

                    tracker.track(Structured.builder()
                            .category("button")
                            .action(action)
                            .customContext(list)
                            .build());
                }
            }
        });
        mLocationClient.startLocation();
    }
}
