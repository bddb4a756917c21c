/*
 * Drives a paged, searchable order list whose data comes from an OrdersContract.Presenter that
 * each concrete subclass creates in resetPresenter. The presenter answers through the View
 * callbacks here: initData fills the first page, addOrders appends later pages, and the
 * order-action callbacks update or expand single rows. The paging fields are shared by several
 * paths: pull-to-refresh, the endless scroll listener, the debounced search box and error rollback
 * all read or change mPage, mCurrentSize, mCount and mKeyWords. onResume must create the presenter
 * before start() is called, and it registers a local broadcast receiver that onPause removes
 * again.
 */
package me.zhai.nami.merchant.ordermanager.orders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseFragment;
import me.zhai.nami.merchant.datamodel.Order;
import me.zhai.nami.merchant.datamodel.OrderDetailWrap;
import me.zhai.nami.merchant.datamodel.OrderWrap;
import me.zhai.nami.merchant.service.ZMService;
import me.zhai.nami.merchant.ui.activity.ScannerActivity;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.views.EndlessRecyclerOnScrollListener;
import me.zhai.nami.merchant.views.HeaderAndFooterRecyclerViewAdapter;
import me.zhai.nami.merchant.views.IconCenterEditText;
import me.zhai.nami.merchant.views.LoadingFooter;
import me.zhai.nami.merchant.views.RecyclerViewStateUtils;

/**
 * Concrete subclasses only add resetPresenter plus a page id and title; all list, search and
 * order-action behaviour lives here.
 */
public abstract class OrdersFragment extends BaseFragment implements OrdersContract.View, OrderAdapter.OnOrderClickListener {

    public static final String TAG = OrdersFragment.class.getSimpleName();

    private IconCenterEditText iconCenterEditText;
    private TextView mQuitSearchTv;

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mOrderRv;
    private View mEmptyView;
    private OrderAdapter mOrderAdapter;

    private OrdersContract.Presenter mPresenter;

    private BroadcastReceiver orderChangeReceive;

    /**
     * Public codes put into the scanner Intent under "PAYMETHODCHOSEN"; the first choice in the
     * pay-method dialog maps to 1 and any other to 2.
     */
    public static final int WECHAT_CHOSEN = 1;
    public static final int ALIPAY_CHOSEN = 2;

    /**
     * Debounce interval in milliseconds between the last keystroke in the search box and the
     * search it triggers.
     */
    private final long DELAY = 500;
    private static final int SEARCH_CLEAR = 1;
    private static final int SEARCHING = 2;

