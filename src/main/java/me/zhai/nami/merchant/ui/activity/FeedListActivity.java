/*
 * Lists the merchant's feedback tickets one page at a time and fetches the next page when the user
 * scrolls down near the end. Tapping a ticket opens its detail screen, and the add icon opens the
 * screen for a new ticket. onResume resets to page 1 and reloads, so returning from either screen
 * refreshes the list. The scroll listener and loadData's callbacks share three fields:
 * isLoadingData blocks overlapping requests, page holds the last page loaded, and isLoadComp is
 * set once a page comes back empty.
 */
package me.zhai.nami.merchant.ui.activity;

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
import me.zhai.nami.merchant.api.FeedAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.FeedWrap;
import me.zhai.nami.merchant.ui.adapter.FeedAdapter;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedListActivity extends BaseActivity implements View.OnClickListener,
        FeedAdapter.FeedItemClickListener {
    public static final String TAG = FeedListActivity.class.getSimpleName();
    private View mParentView;
    private FeedAdapter mFeedAdapter;
    /**
     * Holds every page loaded so far, and the adapter is refreshed with this whole list after each
     * page arrives.
     */
    private List<FeedWrap.DataEntity.FeedBacksEntity> mFeeds = new ArrayList<>();
    /**
     * True while a request is in flight. loadData sets it, and both the success and failure
     * callbacks clear it, so the scroll listener never starts a second request alongside the
     * first.
     */
    private boolean isLoadingData;
    /**
     * Set when a page returns no items and reset in onResume. While it is set, scrolling shows a
     * notice instead of requesting more.
     */
    private boolean isLoadComp;
    /**
     * Last page loaded successfully, starting at 1. It only moves forward on success, so a page
     * that failed is asked for again on the next scroll.
     */
    private int page;

    @Override
    public void onFeedItemClick(View v, int id) {
        Intent intent = new Intent(this, FeedMessageActivity.class);
        // FeedMessageActivity reads this extra with a default of 0 if it is missing.
        intent.putExtra(FeedMessageActivity.FEED_ID_TAG, id);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_add_icon:
                Intent intent = new Intent(this, FeedbackAddActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParentView = LayoutInflater.from(this).inflate(R.layout.activity_feed_list, null, false);
        setContentView(mParentView);
        FontHelper.applyFont(this, mParentView, "fonts/Zhaimi-Medium.ttf");

        TextView feedAddTv = (TextView) mParentView.findViewById(R.id.feed_add_icon);
        // The add icon is a glyph from the icon font, so that font is applied on top of the medium
        // font that was just set on the whole tree.
        FontHelper.applyFont(this, feedAddTv, "fonts/iconfont.ttf");

        Toolbar toolbar = (Toolbar) mParentView.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mFeedAdapter = new FeedAdapter();
        mFeedAdapter.setFeedItemClickListener(this);

        View emptyView = mParentView.findViewById(R.id.feed_empty_view);
        RecyclerViewEmptySupport feedList = (RecyclerViewEmptySupport) mParentView.findViewById(R.id.feed_list_rv);
        feedList.setLayoutManager(new LinearLayoutManager(this));
        feedList.setEmptyView(emptyView);

        feedList.setAdapter(mFeedAdapter);

        feedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // 如果向下滑动
                if (dy >= 0) {
                    final int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    final int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

                    // Triggers once the last fully visible position plus the number of attached
                    // rows reaches the total. For example, with 20 items, 8 rows attached and
                    // position 12 last fully visible, 12 + 8 = 20, so loading starts before the
                    // real end.
                    if (lastVisibleItemPosition + visibleItemCount >= totalItemCount &&
                            !isLoadingData) {
                        if (isLoadComp) {
                            // When everything is loaded, the notice appears only once the final
                            // row is fully visible, for example position 19 of 20 items.
                            if (lastVisibleItemPosition + 1 == totalItemCount) {
                                ShowUtils.show("工单加载完毕");
                            }
                        } else {
                            // Asks for the page after the last one loaded. The page field itself
                            // is advanced only in the success callback.
                            int current = page + 1;
                            loadData(current);
                        }

                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });

        feedAddTv.setOnClickListener(this);
    }

    @Override
    public String getPageTitle() {
        return "咨询反馈";
    }

    @Override
    public int getPageId() {
        return 30;
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so this is the first load too. Starting over at
        // page 1 makes the success callback clear the old list.
        page = 1;
        isLoadComp = false;
        loadData(page);
        super.onResume();
    }

    /**
     * 加载数据
     */
    private void loadData(final int page) {

        // Set before the request is queued, so scroll events that arrive while it is pending do
        // not request the same page again.
        isLoadingData = true;

        FeedAPI feedAPI = APIServiceGenerator.generate(FeedAPI.class, this);

        Map<String, Object> queryOptions = new HashMap<>();
        queryOptions.put("page", page);

        feedAPI.listFeed(queryOptions, new retrofit.Callback<FeedWrap>() {
            @Override
            public void success(FeedWrap feedWrap, Response response) {
                isLoadingData = false;
                // On a non-success response only the loading flag is cleared. The list, page and
                // isLoadComp stay as they were.
                if (feedWrap.isSuccess()) {
                    // Page 1 replaces the list instead of appending to it, so a reload in onResume
                    // does not duplicate entries.
                    if (page == 1) {
                        mFeeds.clear();
                    }
                    mFeeds.addAll(feedWrap.getData().getFeedBacks());
                    mFeedAdapter.refresh(mFeeds);
                    // remember the last loaded page so the next scroll asks for the following one
                    FeedListActivity.this.page = page;

                    // An empty page marks the end of the data. The page number has already been
                    // set to it just above.
                    if (feedWrap.getData().getFeedBacks().size() == 0)
                        isLoadComp = true;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Clearing the flag lets the next scroll retry the same page.
                isLoadingData = false;
                ShowUtils.show(R.string.net_error_message);
                ShowUtils.logE(TAG, error.getMessage());
            }
        });
    }
}
