/*
 * Shows the goods that can be taken on as an agent for points, as a paged, pull-to-refresh list,
 * and acts as the view side of a presenter. The factory stores search mode and catalog id as
 * arguments, which onCreate reads. onViewCreated builds the list, creates a presenter if none was
 * set and, outside search mode, starts loading page 1. The presenter sends page 1 to initData and
 * later pages to addCommodities, which keep mPage, mCount, mPerSize and mCurrentSize current for
 * the scroll listener's next-page check. A local ORDER_TYPE_CHANGE broadcast, registered in
 * onResume and removed in onDestroyView, changes the sort order or reloads the list.
 */
package me.zhai.nami.merchant.points.agent.commodity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.points.CommodityModel;
import me.zhai.nami.merchant.data.source.points.CommodityRemoteDataSource;
import me.zhai.nami.merchant.points.agent.MyAgentFragment;
import me.zhai.nami.merchant.points.agent.product.ProductActivity;
import me.zhai.nami.merchant.ui.activity.WebViewActivity;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.TrackerUtils;
import me.zhai.nami.merchant.views.EndlessRecyclerOnScrollListener;
import me.zhai.nami.merchant.views.HeaderAndFooterRecyclerViewAdapter;
import me.zhai.nami.merchant.views.LoadingFooter;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;
import me.zhai.nami.merchant.views.RecyclerViewStateUtils;

/**
 * 积分出售Fragment
 */
public class CommodityFragment extends Fragment implements CommodityContract.View, CommodityAdapter.OnItemClickListener {
    //BroadCast
    public static final String ORDER_TYPE_CHANGE = "ORDER_TYPE_CHANGE";

    //BroadCast 排序
    public static final String ORDER_TYPE_TAG = "ORDER_TYPE_TAG";    //Tag for OrderType Serializable


    //用于判定是否为搜索界面的Tag
    private static final String ARG_SEARCH = "ARD_SEARCH";
    /**
     * Catalog argument key; the default 0 makes the presenter leave out the category filter.
     */
    private static final String ARG_CATALOG_ID = "ARD_CATALOG_ID";
    private boolean mIsSearch = false;
    private int mCatalogId = 0;

    private CommodityAdapter mAdapter;

    //List
    private RecyclerViewEmptySupport mItemRv;

    // 自适应加载
    private int mCurrentSize;                 // 当前列表的Item数量
    /**
     * Total reported by the server, compared with mCurrentSize to decide whether more pages exist:
     * with 45 items and 20 per page, sizes 20 and 40 lead to requests for pages 2 and 3, and at 45
     * the footer shows TheEnd.
     */
    private int mCount;                       // 服务器返回的商品数量
    /**
     * Stays 20 until initData replaces it with the server value; it is only passed on to the
     * footer state helper.
     */
    private int mPerSize = 20;                // 每页商品数量, 从服务器获取
    /**
     * Starts at 1; the scroll listener pre-increments it, so it always holds the last page
     * requested.
     */
    private int mPage = 1;                    // 当前请求的页

    //View Model
    private CommodityContract.Presenter mPresenter;

    //刷新本页
    private BroadcastReceiver broadcastReceiver;

    /**
     * @return 对指定排序方案访问的Intent, 传入null使用缺省排序方案(与{@link me.zhai.nami.merchant.points.agent.commodity.CommodityFragment#getBroadCastIntent()}等效)
     */
    public static Intent getBroadCastIntent(OrderType orderType) {
        Intent intent = new Intent();
        intent.setAction(ORDER_TYPE_CHANGE);
        // The extra is added only for a non-null order, so the receiver then reads null and
        // reloads with the order the presenter already has.
        if (orderType != null)
            intent.putExtra(ORDER_TYPE_TAG, orderType);
        return intent;
    }

    /**
     * @return 对缺省排序方案访问的Intent
     */
    public static Intent getBroadCastIntent() {
        return getBroadCastIntent(null);
    }