    protected boolean mLoadMore = false;
    /**
     * Number of orders loaded so far; onLoadNextPage compares it with mCount, the server's total,
     * to decide whether another page exists.
     */
    private int mCurrentSize = 0;
    private int mPage = 1, mCount;
    /**
     * Current search text; refresh and paging reuse it, so a pull-to-refresh keeps the active
     * filter.
     */
    private String mKeyWords;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders, container, false);
        iconCenterEditText = (IconCenterEditText) view.findViewById(R.id.search_et);

        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_orders_srly);
        mOrderRv = (RecyclerView) view.findViewById(R.id.recycler_view);
        mQuitSearchTv = (TextView) view.findViewById(R.id.quit_search_tv);
        mEmptyView = view.findViewById(R.id.empty_v);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        iconCenterEditText.setOnFocusChangedListener(new IconCenterEditText.OnFocusChangedListener() {
            @Override
            public void focusGot() {
                mQuitSearchTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void focusLost() {
                mQuitSearchTv.setVisibility(View.GONE);
            }
        });
        // Debounces search input: each edit cancels the pending Timer and schedules a new one, so
        // typing "abc" quickly sends one search for "abc" 500 ms after the last key.
        iconCenterEditText.addTextChangedListener(new TextWatcher() {
            private Timer timer = new Timer();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // A cancelled Timer cannot be rescheduled, which is why a fresh Timer is created
                // right after.
                timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // This runs on the Timer's background thread, so the search is not started
                        // here but handed to the handler through a Message.
                        String content = iconCenterEditText.getText().toString();
                        // Only text of at most 11 characters or exactly 18 starts a search; for
                        // lengths 12 to 17 or 19 and above nothing is sent and the previous
                        // keyword stays in effect.
                        if (content.length() <= 11 || content.length() == 18) {
                            Message message = new Message();
                            message.what = SEARCHING;
                            message.obj = iconCenterEditText.getText().toString();
                            handler.sendMessage(message);
                        }
                    }
                }, DELAY);
            }
        });
        mQuitSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter calls back clearFocus, whose setText("") passes through the
                // debounce above and reloads page 1 without a keyword.
                mPresenter.searchViewClearFocus();
            }
        });
        mRefreshLayout.setProgressViewOffset(false, 0, DensityUtil.dip2px(getActivity(), 64));
        mRefreshLayout.setColorSchemeResources(R.color.style_color_accent);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1 with the current keyword; initData then
                // replaces the paging counters.
                mPage = 1;
                mPresenter.loadOrders(mPage, mKeyWords);
            }
        });
        mOrderAdapter = new OrderAdapter();
        mOrderAdapter.setOrderClickListener(this);
        mOrderRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The blank header occupies row 0 of the wrapper adapter, so every order at adapter
        // position p sits at RecyclerView row p + 1; the +1 offsets below come from this.
        HeaderAndFooterRecyclerViewAdapter wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(mOrderAdapter);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_blank, null, false);
        wrapperAdapter.addHeaderView(headerView);
        mOrderRv.setAdapter(wrapperAdapter);
        mOrderRv.addOnScrollListener(mOnScrollListener);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Subclasses build an OrdersPresenter in resetPresenter, and its constructor calls
        // setPresenter, so mPresenter is set before start() on the next line.
        if (mPresenter == null) {
            resetPresenter();
        }
        mPresenter.start();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("me.zhai.nami.merchant.PushReceiver.refreshKey");
        // A fresh receiver is registered on every resume; each refresh broadcast makes the
        // presenter reload page 1 through start().
        orderChangeReceive = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mPresenter.start();
            }
        };
        localBroadcastManager.registerReceiver(orderChangeReceive, intentFilter);
        // Paired with markAsStop in onPause so page-time tracking covers only the period the
        // fragment is resumed.
        mPresenter.markAsStart();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.markAsStop();
        // The null check and reset keep unregister from running twice for one registration.
        if(orderChangeReceive != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(orderChangeReceive);
            orderChangeReceive = null;
        }
    }

    /**
     * Must leave a presenter registered through setPresenter; onResume relies on this right after
     * calling it.
     */
    abstract void resetPresenter();

    @Override
    public void setPresenter(OrdersContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void addOrders(List<Order> orders) {
        // Appends a later page; mCurrentSize grows by the page size so the next scroll can tell
        // whether more remain, and the footer leaves the Loading state, which lets onLoadNextPage
        // request again.
        mOrderAdapter.notifyDataSetChanged();
        mCurrentSize += orders.size();
        mOrderAdapter.addAll(orders);
        RecyclerViewStateUtils.setFooterViewState(mOrderRv, LoadingFooter.State.Normal);
    }

    @Override
    public void initData(OrderWrap.DataEntity orderDataEntity) {
        // Page 1 results reset all paging counters to the server's values instead of adding to
        // them.
        mCount = orderDataEntity.getPaging().getCount();
        mCurrentSize = orderDataEntity.getOrders().size();
        mPage = orderDataEntity.getPaging().getCurrent();
        mOrderAdapter.addTop(orderDataEntity.getOrders());
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // An empty first page, such as a search with no match, shows the empty view; any result
        // hides it.
        if (mCurrentSize == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearFocus() {
        // Clearing the text also fires the search TextWatcher: the empty string has length 0,
        // which passes the length check, so page 1 is reloaded with an empty keyword.
        iconCenterEditText.setText("");
        iconCenterEditText.clearFocus();
        mQuitSearchTv.setVisibility(View.GONE);
    }

    @Override
    public void showOrderDetailLoading(int position) {
        mOrderAdapter.setLoadingPosition(position);
        // Adds 1 for the header row, e.g. order 0 is row 1 of the RecyclerView.
        mOrderRv.getAdapter().notifyItemChanged(position + 1);
        mOrderRv.scrollToPosition(position + 1);
    }

    @Override
    public void showOrderDetailLoaded(List<OrderDetailWrap.DataEntity.OrdersDetailEntity> ordersDetail, int position) {
        mOrderAdapter.notifyOrderExpand(ordersDetail, position);
    }

    @Override
    public void showOrderDetailLoadFail(int position, String errorMessage) {
        ShowUtils.show(errorMessage);
        mOrderAdapter.setLoadingPosition(-1);
        mOrderRv.getAdapter().notifyItemChanged(position + 1);
    }

    @Override
    public void onOrderClick(View view, String orderNo, int position) {
        mOrderRv.smoothScrollToPosition(position + 1);
        // A row that is already expanded collapses locally; otherwise the presenter fetches the
        // detail and answers with showOrderDetailLoading followed by either showOrderDetailLoaded
        // or showOrderDetailLoadFail.
        if (mOrderAdapter.isExpanded(position)) {
            mOrderAdapter.collapse(position);
        } else {
            mPresenter.getOrderDetail(orderNo, position);
        }
    }

    @Override
    public void onCancelClick(View view, final String orderNo, final int merchantId, int position) {
        // Cancelling asks for confirmation first; only the positive button sends the cancel
        // request and the location tracking event with action "2".
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity()).title("警告")
                .content("确定要取消订单吗?").positiveText("确认").negativeText("取消").callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        mPresenter.cancelOrder(orderNo);
                        mPresenter.trackLocation(orderNo,merchantId,"2");
                        super.onPositive(dialog);
                    }
                }).build();
        materialDialog.show();
    }

    @Override
    public void onConfirmClick(View v, final String orderNo, final int merchantId, final int position) {
        // Confirming has no dialog; the request and the tracking event with action "1" go out at
        // once.
        mPresenter.confirmOrder(orderNo);
        mPresenter.trackLocation(orderNo,merchantId,"1");

    }

    @Override
    public void onCompleteClick(View v, final String orderNo, final int merchantId, final int position) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity()).title("警告")
                .content("确认完成订单吗?").positiveText("确认").negativeText("取消").callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        mPresenter.completeOrder(orderNo);
                        super.onPositive(dialog);
                    }
                }).build();
        materialDialog.show();
    }

    @Override
    public void onScanPayClick(View v, final String orderNo, int position) {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.please_choose_pay_method)
                .items(R.array.scan_pay)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Item index 0 maps to WECHAT_CHOSEN, and every other index maps to
                        // ALIPAY_CHOSEN.
                        int payMethodChosen = which == 0 ? WECHAT_CHOSEN : ALIPAY_CHOSEN;
                        Bundle bundle = new Bundle();
                        bundle.putString("ORDERNOKEY", orderNo);
                        bundle.putInt("PAYMETHODCHOSEN", payMethodChosen);
                        Intent intent = new Intent(getActivity(), ScannerActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        dialog.dismiss();
                        return false;
                    }
                }).show();
    }

    @Override
    public void onPhoneClick(View v, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves the call to the user.
        Intent phoneCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        phoneCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(phoneCall);
    }

    @Override
    public void showErrorMessage(String orderNo, String error) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Only list requests pass an empty order number; an order action's error leaves paging alone.
        if ("".equals(orderNo) && RecyclerViewStateUtils.getFooterViewState(mOrderRv) == LoadingFooter.State.Loading) {
            // Undoes the mPage++ from onLoadNextPage, so when page 3 fails mPage drops back to 2
            // and the next scroll asks for page 3 again.
            mPage--;
            RecyclerViewStateUtils.setFooterViewState(mOrderRv, LoadingFooter.State.Normal);
        }
        ShowUtils.show(error);
    }

    @Override
    public void notifyOrderStatusChanged(String orderNo, String orderStatus) {
        mOrderAdapter.notifyOrderStatusChanged(orderNo, orderStatus);
    }

    @Override
    public void startMusic() {
        // Presenter callbacks arrive after network replies, when the fragment may no longer be
        // attached and getContext() returns null.
        if (getContext() != null) {
            Intent startIntent = new Intent(getContext(), ZMService.class);
            startIntent.setAction("ACTION_START_MUSIC");
            getContext().startService(startIntent);
        }
    }

    @Override
    public void stopMusic() {
        if (getContext() != null) {
            Intent startIntent = new Intent(getContext(), ZMService.class);
            startIntent.setAction("ACTION_PAUSE_MUSIC");
            getContext().startService(startIntent);
        }
    }

    @Override
    public void showDataLoading() {
        // Keeps a refresh that is already showing from being restarted when start() runs again.
        if (!mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Called when the list is scrolled to its end; a footer already in Loading state means a page
     * request is pending, so the call returns without asking again.
     */
    protected EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mOrderRv);
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            // For example, with a total of 45 and pages of 20, loads continue at 20 and 40 and
            // stop at 45, when the footer switches to TheEnd.
            if (mCurrentSize < mCount) {
                mPage++;
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mOrderRv, 20, LoadingFooter.State.Loading, null);
                mPresenter.loadOrders(mPage, mKeyWords);
            } else {
                mLoadMore = false;
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mOrderRv, 20, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * Handles the debounced search messages; for either message type it reloads page 1 with
     * whatever mKeyWords holds after the switch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEARCH_CLEAR:
                    break;
                case SEARCHING:
                    mKeyWords = (String) msg.obj;
                    // Row 1 is the first order below the blank header.
                    mOrderRv.scrollToPosition(1);
                    break;
            }
            mPresenter.loadOrders(1, mKeyWords);
        }
    };

}
