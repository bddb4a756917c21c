/*
 * Loads purchase orders page by page into PurchaseHistoryAdapter; both swipe-to-refresh and
 * reaching the end of the list call loadOrders. mPage, mPages and mLoading decide whether another
 * page is fetched: only when no request is running and the last loaded page is below the server's
 * page count. The adapter reports card taps and its two buttons back here. Cancel and
 * confirm-receipt go to the server after a dialog, and payment runs through the Alipay SDK on a
 * worker thread. Each successful action reloads from page 1.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.PurchaseAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.Purchase;
import me.zhai.nami.merchant.datamodel.PurchaseWrap;
import me.zhai.nami.merchant.datamodel.RestSuccess;
import me.zhai.nami.merchant.ui.adapter.PurchaseHistoryAdapter;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.alipay.PayResult;
import me.zhai.nami.merchant.views.EndlessRecyclerOnScrollListener;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The store's purchase orders, newest first and paged. A card expands to its goods; its buttons
 * cancel an order awaiting confirmation, confirm receipt of one in delivery, or pay an unpaid
 * alipay order.
 */
public class PurchaseHistoryActivity extends BaseActivity
        implements PurchaseHistoryAdapter.OnRecyclerViewItemClickListener {
    private PurchaseAPI mPurchaseAPI;
    private PurchaseHistoryAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Last page that loaded successfully. It moves only when a response succeeds, so a failed
     * request leaves it where it was.
     */
    private int mPage = 1;
    /**
     * Total page count from the last response. Starting at 1 blocks paging until the first answer
     * arrives.
     */
    private int mPages = 1;
    /**
     * True while a list request is out. Only the scroll listener checks it; the refresh listener
     * does not.
     */
    private boolean mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_purchase_history, null, false);
        setContentView(view);
        FontHelper.applyFont(this, view, "fonts/Zhaimi-Medium.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mPurchaseAPI = APIServiceGenerator.generate(PurchaseAPI.class, this);

        RecyclerViewEmptySupport historyRv = (RecyclerViewEmptySupport) findViewById(R.id.purchase_history_rv);
        historyRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PurchaseHistoryAdapter(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        historyRv.setAdapter(mAdapter);
        historyRv.setEmptyView(findViewById(R.id.purchase_history_empty_tv));
        historyRv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                // Example: after page 2 of 3 loads, reaching the end asks for page 3; once mPage
                // is 3, nothing more is requested.
                if (!mLoading && mPage < mPages) {
                    loadOrders(mPage + 1);
                }
            }
        });

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.purchase_history_srly);
        mRefreshLayout.setColorSchemeResources(R.color.style_color_accent);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders(1);
            }
        });
        loadOrders(1);
    }

    /**
     * Page 1 replaces the list, later pages are appended.
     */
    private void loadOrders(final int page) {
        mLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        mPurchaseAPI.listPurchasedOrders(params, new Callback<PurchaseWrap>() {
            @Override
            public void success(PurchaseWrap purchaseWrap, Response response) {
                // Both the flag and the spinner are reset before the result is checked, so a
                // refused response leaves neither stuck.
                mLoading = false;
                mRefreshLayout.setRefreshing(false);
                if (purchaseWrap.isSuccess()) {
                    mPage = page;
                    mPages = purchaseWrap.getData().getPaging().getPages();
                    // Passing true for page 1 makes the adapter replace its orders instead of
                    // appending them.
                    mAdapter.setupOrders(purchaseWrap.getData().getPurchaseOrders(), page == 1);
                } else {
                    ShowUtils.show(purchaseWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mLoading = false;
                mRefreshLayout.setRefreshing(false);
                ShowUtils.show(R.string.net_error_message);
            }
        });
    }

    @Override
    public void onItemClick(View itemView, PurchaseHistoryAdapter.PurchaseViewHolder viewHolder,
                            Purchase purchase, int position) {
        RecyclerView goodsRv = viewHolder.getRecyclerView();
        // The expanded state lives on the view holder, and a fresh goods adapter is built each
        // time the card expands.
        if (viewHolder.isViewExpanded()) {
            goodsRv.setVisibility(View.GONE);
            viewHolder.getExpandCollapse().setText("▼ 订单详情");
            viewHolder.setIsViewExpanded(false);
        } else {
            goodsRv.setLayoutManager(new LinearLayoutManager(this));
            goodsRv.setAdapter(new DetailsAdapter(purchase.getDetails()));
            goodsRv.setVisibility(View.VISIBLE);
            viewHolder.getExpandCollapse().setText("▲ 订单详情");
            viewHolder.setIsViewExpanded(true);
        }
    }

    @Override
    public void onBlueClick(View view, final Purchase purchase, int position) {
        // The status is matched by its exact display text. Orders in delivery get a receipt
        // confirmation; every other status goes to payment.
        if ("配送中".equals(purchase.getStatus())) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.purchase_complete_confirm)
                    .setNegativeButton(R.string.purchase_cancel, null)
                    .setPositiveButton(R.string.purchase_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPurchaseAPI.completeOrder(String.valueOf(purchase.getId()), new ActionCallback());
                        }
                    })
                    .show();
        } else {
            pay(purchase);
        }
    }

    @Override
    public void onGreyClick(View view, final Purchase purchase, int position) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.purchase_cancel_confirm)
                .setNegativeButton(R.string.purchase_cancel, null)
                .setPositiveButton(R.string.purchase_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPurchaseAPI.cancelOrder(String.valueOf(purchase.getId()), new ActionCallback());
                    }
                })
                .show();
    }

    /**
     * Pays an unpaid alipay order with its payUrl as the order info, off the main thread; the
     * list is reloaded only when alipay reports the payment done ("9000").
     */
    private void pay(final Purchase purchase) {
        // PayTask.pay blocks until the payment screen returns, so it runs on its own thread. The
        // result is posted back with runOnUiThread before any view or request is touched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PayResult payResult = new PayResult(
                        new PayTask(PurchaseHistoryActivity.this).pay(purchase.getPayUrl()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any other status, including a payment the user backed out of, only shows
                        // the message and leaves the list as it is.
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            loadOrders(1);
                        } else {
                            ShowUtils.show("支付未完成");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reloads the list after a cancel or a confirmed receipt, or shows why it was refused.
     */
    private class ActionCallback implements Callback<RestSuccess> {
        @Override
        public void success(RestSuccess restSuccess, Response response) {
            if (restSuccess.isSuccess()) {
                // Reloading page 1 replaces the whole list, so the changed order shows its new
                // status.
                loadOrders(1);
            } else {
                ShowUtils.show(restSuccess.getData().getError());
            }
        }

        @Override
        public void failure(RetrofitError error) {
            ShowUtils.show(R.string.net_error_message);
        }
    }

    /**
     * The goods of one order, a line each.
     */
    private static class DetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Purchase.DetailsEntity> details;

        DetailsAdapter(List<Purchase.DetailsEntity> details) {
            // A null detail list becomes an empty one, so binding and getItemCount never meet
            // null.
            this.details = details == null ? new ArrayList<Purchase.DetailsEntity>() : details;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a plain TextView built in code. The holder is an empty anonymous
            // subclass because RecyclerView.ViewHolder is abstract.
            TextView lineTv = new TextView(parent.getContext());
            lineTv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(lineTv) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Example: quantity 3, unit box and price 12.5 show as "×3box  ￥12.50". The price is
            // printed as given, not multiplied by the quantity.
            Purchase.DetailsEntity detail = details.get(position);
            ((TextView) holder.itemView).setText(String.format(Locale.CHINA, "%s  ×%d%s  ￥%.2f",
                    detail.getProductName(), detail.getProductQuantity(), detail.getProductUnit(),
                    detail.getProductPrice()));
        }

        @Override
        public int getItemCount() {
            return details.size();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public String getPageTitle() {
        return "进货记录";
    }

    @Override
    public int getPageId() {
        return 0;
    }
}