    /**
     * @param isSearch 是否是搜索界面
     */
    public static CommodityFragment getInstance(boolean isSearch, int catalogId) {
        CommodityFragment fragment = new CommodityFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SEARCH, isSearch);
        args.putInt(ARG_CATALOG_ID, catalogId);
        // Values go through the argument Bundle so they are still there when the system recreates
        // the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // getArguments must be non-null here, so the fragment has to be built with getInstance.
        mIsSearch = getArguments().getBoolean(ARG_SEARCH);
        mCatalogId = getArguments().getInt(ARG_CATALOG_ID);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_to_agent, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        //findViewById
        mItemRv = (RecyclerViewEmptySupport) view.findViewById(R.id.item_rv);
        View emptyView = view.findViewById(R.id.empty_view);
        mItemRv.setEmptyView(emptyView);
        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

        //根据是不是搜索设置下拉刷新可用性
        refreshLayout.setColorSchemeResources(R.color.style_color_accent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the presenter treat the reply as a first page: the spinner
                // is shown and the result goes to initData.
                mPage = 1;
                mPresenter.loadCommodities(mPage);
            }
        });

        // In search mode pull-to-refresh is off, and showLoadingIndicator returns early for a
        // disabled layout, so no spinner appears there.
        refreshLayout.setEnabled(!mIsSearch);
        //RecyclerView
        mItemRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new CommodityAdapter();     //注意Adapter没有数据, 数据通过Presenter获得后手动强制更新

        mAdapter.setOnItemClickListener(this);

        HeaderAndFooterRecyclerViewAdapter adapterWrapper = new HeaderAndFooterRecyclerViewAdapter(mAdapter);

        // The list gets the wrapper, while items are still changed through mAdapter.
        mItemRv.setAdapter(adapterWrapper);

        //Infinity
        mItemRv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mItemRv);
                // A Loading footer means a page request is still open, so more scroll events do
                // not request the same page twice; addCommodities sets it back to Normal.
                if (state != LoadingFooter.State.Loading) {
                    // 判断显示列表中的项的总数是否超过了从服务器返回的项的总数
                    if (mCurrentSize < mCount) {
                        // loading more
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), mItemRv, mPerSize, LoadingFooter.State.Loading, null);
                        // Pre-increment so the page sent is the one after the last loaded, and
                        // mPage records it.
                        mPresenter.loadCommodities(++mPage);
                    } else {
                        // the end
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), mItemRv, mPerSize, LoadingFooter.State.TheEnd, null);
                    }
                }
            }
        });

        //绑定View和Presenter
        if (mPresenter == null) {
            // Made only if setPresenter has not already supplied one; the CommodityPresenter
            // constructor calls setPresenter itself, which sets this field too.
            mPresenter = new CommodityPresenter(CommodityRemoteDataSource.getINSTANCE(), this);
        }

        //不是搜索界面告之有Catalog Id
        if (!mIsSearch) {
            // The search screen loads nothing here; in the presenter, setKeywords is what triggers
            // a load in that mode.
            mPresenter.setCatalogId(mCatalogId);
            mPresenter.start();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        //避免重复注册
        if (broadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ORDER_TYPE_CHANGE);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                OrderType orderType = (OrderType) intent.getSerializableExtra(ORDER_TYPE_TAG);
                // With an order the presenter stores it and reloads page 1; without one, start
                // reloads page 1 with the current order.
                if (orderType != null) {
                    mPresenter.setSortBy(orderType);
                } else {
                    mPresenter.start();
                }
            }
        };
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (broadcastReceiver != null) {
            // Cleared after unregistering so the next onResume does not try to unregister it
            // again.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void setPresenter(CommodityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 确定代理商品
     *
     * @param v      v
     * @param id     id
     * @param points 价格(单位: 积分)
     */
    @Override
    public void onApplyClick(View v, final int id, double points) {
        // Points are cut to an int for %d, so 150.7 shows as 150; Locale.CHINA fixes how the
        // number is formatted.
        String content = String.format(Locale.CHINA, "代理该商品需花费%d积分\n确定代理吗?", (int) points);
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).content(content).positiveText("确定").negativeText("取消").callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {

                //Track
                Map<String, Object> map = new HashMap<>();
                map.put("item_id", id);
                // The event id string is passed as it stands, along with the item id.
                TrackerUtils.trackNormalBtn(map, "42");

                // The apply request is sent only on confirm; cancel just closes the dialog.
                mPresenter.applyToSell(id);
                super.onPositive(dialog);
            }
        }).build();
        dialog.show();
    }

    //点击商品看详情
    @Override
    public void onItemClick(View v, int id) {
        startActivity(ProductActivity.getInstance(getActivity(), id));
    }

    //****************MVP中View************************
    @Override
    public void initData(CommodityModel.DataEntity commodityData) {

        //Info
        mPage = commodityData.getPage().getCurrent();
        mCount = commodityData.getPage().getCount();
        mPerSize = commodityData.getPage().getPer();

        //Adapter
        mAdapter.addHead(commodityData.getGoodList());
        mCurrentSize = commodityData.getGoodList().size();
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ShowUtils.show(errorMsg);
    }

    @Override
    public void showApplyConfirmed(String message) {
        // The reply can arrive after the fragment has left its activity, and with no activity
        // there is no context for the dialog.
        if (getActivity() == null) {
            return;
        }

        //提示框
        new MaterialDialog.Builder(getActivity()).content(message).positiveText("去看看").callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // Confirming closes the host activity.
                getActivity().finish();
            }
        }).build().show();

        //重新加载
        mPresenter.loadCommodities(1);
    }

    @Override
    public void addCommodities(List<CommodityModel.DataEntity.CommodityResultModel> goodList) {
        // Adds to the running size used by the next-page check, then sets the footer back to
        // Normal so scrolling can request another page.
        mCurrentSize += goodList.size();
        mAdapter.addTail(goodList);
        RecyclerViewStateUtils.setFooterViewState(mItemRv, LoadingFooter.State.Normal);
    }

    @Override
    public void showLoadingIndicator(final boolean active) {
        if (getView() == null) {
            return;
        }
        final SwipeRefreshLayout srl = (SwipeRefreshLayout) getView().findViewById(R.id.refresh_layout);
        // Disabled only in search mode, so the spinner is never shown there.
        if (!srl.isEnabled()) {
            return;
        }
        // Posting defers the change to the view's message queue, so it runs after any pending
        // layout.
        srl.post(new Runnable() {
            @Override
            public void run() {
                srl.setRefreshing(active);
            }
        });
    }

    @Override
    public void confusedForPoints(String message) {
        if (getActivity() == null) {
            return;
        }
        new MaterialDialog.Builder(getActivity()).content(message).positiveText("去看看").callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // Confirming opens the agent rules screen; there is no cancel button here.
                startActivity(new Intent(getActivity(), AgentRuleActivity.class));
            }
        }).build().show();
    }

    @Override
    public void confusedForClass(String message) {
        if (getActivity() == null) {
            return;
        }

        //显示提示框
        new MaterialDialog.Builder(getActivity()).content(message).positiveText("去看看").negativeText("取消").callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        startActivity(WebViewActivity.getInstance(getActivity(), "规则说明", getString(R.string.exp_rule_url)));
                        super.onPositive(dialog);
                    }
                }
        ).build().show();
    }

    @Override
    public void scrollToTop() {
        if (getView() == null) {
            return;
        }
        final RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.item_rv);
        // Posted so the scroll runs after any pending layout of newly added items.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void notifyAgentChanged() {
        // Sent after an apply succeeds, so the screen listening for MyAgentFragment's broadcast
        // can refresh.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(MyAgentFragment.getBroadCastIntent());
    }
}
