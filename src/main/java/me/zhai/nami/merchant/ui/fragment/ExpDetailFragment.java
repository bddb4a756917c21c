/*
 * Lists experience history entries for one period. Entries are loaded page by page through
 * StoreAPI and appended to mExpItemList as the user scrolls down. The period string given to
 * newInstance picks the day window sent with each request. mIsLoading lets only one request run at
 * a time. mPage tracks the last page asked for and is corrected from the server's page object, and
 * mIsLoadComp stops further requests once the last page is reached. The first page loads as soon
 * as the view is created.
 */
package me.zhai.nami.merchant.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.StoreAPI;
import me.zhai.nami.merchant.datamodel.ExpHistoryWrap;
import me.zhai.nami.merchant.ui.adapter.ExpHistoryAdapter;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExpDetailFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the period and onCreate reads it back.
     */
    private static final String TYPE_PERIOD = "TYPE_PERIOD";
    private int mPage;
    private String mPeriod;
    private ExpHistoryAdapter mAdapter;
    /**
     * True while a request is in flight; both the success and the failure callback clear it.
     */
    private boolean mIsLoading;
    private StoreAPI mStoreAPI;
    /**
     * Set once the server's current page reaches its page count; after that the scroll listener
     * stops loading.
     */
    private boolean mIsLoadComp;
    private List<ExpHistoryWrap.DataEntity.StoreStatementsListEntity> mExpItemList = new ArrayList<>();
    /**
     * Reused for every request; page and dayNum are overwritten each time.
     */
    private HashMap<String, Integer> queryMap = new HashMap<>();

    public static ExpDetailFragment newInstance(String period) {
        ExpDetailFragment fragment = new ExpDetailFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_PERIOD, period);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments mPeriod stays null and requests fall back to 7 days.
            mPeriod = getArguments().getString(TYPE_PERIOD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exp_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new ExpHistoryAdapter();
        // The adapter gets the same list object that later loads fill, and that list is handed to
        // it again after each load.
        mAdapter.setExpItemList(mExpItemList);
        RecyclerViewEmptySupport recyclerView = (RecyclerViewEmptySupport) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);

        View emptyView = view.findViewById(R.id.ns_empty_view);
        TextView emptyContentTv = (TextView) view.findViewById(R.id.empty_content_tv);
        emptyContentTv.setText("空空如也");
        recyclerView.setEmptyView(emptyView);

        mStoreAPI = APIServiceGenerator.generate(StoreAPI.class, getActivity());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward or zero scroll can trigger a load.
                if (dy >= 0) {
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findLastCompletelyVisibleItemPosition();
                    // Loads when the last fully visible position plus the visible count reaches
                    // the total, e.g. 20 items, 8 visible and last fully visible 12 gives 20 >=
                    // 20. With an empty list the position is -1 and the count is 0, so -1 >= 0
                    // fails and no load starts.
                    if (lastVisibleItemPosition + visibleItemCount >= totalItemCount && !mIsLoading && !mIsLoadComp) {
                        // mPage is bumped before the call; a failure rolls it back to page - 1.
                        mPage++;
                        loadExpHistory(mPage);
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            }
        });

        // The first page is requested directly; mPage is only set when this response arrives.
        loadExpHistory(1);
    }

    private void loadExpHistory(final int page) {
        // A call made while another request is running is dropped and not retried.
        if (!mIsLoading) {
            mIsLoading = true;
            queryMap.put("page", page);
            // Week, month and season give 7, 30 and 90 days; a null or unknown period keeps 7.
            int dayNum = 7;
            if (TextUtils.equals(mPeriod, ExpContainerFragment.TYPE_WEEK)) {
                dayNum = 7;
            } else if (TextUtils.equals(mPeriod, ExpContainerFragment.TYPE_MONTH)) {
                dayNum = 30;
            } else if (TextUtils.equals(mPeriod, ExpContainerFragment.TYPE_SEASON)) {
                dayNum = 90;
            }
            queryMap.put("dayNum", dayNum);
            mStoreAPI.getExpHistory(queryMap, new Callback<ExpHistoryWrap>() {
                @Override
                public void success(ExpHistoryWrap expHistoryWrap, Response response) {
                    mIsLoading = false;
                    if (expHistoryWrap.isSuccess()) {
                        // Page 1 replaces the list; later pages append to it.
                        if (page == 1) {
                            mExpItemList.clear();
                        }
                        mExpItemList.addAll(expHistoryWrap.getData().getStoreStatementsList());
                        mAdapter.setExpItemList(mExpItemList);
                        // The server's current page overrides the local counter; e.g. current 3 of
                        // 3 pages sets mIsLoadComp to true.
                        mPage = expHistoryWrap.getData().getPageObject().getCurrent();
                        mIsLoadComp = mPage >= expHistoryWrap.getData().getPageObject().getPages();
                    } else {
                        ShowUtils.show(expHistoryWrap.getData().getError());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mIsLoading = false;
                    // Restores the counter so the next scroll asks for the same page again.
                    mPage = page - 1;
                    ShowUtils.show(R.string.net_error_message);
                }
            });
        }
    }
}
