/*
 * Shows the points change records for one period as a paged list with pull-to-refresh and
 * load-on-scroll. The period given to newInstance picks which data source the presenter is built
 * with in onResume. The presenter then calls back into initData for page one and addModels for
 * later pages. mPage, mCount and mCurrentSize are shared between those callbacks and the scroll
 * listener, which uses them to decide whether to request another page or mark the end.
 */
package me.zhai.nami.merchant.points.pointsrecord.recordlist;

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
import me.zhai.nami.merchant.data.source.points.PointsChangeLogModel;
import me.zhai.nami.merchant.data.source.points.PointsMonthlyDataSource;
import me.zhai.nami.merchant.data.source.points.PointsSeasonDataSource;
import me.zhai.nami.merchant.data.source.points.PointsWeeklyDataSource;
import me.zhai.nami.merchant.points.pointsrecord.PointsRecordActivity;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.views.EndlessRecyclerOnScrollListener;
import me.zhai.nami.merchant.views.HeaderAndFooterRecyclerViewAdapter;
import me.zhai.nami.merchant.views.LoadingFooter;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;
import me.zhai.nami.merchant.views.RecyclerViewStateUtils;

public class RecordListFragment extends Fragment implements RecordListContract.View {
    /**
     * Bundle key for the period; the three values below are what onResume switches on.
     */
    public static final String PERIOD_TAG = "PERIOD_TAG";
    public static final int WEEKLY_TAG = 7;
    public static final int MONTHLY_TAG = 30;
    public static final int SEASON_TAG = 90;

    // UI
    private RecordListAdapter adapter;
    private RecyclerViewEmptySupport mRecyclerView;

    // Data
    private int mPeriodSelected = 7;
    /**
     * Paging state. mPage is the last page asked for, mCount the total the server reports, and
     * mCurrentSize how many records are loaded; the code compares mCount and mCurrentSize as
     * record counts. mPerSize is passed to the footer helper and replaced by the server's page
     * size in initData.
     */
    private int mPage = 1;
    private int mCount;
    private int mCurrentSize;
    private int mPerSize = 20;

    private RecordListContract.Presenter mPresenter;


    public static RecordListFragment newInstance(int period) {
        RecordListFragment fragment = new RecordListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(PERIOD_TAG, period);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments keeps the weekly default of 7.
        if (getArguments() != null) {
            mPeriodSelected = getArguments().getInt(PERIOD_TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        FontHelper.applyFont(getContext(), view, "fonts/Zhaimi-Medium.ttf");

        SwipeRefreshLayout mRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.refresh_layout);

        mRefreshLayout.setColorSchemeResources(R.color.style_color_accent);
        mRefreshLayout.setProgressViewOffset(false, 0, DensityUtil.dip2px(getActivity(), 64));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before start so later scrolls count from page one again; start itself
                // always requests page one.
                mPage = 1;
                mPresenter.start();
            }
        });

        // EmptyView
        View emptyView = view.findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerViewEmptySupport) view.findViewById(R.id.record_rv);
        mRecyclerView.setEmptyView(emptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new RecordListAdapter();
        // The records adapter is wrapped so footer states can be set on the list. The fragment
        // keeps the inner adapter to feed data into it.
        HeaderAndFooterRecyclerViewAdapter adapterWrapper = new HeaderAndFooterRecyclerViewAdapter(adapter);

        mRecyclerView.setAdapter(adapterWrapper);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
                // Ignore repeated scroll-end events while a page is still loading, so the same
                // page isn't asked for twice.
                if (state == LoadingFooter.State.Loading) {
                    return;
                }

                // Example with 45 records and 20 per page: after page 1, mCurrentSize is 20 and
                // page 2 is requested. After page 3 it is 45, equal to mCount, so the footer shows
                // the end instead.
                if (mCurrentSize < mCount) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, mPerSize, LoadingFooter.State.Loading, null);
                    // mPage is raised before the request; showErrorMsg lowers it again if that
                    // request fails.
                    mPresenter.loadRecords(++mPage);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, mPerSize, LoadingFooter.State.TheEnd, null);
                }

            }
        });

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // The presenter is built only once. Its constructor calls setPresenter, which fills
        // mPresenter before start is called below; without that callback start would hit a null
        // field.
        if (mPresenter == null) {
            switch (mPeriodSelected) {
                case WEEKLY_TAG:
                    new RecordListPresenter(PointsWeeklyDataSource.getINSTANCE(), this);
                    break;
                case MONTHLY_TAG:
                    new RecordListPresenter(PointsMonthlyDataSource.getINSTANCE(), this);
                    break;
                case SEASON_TAG:
                    new RecordListPresenter(PointsSeasonDataSource.getINSTANCE(), this);
                    break;
                // Any period other than the three tags falls back to the weekly source.
                default:
                    new RecordListPresenter(PointsWeeklyDataSource.getINSTANCE(), this);
                    break;
            }
        }

        // Runs on every resume, so returning to the screen reloads page one.
        mPresenter.start();

        super.onResume();
    }

    @Override
    public void setPresenter(RecordListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoadingIndicator(final boolean active) {

        // The presenter may call back after the view is destroyed, when there is no layout left to
        // update.
        if (getView() == null) {
            return;
        }
        final SwipeRefreshLayout srl = (SwipeRefreshLayout) getView().findViewById(R.id.refresh_layout);

        // Make sure setRefreshing() is called after the layout is done with everything else.
        srl.post(new Runnable() {
            @Override
            public void run() {
                srl.setRefreshing(active);
            }
        });
    }

    @Override
    public void initData(PointsChangeLogModel.DataEntity dataEntity) {
        // Paging state is taken from the server's answer rather than the local counter, so a
        // refresh resets all of it together.
        mPage = dataEntity.getPage().getCurrent();
        mCount = dataEntity.getPage().getCount();
        mCurrentSize = dataEntity.getMarkRecordList().size();
        mPerSize = dataEntity.getPage().getPer();
        adapter.addHead(dataEntity.getMarkRecordList());

        // Records are stored even if the fragment is detached. Only the points total needs the
        // host activity, which must be a PointsRecordActivity or the cast fails.
        if (getActivity() == null) {
            return;
        }
        ((PointsRecordActivity) getActivity()).setPoints(dataEntity.getMarks());
    }

    @Override
    public void addModels(List<PointsChangeLogModel.DataEntity.MarkRecord> markRecordList) {
        adapter.addTail(markRecordList);
        // Keeps the loaded count in step with the adapter so the next scroll check compares
        // against mCount correctly.
        mCurrentSize += markRecordList.size();
        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
    }

    @Override
    public void showErrorMsg(String error) {
        ShowUtils.show(error);
        // A failed next-page request gives its page back and lets the next scroll try again.
        if (mRecyclerView != null
                && RecyclerViewStateUtils.getFooterViewState(mRecyclerView) == LoadingFooter.State.Loading) {
            mPage--;
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
        }
    }

    @Override
    public boolean isActived() {
        // The presenter checks this to skip the network request once the fragment is no longer
        // attached.
        return getActivity() != null;
    }
}
