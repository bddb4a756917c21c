/*
 * Shows one paged list of sale records. When the view is created it picks a presenter backed by
 * either the uncompleted or the completed remote source, according to the status code passed to
 * newInstance. The presenter calls back into this view: initData replaces the list with page 1,
 * addRecords appends later pages, showErrorMsg reports failures, and showLoadingIndicator drives
 * the pull-to-refresh spinner. These callbacks, the swipe-refresh listener and the endless-scroll
 * listener all share the paging state in mPage, mCount and mCurrentSize.
 */
package me.zhai.nami.merchant.points.agent.agentsalerecord;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.points.SaleRecordModel;
import me.zhai.nami.merchant.data.source.points.SalesCompRemoteDataResource;
import me.zhai.nami.merchant.data.source.points.SalesUnCompRemoteDataResource;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.views.EndlessRecyclerOnScrollListener;
import me.zhai.nami.merchant.views.HeaderAndFooterRecyclerViewAdapter;
import me.zhai.nami.merchant.views.LoadingFooter;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;
import me.zhai.nami.merchant.views.RecyclerViewStateUtils;

public class SaleRecordListFragment extends Fragment implements SaleRecordContract.View,
        SaleRecordListAdapter.OnRecordClickListener {

    // 数据
    private static final String ARG_STATUS_CODE = "ARG_STATUS_CODE";
    /**
     * These codes are passed to newInstance. Only UNCOMP_STATUS_CODE selects the uncompleted
     * source; any other value selects the completed one.
     */
    public static final int UNCOMP_STATUS_CODE = 1;
    public static final int COMP_STATUS_CODE = 2;

    // 参数
    private int mStatusCode;
    /**
     * Holds the last page requested or reported by the server. It is incremented before a
     * next-page load and decremented again if that load fails.
     */
    private int mPage = 1;
    private int mPerSize = 20;
    /**
     * mCount comes from the server's page info and mCurrentSize counts the records loaded so far;
     * the scroll listener compares the two to decide whether to load more.
     */
    private int mCount;
    private int mCurrentSize;

    // 视图
    private SaleRecordContract.Presenter mPresenter;
    private RecyclerViewEmptySupport mItemRv;
    private SaleRecordListAdapter mAdapter;

    public SaleRecordListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SaleRecordListFragment.
     */
    public static SaleRecordListFragment newInstance(int statusCode) {
        SaleRecordListFragment fragment = new SaleRecordListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STATUS_CODE, statusCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mStatusCode stays 0, which selects the completed source below.
        if (getArguments() != null) {
            mStatusCode = getArguments().getInt(ARG_STATUS_CODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sale_record_list, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        FontHelper.applyFont(getActivity(), view, "fonts/Zhaimi-Medium.ttf");

        final SwipeRefreshLayout srl = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        srl.setColorSchemeResources(R.color.style_color_accent);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting mPage keeps paging consistent until initData replaces it with the
                // server's current page.
                mPage = 1;
                mPresenter.start();
            }
        });

        View emptyView = view.findViewById(R.id.empty_view);
        mItemRv = (RecyclerViewEmptySupport) view.findViewById(R.id.item_rv);
        mItemRv.setEmptyView(emptyView);
        mItemRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SaleRecordListAdapter();
        // The wrapper lets the footer state show below the rows; the click listener goes on the
        // inner adapter, which binds the rows.
        HeaderAndFooterRecyclerViewAdapter adapterWrapper = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        mAdapter.setOnRecordClickListener(this);
        mItemRv.setAdapter(adapterWrapper);

        mItemRv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mItemRv);
                // Returns early while a page is already loading, so fast scrolling does not
                // request the same page twice.
                if (state == LoadingFooter.State.Loading) {
                    return;
                }

                if (mCurrentSize < mCount) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mItemRv, mPerSize, LoadingFooter.State.Loading, null);
                    // This is a pre-increment: after page 1 it requests page 2 and leaves mPage at
                    // 2.
                    mPresenter.loadRecords(++mPage);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mItemRv, mPerSize, LoadingFooter.State.TheEnd, null);
                }
            }
        });

        // The presenter's constructor calls setPresenter on this fragment, which assigns
        // mPresenter. The new object is therefore not stored here, and mPresenter is non-null by
        // the start call below.
        if (mPresenter == null) {
            if (mStatusCode == UNCOMP_STATUS_CODE) {
                new SaleRecordPresenter(SalesUnCompRemoteDataResource.getINSTANCE(), this);
            } else {
                new SaleRecordPresenter(SalesCompRemoteDataResource.getINSTANCE(), this);
            }
        }
        mPresenter.start();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setPresenter(SaleRecordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initData(SaleRecordModel.DataEntity data) {
        // A first page resets all paging state, and mCurrentSize restarts from this page's size
        // instead of adding to the old count.
        mPage = data.getPage().getCurrent();
        mCount = data.getPage().getCount();
        mCurrentSize = data.getResultList().size();
        mAdapter.addHead(data.getResultList());
    }

    @Override
    public void showErrorMsg(String message) {
        ShowUtils.show(message);
        // A Loading footer means the failed request was a next-page load. mPage steps back, e.g.
        // from 3 to 2, so the next scroll asks for page 3 again.
        if (RecyclerViewStateUtils.getFooterViewState(mItemRv) == LoadingFooter.State.Loading) {
            mPage--;
            RecyclerViewStateUtils.setFooterViewState(mItemRv, LoadingFooter.State.Normal);
        }
    }

    @Override
    public void showLoadingIndicator(final boolean active) {
        if (getView() != null) {
            final SwipeRefreshLayout srl = (SwipeRefreshLayout) getView().findViewById(R.id.refresh_layout);
            // If the refresh layout is disabled, it is left untouched.
            if (!srl.isEnabled()) {
                return;
            }

            // 确保SwipeRefreshLayout已经被初始化并填充
            srl.post(new Runnable() {
                @Override public void run() {
                    srl.setRefreshing(active);
                }
            });
        }
    }

    @Override
    public void addRecords(List<SaleRecordModel.DataEntity.SaleRecordResult> resultList) {
        mAdapter.addTail(resultList);
        // This adds to the running count, so the scroll listener stops loading once mCurrentSize
        // reaches mCount.
        mCurrentSize += resultList.size();
        RecyclerViewStateUtils.setFooterViewState(mItemRv, LoadingFooter.State.Normal);
    }

    @Override
    public void onRefundHintClick(View v, String recordNo) {
        startActivity(RefundDetailActivity.getInstance(getActivity(), recordNo));
    }
}
