/*
 * Runs a product search screen. Typing a keyword starts a search after a 500 ms pause, and
 * pressing the keyboard search action or the search icon starts one at once. Results from the item
 * list API fill a RecyclerView through the shared list and adapter. Every text change posts a
 * clear message to a Handler that empties that list, and a response is dropped unless its keyword
 * still matches the one stored in the option map. Tapping a row opens the item detail screen.
 * Toggling a row's switch by hand sends a show/hide update, disables the switch until the reply
 * comes back, and reverts the switch on failure.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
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
import me.zhai.nami.merchant.api.ItemAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.ItemData;
import me.zhai.nami.merchant.datamodel.ItemsDataWrap;
import me.zhai.nami.merchant.datamodel.UpdateShow;
import me.zhai.nami.merchant.ui.adapter.MerchandiseAdapter;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MerchandiseSearchActivity extends BaseActivity
        implements MerchandiseAdapter.OnMerchandiseItemClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Message code posted on every text change; mSearchHandler answers it by emptying the result
     * list.
     */
    private static final int SEARCH_CLEAR = 3;


    private static final int SEARCHING = 4;

    private EditText queryEt;

    /**
     * Holds the request parameters for the list call. Only "keyword" is ever put here, and
     * success() compares its current value against each response's keyword to discard stale ones.
     */
    private Map<String, Object> mOptionMap = new HashMap<>();

    /**
     * The list handed to the adapter at creation. It is changed in place and followed by
     * notifyDataSetChanged, so it must not be replaced with a new list.
     */
    private List<ItemData> listItemData = new ArrayList<>();

    private ItemAPI mItemAPI;
    private MerchandiseAdapter mMerchandiseAdapter;
    /**
     * A new Timer is made on each edit because a cancelled java.util.Timer throws if asked to
     * schedule again. onDestroy cancels whichever one is current.
     */
    private Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
        super.onCreate(savedInstanceState);
        View mContentView = LayoutInflater.from(this).inflate(R.layout.activity_search, null ,false);
        setContentView(mContentView);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        queryEt = (EditText) findViewById(R.id.query_edit_text);
        TextView searchTextView = (TextView) findViewById(R.id.search_icon_tv);

        RecyclerViewEmptySupport cartRv = (RecyclerViewEmptySupport) findViewById(R.id.result_list);
        View emptyView = findViewById(R.id.empty_v);

        mItemAPI = APIServiceGenerator.generate(ItemAPI.class, this);
        mMerchandiseAdapter = new MerchandiseAdapter(this, listItemData);
        mMerchandiseAdapter.setOnMerchandiseItemClickListener(this);
        mMerchandiseAdapter.setOnCheckedChangeListener(this);

        cartRv.setLayoutManager(new LinearLayoutManager(this));
        cartRv.setAdapter(mMerchandiseAdapter);
        cartRv.setEmptyView(emptyView);

        queryEt.addTextChangedListener(new TextWatcher() {
            final long DELAY = 500; // debounce delay in milliseconds

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every keystroke, deletions included, so old results disappear at
                // once while the new search waits for the timer.
                Message message = new Message();
                message.what = SEARCH_CLEAR;
                mSearchHandler.sendMessage(message);
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // restart the delay so only the last edit triggers a search
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // This runs on the Timer's own thread and reads the field as it is
                                // when the delay ends. For example, typing "tea" quickly cancels
                                // two timers and makes one request for "tea" 500 ms after the last
                                // key. If the field is empty by then, nothing is requested and the
                                // earlier clear leaves the list empty.
                                if(!TextUtils.isEmpty(queryEt.getText().toString())) {
                                    Message message = new Message();
                                    message.what = SEARCHING;
                                    mSearchHandler.sendMessage(message);
                                    loadData(queryEt.getText().toString());
                                }
                            }
                        },
                        DELAY
                );
            }
        });


        queryEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty query is consumed (true) after a toast. A non-empty query starts a
                // search but returns false, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(queryEt.getText().toString())) {
                        ShowUtils.show(getResources().getString(R.string.key_words_empty));
                        return true;
                    } else {
                        loadData(queryEt.getText().toString().trim());
                    }
                }

                return false;
            }
        });

        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(queryEt.getText().toString())) {
                    ShowUtils.show(getResources().getString(R.string.key_words_empty));
                } else {
                    loadData(queryEt.getText().toString().trim());
                }
            }
        });
    }

    /** Clears the result list when the query text changes. */
    private Handler mSearchHandler = new Handler() {
        // Handles messages on the thread that created the handler, the UI thread, so list and
        // adapter changes caused by text events happen there.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEARCH_CLEAR:
                    listItemData.clear();
                    mMerchandiseAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    private void loadData(final String keyWord) {

        // The same map is reused and only "keyword" is overwritten. If requests overlap, only the
        // response for the latest keyword fills the list.
        mOptionMap.put("keyword", keyWord);
        // Retrofit 1 delivers these callbacks on the Android main thread, which is why they can
        // touch the adapter directly.
        mItemAPI.lists(mOptionMap, new Callback<ItemsDataWrap>() {
            @Override
            public void success(ItemsDataWrap itemsDataWrap, Response response) {

                // Example: a search for "ap" is followed by one for "apple". If the "ap" reply
                // arrives after the map already holds "apple", that reply is ignored.
                if (!keyWord.equals(mOptionMap.get("keyword"))) {
                    return;
                }
                // On an API-level error the previous rows stay and the error is toasted;
                // concatenating with "" shows a null error as the text "null".
                if (itemsDataWrap.isSuccess()) {
                    listItemData.clear();
                    listItemData.addAll(itemsDataWrap.getData().getItems());
                    mMerchandiseAdapter.notifyDataSetChanged();
                } else {
                    ShowUtils.show(itemsDataWrap.getData().getError() + "");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A transport failure empties the list, so no old results remain under the
                // network-error toast.
                listItemData.clear();
                mMerchandiseAdapter.notifyDataSetChanged();
                ShowUtils.show("网路错误，请稍候重试");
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
        // Pairs with the onPause call below so the analytics agent records this page's session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending debounced search so its task cannot call loadData after the activity
        // is gone.
        timer.cancel();
        super.onDestroy();
    }


    @Override
    public void onMerItemClick(ItemData itemData, View transView) {
        // Passes the tapped ItemData to the detail screen under the key "MER_ITEM_TAG", which
        // requires ItemData to be Serializable or Parcelable.
        Intent merItemIntent = new Intent(this, MerItemActivity.class);
        merItemIntent.putExtra("MER_ITEM_TAG", itemData);
        startActivity(merItemIntent);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

        // isPressed filters out changes made in code, such as switch binding or the setChecked
        // calls below, so only a user tap sends an update.
        if (buttonView.isPressed()) {
            // Depends on the adapter having tagged each switch with its ItemData.
            final ItemData itemData = (ItemData) buttonView.getTag();
            //禁止操作
            buttonView.setEnabled(false);

            final ItemAPI itemAPI = APIServiceGenerator.generate(ItemAPI.class, this);
            UpdateShow updateShow = new UpdateShow(isChecked);
            itemAPI.updateShow(itemData.getId(), updateShow, new Callback<CommonWrap>() {
                @Override
                public void success(CommonWrap commonWrap, Response response) {
                    if (commonWrap.isSuccess()) {
                        if (isChecked) {
                            ShowUtils.show(getResources().getString(R.string.on_shelf));
                        } else {
                            ShowUtils.show(getResources().getString(R.string.off_shelf));
                        }

                        // Writing the new state into the model keeps the switch correct when the
                        // row is bound again.
                        itemData.setShow(isChecked);

                        buttonView.setChecked(isChecked);
                        //允许再次操作
                        buttonView.setEnabled(true);
                    } else {
                        ShowUtils.show(commonWrap.getData().getError());
                        //允许再次操作
                        buttonView.setEnabled(true);
                        // The revert re-enters onCheckedChanged, and the isPressed check above is
                        // what keeps it from sending a second request.
                        buttonView.setChecked(!isChecked);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    //允许再次操作
                    buttonView.setEnabled(true);
                    ShowUtils.show("网络错误，请检查网络");
                    // Puts the switch back to its state before the tap, since the server was never
                    // updated.
                    buttonView.setChecked(!isChecked);
                }
            });

        }
    }
}
