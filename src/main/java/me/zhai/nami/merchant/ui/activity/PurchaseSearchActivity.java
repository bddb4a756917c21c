/*
 * Searches products by keyword and lets the user set cart quantities for the results. Every edit
 * clears the shown results through the handler. The search itself runs only after 500 ms without
 * another edit, or at once from the keyboard search action or the search icon. loadData stores the
 * keyword in a shared query map, and a reply is applied only if its keyword is still the latest
 * one. The cart is read under "finalCart" in onResume and written back in onPause. Tapping a
 * result's price opens a quantity picker whose choice adds the item to the cart, or deletes it
 * when the choice is 0.
 */
package me.zhai.nami.merchant.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.ProductAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.Cart;
import me.zhai.nami.merchant.datamodel.InventoryItem;
import me.zhai.nami.merchant.datamodel.InventoryWrap;
import me.zhai.nami.merchant.datamodel.ItemData;
import me.zhai.nami.merchant.helpers.numberpickerhelper.ItemPopupWindowHelper;
import me.zhai.nami.merchant.ui.adapter.PurchaseAdapter;
import me.zhai.nami.merchant.utils.CartUtils;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.StringFormatUtils;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PurchaseSearchActivity extends BaseActivity implements PurchaseAdapter.OnPurchaseItemClickListener {
    private EditText mQueryEt;
    private ProductAPI mProductAPI;
    private static final int SEARCH_CLEAR = 0x03;
    private static final int SEARCHING = 0x04;
    /**
     * Debounce delay in milliseconds between the last edit and the automatic search.
     */
    private final long DELAY = 500;
    /**
     * Shared by all requests: loadData overwrites "keywords" on each call, and each callback
     * compares its own keyword with the value here to drop stale replies.
     */
    private Map<String, Object> mQueryOption = new HashMap<>();
    /**
     * The adapter was handed this same instance, and the list is cleared and refilled in place
     * rather than replaced.
     */
    private List<InventoryItem> mInventoryItemList = new ArrayList<>();
    private PurchaseAdapter mPurchaseAdapter;
    private View mParentView;
    private Cart mCart;
    /**
     * Replaced on every edit, because a cancelled Timer cannot schedule again; onDestroy cancels
     * whichever timer is current.
     */
    private Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
        super.onCreate(savedInstanceState);
        mParentView = LayoutInflater.from(this).inflate(R.layout.activity_search, null, false);
        setContentView(mParentView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mQueryEt = (EditText) findViewById(R.id.query_edit_text);
        TextView searchTextView = (TextView) findViewById(R.id.search_icon_tv);
        RecyclerViewEmptySupport resultList = (RecyclerViewEmptySupport) findViewById(R.id.result_list);
        mProductAPI = APIServiceGenerator.generate(ProductAPI.class, this);
        mPurchaseAdapter = new PurchaseAdapter(this, mInventoryItemList);
        mPurchaseAdapter.setOnPurchaseItemClickListener(this);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(mPurchaseAdapter);

        mQueryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sent through the handler so the list is cleared and the adapter notified on the
                // thread the handler was created on.
                Message message = new Message();
                message.what = SEARCH_CLEAR;
                handler.sendMessage(message);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Restart the timer so the search only runs once typing pauses
                timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer's own thread 500 ms after the last edit. An empty
                        // field skips the search, so deleting all the text just leaves the list
                        // that onTextChanged cleared. Unlike the manual paths, this check and the
                        // query use the untrimmed text.
                        if (!TextUtils.isEmpty(mQueryEt.getText().toString())) {
                            Message message = new Message();
                            message.what = SEARCHING;
                            handler.sendMessage(message);
                            loadData(mQueryEt.getText().toString());
                        }
                    }
                }, DELAY);

            }
        });
        mQueryEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // true is returned only in the empty case, marking the action as handled; for a
                // real search false leaves the event to the default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mQueryEt.getText().toString())) {
                        ShowUtils.show(R.string.keyword_could_not_be_empty);
                        result = true;
                    } else {
                        loadData(mQueryEt.getText().toString().trim());
                    }
                }
                return result;
            }
        });
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mQueryEt.getText().toString())) {
                    ShowUtils.show(R.string.keyword_could_not_be_empty);
                } else {
                    loadData(mQueryEt.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Created as a field while the activity is built on the main thread, so messages sent from the
     * text watcher and from the timer thread are handled there. SEARCHING messages fall to the
     * default branch and change nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEARCH_CLEAR:
                    mInventoryItemList.clear();
                    mPurchaseAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Each call overwrites "keywords" before sending. For example, if "ab" and then "abc" are
     * requested and the reply for "ab" arrives last, the check below finds "abc" in the map and
     * drops that reply.
     */
    private void loadData(final String keyWord) {
        mQueryOption.put("keywords", keyWord);
        mProductAPI.listItems(mQueryOption, new retrofit.Callback<InventoryWrap>() {
            @Override
            public void success(InventoryWrap inventoryWrap, Response response) {
                if (!keyWord.equals(mQueryOption.get("keywords"))) {
                    return;
                }
                // Results replace the list only on success; a failed reply shows the server's
                // error and leaves the list as it was.
                if (!inventoryWrap.isSuccess()) {
                    ShowUtils.show(inventoryWrap.getData().getError());
                } else {
                    mInventoryItemList.clear();
                    mInventoryItemList.addAll(inventoryWrap.getData().getItems());
                    // The cart loaded in onResume is passed along with the new items.
                    mPurchaseAdapter.refreshData(mInventoryItemList, mCart);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ShowUtils.show(error.getMessage());
            }
        });

    }

    @Override
    public String getPageTitle() {
        return "搜索";
    }

    @Override
    public int getPageId() {
        return 16;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so the stored cart is picked up again; mCart stays null until
        // this runs.
        mCart = CartUtils.get(this, "finalCart");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        // Saved before super.onPause, so quantities set in the picker are stored under the same
        // "finalCart" key that onResume reads.
        CartUtils.set(this, mCart, "finalCart");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending debounced search so its task does not run after the activity is
        // gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void priceOnClick(InventoryItem inventoryItem, int position) {
        initPopupWindow(inventoryItem);
    }

    public void initPopupWindow(final InventoryItem inventoryItem) {

        // The picker starts at the cart's current quantity for this item's id.
        ItemPopupWindowHelper.from(this)
                .initTitle(getString(R.string.select_inventory_num))
                .initDisplayNums(StringFormatUtils.generalDisplayNums(inventoryItem))
                .initDisplayValue(String.valueOf(mCart.getCartItemQuantity(inventoryItem.getId())))
                .initParentView(mParentView)
                .initOnSubmitClick(new ItemPopupWindowHelper.OnSubmitButtonClicked() {
                    @Override
                    public void onSubmitButtonClicked(View v, String result) {
                        // The picker returns its value as a string. 0 deletes the item from the
                        // cart; any other value sets the item's quantity and adds it as a new
                        // ItemData.
                        int resultInt = Integer.valueOf(result);
                        if (resultInt != 0) {
                            inventoryItem.setQuantity(resultInt);
                            mCart.addCartItem(new ItemData(inventoryItem));
                        } else {
                            mCart.delCartItem(inventoryItem.getId());
                        }
                        // Hands the adapter the updated cart so it holds the current quantities.
                        mPurchaseAdapter.refreshCart(mCart);
                    }
                })
                .build();
    }
}
