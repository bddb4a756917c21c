/*
 * Shows experience records for one status, either pending or already credited, with the credited
 * total in a header. Records are paged through ExperienceAPI as the user scrolls. The status
 * argument fixes the type query value in onCreate. In onViewCreated it also sets the heading text
 * and decides whether tapping a row opens InviteCreditDetailActivity. Every onResume restarts from
 * page 1, so the list and the total are refetched each time the screen returns. The scroll
 * listener and loadData share mPage, mIsLoading and mIsLoadComp, and the API client must exist
 * before onResume runs.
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
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.ExperienceAPI;
import me.zhai.nami.merchant.datamodel.StoreRecommendWrap;
import me.zhai.nami.merchant.ui.activity.InviteCreditDetailActivity;
import me.zhai.nami.merchant.ui.adapter.StoreRecommendAdapter;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExperienceHistoryFragment extends Fragment implements StoreRecommendAdapter.OnItemClickListener {

    private static final String ARG_STATUS = "ARG_STATUS";
    /**
     * Holds type, set once in onCreate, and page, overwritten on every request.
     */
    private Map<String, Object> queryMap = new HashMap<>();
    private StoreRecommendAdapter mAdapter;
    private String mStatus;
    private TextView mCreditContentTv;
    /**
     * Handed to the adapter at construction; loads change it in place and call
     * notifyDataSetChanged instead of supplying a new list.
     */
    private List<StoreRecommendWrap.DataEntity.StoreRecommendListEntity> mExpList = new ArrayList<>();
    private boolean mIsLoading;
    private ExperienceAPI mExperienceAPI;
    /**
     * The last page asked for; onResume resets it to 1, the scroll listener bumps it and a failure
     * rolls it back.
     */
    private int mPage;
    private boolean mIsLoadComp;

    public ExperienceHistoryFragment() {
        // Required empty public constructor
    }

    public static ExperienceHistoryFragment newInstance(String status) {
        ExperienceHistoryFragment fragment = new ExperienceHistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only wired up for the credited status, so taps on pending rows never reach this.
     */
    @Override
    public void onItemClick(View view, int id) {
        startActivity(InviteCreditDetailActivity.getInstance(getActivity(), id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mStatus = getArguments().getString(ARG_STATUS);
            // The on-the-way status sends type 0 and any other status sends 1; with no arguments
            // the type key is never set.
            if (TextUtils.equals(mStatus, "STATUS_ON_THE_WAY")) {
                queryMap.put("type", 0);
            } else {
                queryMap.put("type", 1);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_experice_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        FontHelper.applyFont(getActivity(), view, "fonts/Zhaimi-Medium.ttf");
        TextView mStatusContentTv = (TextView) view.findViewById(R.id.status_content_tv);
        boolean isOTW = TextUtils.equals(mStatus, "STATUS_ON_THE_WAY");
        mAdapter = new StoreRecommendAdapter(mExpList, isOTW);
        if (isOTW) {
            mStatusContentTv.setText("即将到账经验");
        } else {
            mStatusContentTv.setText("已到账经验");
            // Item clicks are enabled only in the credited case.
            mAdapter.setOnItemClickListener(this);
        }
        mCreditContentTv = (TextView) view.findViewById(R.id.credit_content_tv);
        RecyclerViewEmptySupport mExpHistoryRv = (RecyclerViewEmptySupport) view.findViewById(R.id.experience_history_rv);
        View emptyView = view.findViewById(R.id.empty_view);
        mExpHistoryRv.setEmptyView(emptyView);
        mExpHistoryRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mExpHistoryRv.setAdapter(mAdapter);

        mExpHistoryRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy >= 0) {
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findLastCompletelyVisibleItemPosition();
                    // Same threshold as a paged list, e.g. 10 items, 6 visible and last fully
                    // visible 4 gives 10 >= 10.
                    if (lastVisibleItemPosition + visibleItemCount >= totalItemCount && !mIsLoading) {
                        if (!mIsLoadComp) {
                            mPage++;
                            loadData(mPage);
                        } else if (lastVisibleItemPosition + 1 == totalItemCount) {
                            ShowUtils.show("没有更多");
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            }
        });

        // Created here, before onResume calls loadData; creating it any later would make that
        // first load hit a null client.
        mExperienceAPI = APIServiceGenerator.generate(ExperienceAPI.class, getActivity());

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Resetting to page 1 makes each return to the screen rebuild the list from scratch; if a
        // load is still running, loadData skips this reload.
        mPage = 1;
        loadData(1);
        super.onResume();
    }

    private void loadData(final int page) {
        if (!mIsLoading) {
            mIsLoading = true;
            queryMap.put("page", page);
            mExperienceAPI.getExpInfo(queryMap, new Callback<StoreRecommendWrap>() {
                @Override
                public void success(StoreRecommendWrap storeRecommendWrap, Response response) {
                    mIsLoading = false;
                    if (storeRecommendWrap.isSuccess()) {
                        // The header shows the valid total from every successful response,
                        // whatever page it was for.
                        String creditContent = String.valueOf(storeRecommendWrap.getData().getStoreRecommendIntegral().getValidIntegral());
                        mCreditContentTv.setText(creditContent);
                        if (page == 1) {
                            mExpList.clear();
                        }
                        mExpList.addAll(storeRecommendWrap.getData().getStoreRecommendList());
                        // Uses equality, so completion is detected only when current equals pages
                        // exactly, e.g. 2 of 2.
                        mIsLoadComp = storeRecommendWrap.getData().getPageObject().getCurrent()
                                == storeRecommendWrap.getData().getPageObject().getPages();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A server-reported failure leaves the list and mPage as they are.
                        ShowUtils.show(storeRecommendWrap.getData().getError());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mIsLoading = false;
                    // Rolls the counter back so the next scroll retries the failed page.
                    mPage = page - 1;
                    ShowUtils.show(R.string.net_error_message);
                }
            });
        }
    }
}
