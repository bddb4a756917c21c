/*
 * Shows the invite-credit totals and a paged list of invited stores for one store id, taken from
 * the intent built by getInstance. onResume always fetches page 1, and the scroll listener asks
 * for the next page near the bottom of the list. loadDate is the single request path:
 * mIsLoadingData lets only one request run at a time, mPage follows the last page that loaded, and
 * mIsLoadComp stops further paging once the server's current page reaches its page count. Each
 * successful response also rewrites the three totals.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.ExperienceAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.InviteCreditWrap;
import me.zhai.nami.merchant.ui.adapter.InviteCreditAdapter;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InviteCreditDetailActivity extends BaseActivity {
    private static final String TAG = InviteCreditDetailActivity.class.getSimpleName();
    public static final String STORE_INVITED_TAG = "STORE_INVITED_TAG";
    private int mStoreId;
    private TextView sumTv;
    private TextView inviteTv;
    private TextView salesTv;
    private RecyclerViewEmptySupport detailRv;
    private ExperienceAPI mExperienceAPI;
    /**
     * Kept across requests; each call only overwrites its "page" entry.
     */
    private Map<String,Integer> mQueryMap = new HashMap<>();
    private InviteCreditAdapter adapter;

    // 是否正在加载
    private boolean mIsLoadingData;
    // 是否加载完毕
    private boolean mIsLoadComp;

    private int mPage;
    private List<InviteCreditWrap.DataEntity.StoreRecommendDetailRsEntity.StoreRecommendDetailsEntity> invitedStoreList = new ArrayList<>();

    /**
     * Builds the intent carrying the store id under STORE_INVITED_TAG, which onCreate reads back.
     */
    public static Intent getInstance(Context context, int storeInvitedId) {
        Intent intent = new Intent(context, InviteCreditDetailActivity.class);
        intent.putExtra(STORE_INVITED_TAG, storeInvitedId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View parentView = LayoutInflater.from(this).inflate(R.layout.activity_invite_credit_detail, null, false);
        setContentView(parentView);
        FontHelper.applyFont(this, parentView, "fonts/Zhaimi-Medium.ttf");

        sumTv = (TextView) findViewById(R.id.sum_tv);
        inviteTv = (TextView) findViewById(R.id.invite_tv);
        salesTv = (TextView) findViewById(R.id.sales_tv);
        detailRv = (RecyclerViewEmptySupport) findViewById(R.id.detail_rv);
        detailRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InviteCreditAdapter(invitedStoreList);
        detailRv.setAdapter(adapter);
        // Only downward or zero scrolls are handled, and super.onScrolled is called only for
        // those.
        detailRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy >= 0) {
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.
                            getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    // For example, with 20 items, 5 children and item 15 the last fully visible,
                    // 15 + 5 >= 20, so the next page is requested unless one is already loading.
                    if (lastVisibleItemPosition + visibleItemCount >= totalItemCount
                            && !mIsLoadingData) {
                        if (mIsLoadComp) {
                            // When paging is finished, the end-of-list message is shown only when
                            // the very last item is fully visible.
                            if (lastVisibleItemPosition + 1 == totalItemCount) {
                                ShowUtils.show(R.string.merchandise_load_cpl);
                            }
                        } else {
                            // loadDate sets mPage to the requested page once it loads, so the
                            // counter follows the last page that loaded.
                            loadDate(mPage + 1);
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, the id defaults to 0 and is still used in requests.
            mStoreId = intent.getIntExtra(STORE_INVITED_TAG, 0);
        }

        mExperienceAPI = APIServiceGenerator.generate(ExperienceAPI.class, this);

    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one after onCreate, so returning to this
        // screen reloads from page 1.
        loadDate(1);
        super.onResume();
    }

    private void loadDate(int page) {
        // A call made while another is in flight is dropped, not queued; both callbacks clear the
        // flag so paging can go on after an error.
        if (!mIsLoadingData) {
            mIsLoadingData = true;
            mQueryMap.put("page", page);
            mExperienceAPI.getExpDetail(mStoreId, mQueryMap, new Callback<InviteCreditWrap>() {
                @Override
                public void success(InviteCreditWrap inviteCreditWrap, Response response) {
                    mIsLoadingData = false;
                    mPage = page;
                    double sumAmount = inviteCreditWrap.getData().getStoreRecommendDetailRs().getStoresubRecommendDetail().getTotalIntegral();
                    sumTv.setText(String.valueOf(sumAmount));
                    double inviteAmount = inviteCreditWrap.getData().getStoreRecommendDetailRs().getStoresubRecommendDetail().getRecommendIntegral();
                    inviteTv.setText(String.valueOf(inviteAmount));
                    double salesAmount = inviteCreditWrap.getData().getStoreRecommendDetailRs().getStoresubRecommendDetail().getSalesIntegral();
                    salesTv.setText(String.valueOf(salesAmount));
                    // Page 1 replaces the list and later pages append to it, so a reload on resume
                    // does not duplicate entries.
                    if (page == 1) {
                        invitedStoreList.clear();
                    }
                    invitedStoreList.addAll(inviteCreditWrap.getData().getStoreRecommendDetailRs().getStoreRecommendDetails());
                    adapter.notifyDataSetChanged();
                    // Paging is marked complete when current >= pages, e.g. page 3 of 3; an empty
                    // result with zero pages also counts as complete.
                    mIsLoadComp = inviteCreditWrap.getData().getPageObject().getCurrent() >= inviteCreditWrap.getData().getPageObject().getPages();
                }

                @Override
                public void failure(RetrofitError error) {
                    mIsLoadingData = false;
                    ShowUtils.show(R.string.net_error_message);
                }
            });
        }
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public int getPageId() {
        return 0;
    }
}
