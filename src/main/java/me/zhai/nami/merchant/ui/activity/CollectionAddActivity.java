/*
 * Shows a paged, searchable list of items fetched through ItemAPI and lets the user pick
 * quantities of up to five of them, then opens CollectionEditorActivity with the picks.
 * loadMerItems builds the query from mPage and an optional keyword, then either replaces or
 * appends the results in listItemData and hands that list to the adapter. Paging moves forward
 * from the scroll listener and back on failure. Typed searches are debounced through a Timer whose
 * task posts to the handler. Picks live in mCollectionItems, are changed by the quantity popup in
 * onAmountClick, and are totalled by notifyCollectionChanged.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.ItemAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.ItemData;
import me.zhai.nami.merchant.datamodel.ItemsDataWrap;
import me.zhai.nami.merchant.helpers.numberpickerhelper.ItemPopupWindowHelper;
import me.zhai.nami.merchant.ui.adapter.CollectionItemAdapter;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CollectionAddActivity extends BaseActivity implements View.OnClickListener,
        CollectionItemAdapter.OnCollectionItemClickListener {

    private final static String TAG = CollectionAddActivity.class.getSimpleName();
    private RecyclerView mMerItemRv;
    private CollectionItemAdapter mCollectionItemAdapter;
    private SwipeRefreshLayout mRefreshSrlyt;
    private View mParentV;
    private RelativeLayout mSearchWrapperRlyt;
    private RelativeLayout mSearchHintRlyt;
    private EditText mSearchEt;
    /**
     * Message codes for the handler: SEARCH_CLEAR is sent on every text change, and SEARCHING is
     * sent by the timer task once typing pauses.
     */
    private final static int SEARCH_CLEAR = 3;
    private final static int SEARCHING = 4;

    private TextView mCollectionSumSet;
    private TextView mCollectionSumContent;

    /**
     * Guards against overlapping requests: a loadMerItems call made while this is set is dropped,
     * not queued.
     */
    private boolean mIsLoading;
    /**
     * One-based page number sent as "page". Fresh loads reset it to 1, the scroll listener
     * increments it, and a failed request gives it back.
     */
    private int mPage = 1;
    /**
     * Set when the server's current page has reached its page count; it stops the scroll listener
     * from requesting more.
     */
    private boolean mIsLoadComp;
    /**
     * Rebuilt on each request, so after a call it still holds that request's keyword, which the
     * scroll listener reuses for the next page.
     */
    private HashMap<String, Object> mQueryOptions = new HashMap<>();
    /**
     * Replaced on every text change, because a cancelled Timer cannot schedule again.
     */
    private Timer timer = new Timer();
    /**
     * Accumulates every page loaded for the current query; the adapter is refreshed from it.
     */
    private List<ItemData> listItemData = new ArrayList<>();
    /**
     * Picked items, each carrying its chosen quantity; onAmountClick keeps the distinct entries at
     * five or fewer.
     */
    private List<ItemData> mCollectionItems = new ArrayList<>();

    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper;
     * this lets the Timer task reach the list and the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEARCH_CLEAR:
                    // Empties the shown list at once, so results for the old text do not linger
                    // while the debounced search waits.
                    listItemData.clear();
                    mCollectionItemAdapter.notifyDataSetChanged();
                    break;
                case SEARCHING:
                    mPage = 1;
                    String keyWords = (String)msg.obj;
                    loadMerItems(keyWords);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParentV = LayoutInflater.from(this).inflate(R.layout.activity_collection_add, null);
        setContentView(mParentV);
        FontHelper.applyFont(this, mParentV, "fonts/Zhaimi-Medium.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //计数
        mCollectionSumContent = (TextView) findViewById(R.id.collection_content_tv);

        mCollectionSumSet = (TextView) findViewById(R.id.collection_set_tv);
        mCollectionSumSet.setOnClickListener(this);
        TextView searchIcon = (TextView) findViewById(R.id.search_icon_tv);
        FontHelper.applyFont(this, searchIcon, "fonts/iconfont.ttf");
        mSearchHintRlyt = (RelativeLayout) findViewById(R.id.search_hint_rlyt);
        mSearchHintRlyt.setOnClickListener(this);
        mSearchWrapperRlyt = (RelativeLayout) findViewById(R.id.search_wrap_rlyt);
        mSearchEt = (EditText) findViewById(R.id.search_et);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for every action, so the editor consumes them all, not only search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPage = 1;
                    loadMerItems(v.getText().toString().trim());
                }
                return true;
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            private final long DELAY = 500; // in ms

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke, before the delayed search below is scheduled.
                Message message = new Message();
                message.what = SEARCH_CLEAR;
                handler.sendMessage(message);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancelling drops any pending search. For example, if "a" and then "ab" are typed
                // within 500 ms, only the task for "ab" runs.
                timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Reads the field when the task runs, on the timer thread. Empty text
                        // sends nothing, so the list stays cleared.
                        if (!TextUtils.isEmpty(mSearchEt.getText().toString())) {
                            Message message = new Message();
                            message.what = SEARCHING;
                            message.obj = mSearchEt.getText().toString().trim();
                            handler.sendMessage(message);
                        }
                    }
                }, DELAY);
            }
        });

        TextView cancelTv = (TextView) findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(this);
        mRefreshSrlyt = (SwipeRefreshLayout) findViewById(R.id.refresh_items_sr);
        mRefreshSrlyt.setColorSchemeResources(R.color.style_color_accent);
        mRefreshSrlyt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                // Reuses the keyword only while the search box is shown and non-empty; otherwise
                // it reloads the unfiltered first page.
                if (mSearchWrapperRlyt.getVisibility() != View.GONE
                        && !TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
                    loadMerItems(mSearchEt.getText().toString().trim());
                } else {
                    loadMerItems();
                }
            }
        });
        mMerItemRv = (RecyclerView) findViewById(R.id.items_rv);
        mMerItemRv.setLayoutManager(new LinearLayoutManager(this));
        mCollectionItemAdapter = new CollectionItemAdapter();
        mCollectionItemAdapter.setOnCollectionItemClickListener(this);
        mMerItemRv.setAdapter(mCollectionItemAdapter);
        //滚动到底部自动加载更多
        mMerItemRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Ignores upward scrolls. A dy of 0 still passes, which covers layout passes that
                // report no movement.
                if (dy >= 0) {
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    int visibleItemCount =  recyclerView.getLayoutManager().getChildCount();
                    int lastVisibleItemPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    // Triggers well before the end. For example, with 20 items, 8 children and the
                    // last fully visible at 12, 12 + 8 >= 20 requests more.
                    if (lastVisibleItemPosition + visibleItemCount >= totalItemCount){
                        // loadMerItems turns the spinner on, so this check also keeps mPage from
                        // advancing while a request is in flight.
                        if (!mRefreshSrlyt.isRefreshing()) {
                            if (mIsLoadComp) {
                                // The end-of-list notice appears only once the very last item is
                                // fully visible.
                                if (lastVisibleItemPosition + 1 == totalItemCount) {
                                    ShowUtils.show("商品加载完毕");
                                }
                            } else {
                                // The next page is fetched with the keyword of the list shown.
                                mPage++;
                                // If no keyword was sent, get returns null, which
                                // TextUtils.isEmpty treats like an empty keyword.
                                loadMerItems((String) mQueryOptions.get("keyword"));
                            }
                        }
                    }
                }
            }
        });
        // First load: page 1 with no keyword.
        loadMerItems("");
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public int getPageId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Stops any pending search task from posting to the handler after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Loads the current mPage with no keyword; callers set mPage first.
     */
    private void loadMerItems() {
        loadMerItems("");
    }

    private void loadMerItems(String keyWord) {
        if (!mIsLoading) {
            mIsLoading = true;
            mRefreshSrlyt.setRefreshing(true);
            // Cleared first so a keyword from an earlier search is not carried into an unfiltered
            // request.
            mQueryOptions.clear();
            mQueryOptions.put("page", String.valueOf(mPage));
            if (!TextUtils.isEmpty(keyWord)) {
                mQueryOptions.put("keyword", keyWord);
            }
            APIServiceGenerator.generate(ItemAPI.class, this).lists(mQueryOptions, new
                    Callback<ItemsDataWrap>() {
                @Override
                public void success(ItemsDataWrap itemsDataWrap, Response response) {
                    mRefreshSrlyt.setRefreshing(false);
                    mIsLoading = false;
                    if (!itemsDataWrap.isSuccess()) {
                        // When the response reports no success, its error text is shown and the
                        // list is left unchanged.
                        ShowUtils.show(itemsDataWrap.getData().getError());
                    } else {
                        // Page 1 replaces the list and returns to the top; later pages are
                        // appended to what is shown.
                        if (mPage == 1) {
                            listItemData.clear();
                            mMerItemRv.scrollToPosition(0);
                        }
                        listItemData.addAll(itemsDataWrap.getData().getItems());
                        mCollectionItemAdapter.refresh(listItemData);
                        // For example, current 3 of 3 pages sets the flag, and current 2 of 3
                        // clears it.
                        mIsLoadComp = itemsDataWrap.getData().getPaging().getCurrent() >=
                                itemsDataWrap.getData().getPaging().getPages();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the page is given back and the completion flag left unchanged.
                    mRefreshSrlyt.setRefreshing(false);
                    mIsLoading = false;
                    if (mPage > 1) mPage--;
                    ShowUtils.show(R.string.net_error_message);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_hint_rlyt:
                // Swaps the hint bar for the input field and opens the soft keyboard on it.
                mSearchHintRlyt.setVisibility(View.GONE);
                mSearchWrapperRlyt.setVisibility(View.VISIBLE);
                mSearchEt.requestFocus();
                InputMethodManager immForOpen = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                immForOpen.showSoftInput(mSearchEt, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.cancel_tv:
                // Reloads the unfiltered list only when there was a keyword. setText("") also
                // fires the text watcher, whose timer task then sends nothing because the text is
                // empty.
                String keyWord = mSearchEt.getText().toString().trim();
                if (!TextUtils.isEmpty(keyWord)) {
                    mSearchEt.setText("");
                    mPage = 1;
                    loadMerItems();
                }
                mSearchEt.clearFocus();
                InputMethodManager immForClose = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                immForClose.hideSoftInputFromWindow(mSearchEt.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                mSearchWrapperRlyt.setVisibility(View.GONE);
                mSearchHintRlyt.setVisibility(View.VISIBLE);
                break;
            case R.id.collection_set_tv:
                // At least one pick is needed before the editor opens.
                if (mCollectionItems.size() == 0) {
                    ShowUtils.show("未选择任何商品");
                } else {
                    Intent intent = new Intent(this, CollectionEditorActivity.class);
                    Bundle bundle = new Bundle();
                    // The editor receives id 0 and the picked list under these keys; the cast
                    // relies on mCollectionItems being an ArrayList, which is Serializable.
                    bundle.putInt("COL_ID_TAG", 0);
                    bundle.putSerializable("COL_ITEM_TAG",(Serializable) mCollectionItems);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Items with no stock are refused. The cap of five counts entries already chosen, so once five
     * are chosen only one of them can be picked again, to change or remove it.
     */
    @Override
    public void onAmountClick(final ItemData itemData) {
        // Tells whether this item is already picked, so a full set can still edit or drop its own
        // entries.
        boolean chosen = false;
        for (ItemData item : mCollectionItems) {
            chosen |= item.getId() == itemData.getId();
        }
        if (itemData.getStock() <= 0) {
            ShowUtils.show("商品已无库存,无法加入套餐");
        } else if (mCollectionItems.size() >= 5 && !chosen) {
            ShowUtils.show("套餐最多智能包含五种商品");
        } else {
            // The popup offers 0 up to the stock, capped at 200; choosing 0 means removing the
            // item.
            List<String> displayNums = generateDisplayNum(itemData.getStock());
            ItemPopupWindowHelper.from(this)
                    .initParentView(mParentV)
                    .initTitle("请选择数量")
                    .initDisplayNums(displayNums)
                    .initOnSubmitClick(new ItemPopupWindowHelper.OnSubmitButtonClicked() {
                        @Override
                        public void onSubmitButtonClicked(View view, String selectedResult) {
                            // The selected string comes from generateDisplayNum, so it is always a
                            // plain non-negative integer.
                            int quantity = Integer.parseInt(selectedResult);
                            //判定该商品是否已被选择, 假如已存在界面则需删除
                            int index = -1;
                            for (int i=0; i<mCollectionItems.size(); i++) {
                                if (itemData.getId() == mCollectionItems.get(i).getId()) {
                                    index = i;
                                    break;
                                }
                            }
                            // Any earlier entry for this item is removed first. Re-picking
                            // therefore replaces the quantity, and the item moves to the end of
                            // the list.
                            if (index != -1) {
                                mCollectionItems.remove(index);
                            }
                            //假如选择结果不为0，进行商品数量赋值
                            if (quantity != 0) {
                                itemData.setQuantity(quantity);
                                mCollectionItems.add(itemData);
                            }
                            // Refreshes the adapter's picks and the summary line on every submit,
                            // even when nothing changed.
                            notifyCollectionChanged();
                        }
                    }).build();
        }
    }

    /**
     * Stock 3 gives "0" through "3", four entries. Stock 500 gives 201 entries, "0" through "200".
     */
    private List<String> generateDisplayNum(int stock) {
        int max = 200;
        List<String> result = new ArrayList<>();
        if (stock <= 200) {
            max = stock;
        }
        for (int i=0; i<=max; i++) {
            result.add(String.valueOf(i));
        }
        return result;
    }

    private void notifyCollectionChanged() {
        // Passes the picks to the adapter before the totals are computed.
        mCollectionItemAdapter.refreshCollection(mCollectionItems);
        int amount = 0;
        float totalPrice = 0;
        // Totals quantities and price times quantity. For example, 2 at 2.5 plus 1 at 10 gives an
        // amount of 3 and a total of 15.0.
        for (ItemData itemData : mCollectionItems) {
            amount = amount + itemData.getQuantity();
            totalPrice = totalPrice + itemData.getPrice() * itemData.getQuantity();
        }
        if (amount != 0) {
            String content = getString(R.string.collection_summary_content, amount, totalPrice);
            // The accent colour runs from the first yen sign to the end, so the price part of the
            // summary is highlighted.
            int highLightStartIndex = content.indexOf('\u00a5');
            Spannable spannable = new SpannableString(content);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.style_color_accent)),
                    highLightStartIndex, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCollectionSumContent.setText(spannable);
        }else {
            // With no picks the summary is blanked rather than showing zero totals.
            mCollectionSumContent.setText("");
        }
    }
}
