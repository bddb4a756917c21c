/*
 * Shows a paged list of convert records for one period, ACTIVE or IN_ACTIVE, which is passed in
 * through the fragment arguments. The presenter drives loading. start(), called when the activity
 * is created and on pull-to-refresh, delivers the first page to initConvertRecords, which resets
 * the paging counters. Scrolling to the end asks the presenter for the next page, and those rows
 * arrive through addConvertRecords. A failed page load comes back through showErrorMsg, which
 * rolls the page number back. The list footer moves between Loading, Normal and a final state:
 * Expired for ACTIVE, which opens the inactive screen when tapped, or TheEnd for IN_ACTIVE.
 */
package me.zhai.nami.merchant.points.convertrecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.points.ConvertRecordModel;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.views.EndlessRecyclerOnScrollListener;
import me.zhai.nami.merchant.views.HeaderAndFooterRecyclerViewAdapter;
import me.zhai.nami.merchant.views.LoadingFooter;
import me.zhai.nami.merchant.views.RecyclerViewStateUtils;

public class ConvertRecordFragment extends Fragment implements ConvertContract.View {
    private static final String PERIOD_TAG = "PERIOD_TAG";
    public static final int IN_ACTIVE = 0;
    public static final int ACTIVE = 1;


    private ConvertContract.Presenter mPresenter;

    /**
     * Period read from the arguments in onCreate. It decides which final footer is shown once
     * every record is loaded.
     */
    private int mPeriodSelected;

    private View mEmptyView;
    private RecyclerView mRecyclerView;
    private ConvertRecordAdapter mAdapter;

    /**
     * Paging state. mPage is the last requested page, mCount the server's total, mCurrentSize the
     * rows shown so far, and mPerSize the page size given to the footer. mPerSize stays 20 until
     * the first response replaces it.
     */
    private int mPage = 1;
    private int mCount;
    private int mCurrentSize;
    private int mPerSize = 20;

    public ConvertRecordFragment() {
        // Required empty public constructor
    }

    public static ConvertRecordFragment getInstance(int paramTag) {
        ConvertRecordFragment fragment = new ConvertRecordFragment();
        Bundle args = new Bundle();
        args.putInt(PERIOD_TAG, paramTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPeriodSelected = getArguments().getInt(PERIOD_TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_convert_record_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        FontHelper.applyFont(getActivity(), view, "fonts/Zhaimi-Medium.ttf");

        mEmptyView = view.findViewById(R.id.empty_view);
        mEmptyView.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter is wrapped so the paging footer can be attached through
        // RecyclerViewStateUtils.
        mAdapter = new ConvertRecordAdapter(mPeriodSelected);

        HeaderAndFooterRecyclerViewAdapter adapterWrapper = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(adapterWrapper);

        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                // Scroll callbacks can fire repeatedly while a page is in flight. Bailing out on
                // Loading keeps mPage from being incremented twice.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }

                // Example: count 45, page size 20. After the first page 20 < 45, so page 2 is
                // requested. After page 3, 45 is not below 45 and the final footer is shown
                // instead.
                if (mCurrentSize < mCount) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, mPerSize, LoadingFooter.State.Loading, null);
                    // The pre-increment sends the next page number. showErrorMsg undoes it if the
                    // load fails.
                    mPresenter.loadRecords(++mPage);
                } else {
                    // Everything is loaded here. ACTIVE offers a link to the inactive records,
                    // IN_ACTIVE just marks the end, and any other period leaves the footer alone.
                    if (mPeriodSelected == ACTIVE) {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, mPerSize, LoadingFooter.State.Expired, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), ConvertRecordInactiveActivity.class));
                            }
                        });
                    } else if (mPeriodSelected == IN_ACTIVE) {
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                    }
                }
            }

        });

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.style_color_accent);
        // The spinner's end offset is 64dp, converted to pixels for this device.
        refreshLayout.setProgressViewOffset(false, 0, DensityUtil.dip2px(getActivity(), 64));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh re-runs start, so the first page goes through initConvertRecords again
                // and the counters are reset.
                mPresenter.start();
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The presenter must already be set through setPresenter here, or this call fails on null.
        mPresenter.start();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setPresenter(ConvertContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showErrorMsg(String message) {
        ShowUtils.show(message);
        // Only a next-page load sets the footer to Loading. Decrementing mPage means the next
        // scroll retries the same page. Resetting the footer to Normal lets onLoadNextPage run
        // again.
        if (RecyclerViewStateUtils.getFooterViewState(mRecyclerView) == LoadingFooter.State.Loading) {
            mPage--;
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
        }
    }

    @Override
    public void showLoadingIndicator(final boolean active) {
        // Can be reached after the view is gone, when there is no layout to update.
        if (getView() == null) {
            return;
        }
        final SwipeRefreshLayout srl =
                (SwipeRefreshLayout) getView().findViewById(R.id.refresh_layout);

        // Make sure setRefreshing() is called after the layout is done with everything else.
        if (srl.isEnabled()) {
            srl.post(new Runnable() {
                @Override
                public void run() {
                    srl.setRefreshing(active);
                }
            });
        }
    }

    @Override
    public void initConvertRecords(ConvertRecordModel.DataEntity data) {
        // Paging state is replaced from the server's page info. mCurrentSize counts only this
        // list, not earlier loads.
        mPage = data.getPage().getCurrent();
        mCurrentSize = data.getMarkConvertList().size();
        mPerSize = data.getPage().getPer();
        mCount = data.getPage().getCount();

        // The first page goes in through addHead, while later pages go in through addTail.
        mAdapter.addHead(data.getMarkConvertList());

        // When the first page already holds every record (for example count 7, list size 7),
        // ACTIVE shows the Expired footer at once. IN_ACTIVE sets no footer here.
        if (mCurrentSize == mCount) {
            if (mPeriodSelected == ACTIVE) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, mPerSize, LoadingFooter.State.Expired, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), ConvertRecordInactiveActivity.class));
                    }
                });
            }
        }
    }

    @Override
    public void addConvertRecords(List<ConvertRecordModel.DataEntity.ConvertRecord> markConvertList) {
        mAdapter.addTail(markConvertList);
        // Keeps the running total that onLoadNextPage compares with mCount.
        mCurrentSize += markConvertList.size();
        // Clears the Loading state so the next scroll to the end can fetch again.
        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
    }
}
