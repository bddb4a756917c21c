/*
 * Builds the confirmation page from a cart list passed in the intent or, if none was passed, from
 * the saved local cart. It sums each line's price times quantity into a total and checks that
 * total against the minimum from QSPRICETAG. Delivery times are fetched from the server on create.
 * The picker reuses that result, or fetches it first if it is still missing. Submitting needs a
 * picked time and a total at or above the minimum; it then groups the items by type into one
 * request body and disables the button until the server answers.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.PurchaseAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.data.source.purchase.CartItemWrapper;
import me.zhai.nami.merchant.datamodel.ExpectTimeModel;
import me.zhai.nami.merchant.datamodel.SubmitResult;
import me.zhai.nami.merchant.utils.CartUtils;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Checkout of the purchase cart: lists the cart, takes a delivery date and time period from
 * ConfirmPickerFragment and submits the order, paid from the balance. The server empties the cart
 * once the order is placed. The old purchase tab sends no list but its minimum (QSPRICETAG): its
 * cart is the local one (CartUtils.FINALCART).
 */
public class ConfirmActivity extends BaseActivity implements View.OnClickListener,
        ConfirmPickerFragment.OnDateHourSelectListener {
    /**
     * Extra key for the serialized cart list; getINSTANCE writes it and onCreate reads it back.
     */
    private static final String CART_TAG = "CART_TAG";

    private PurchaseAPI mPurchaseAPI;
    private ArrayList<CartItemWrapper.DataEntity> mCartItems;
    /**
     * Sum of price × quantity over all items, built once in onCreate. It is a double compared
     * against the int minimum in mQsPrice.
     */
    private double mTotalPrice;
    /**
     * Minimum order amount from the QSPRICETAG extra; it is 0 when the extra is absent, so any
     * total passes.
     */
    private int mQsPrice;
    /**
     * Dates and periods from the last successful getExpTime, null until one arrives. While it is
     * null, a tap on the time row fetches them before opening the picker.
     */
    private ExpectTimeModel.DataEntity mTimeItem;
    /**
     * Text returned by the picker; while it is empty or null, submission is refused. The same text
     * is sent as deliverTime.
     */
    private String mDeliverTime;
    private TextView mDeliverTimeTv;
    private View mSubmitBtn;

    /**
     * ArrayList is Serializable, so the list can travel as a plain extra. A null list here makes
     * onCreate fall back to the local cart.
     */
    public static Intent getINSTANCE(Context context, ArrayList<CartItemWrapper.DataEntity> cartItems) {
        Intent intent = new Intent(context, ConfirmActivity.class);
        intent.putExtra(CART_TAG, cartItems);
        return intent;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_confirm, null, false);
        setContentView(view);
        FontHelper.applyFont(this, view, "fonts/Zhaimi-Medium.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mPurchaseAPI = APIServiceGenerator.generate(PurchaseAPI.class, this);

        // The extra comes back typed as Serializable, hence the unchecked cast suppressed on
        // onCreate.
        mCartItems = (ArrayList<CartItemWrapper.DataEntity>) getIntent().getSerializableExtra(CART_TAG);
        if (mCartItems == null) {
            mCartItems = CartItemWrapper.fromItems(CartUtils.get(this, CartUtils.FINALCART).getProductList());
        }
        mQsPrice = getIntent().getIntExtra("QSPRICETAG", 0);
        List<String> rows = new ArrayList<>();
        for (CartItemWrapper.DataEntity item : mCartItems) {
            // Example: price 2.5 and quantity 4 give a row subtotal of 10.00 and add 10.0 to
            // mTotalPrice.
            double subTotal = item.getPrice() * item.getQuantity();
            mTotalPrice += subTotal;
            rows.add(String.format(Locale.CHINA, "%s  ×%d  ￥%.2f", item.getName(), item.getQuantity(), subTotal));
        }
        ListView itemsLv = (ListView) findViewById(R.id.confirm_items_lv);
        itemsLv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        TextView totalTv = (TextView) findViewById(R.id.confirm_total_tv);
        // The count is the number of distinct cart lines, not the sum of their quantities.
        totalTv.setText(String.format(Locale.CHINA, "总计%d种商品,总价:￥%.2f", mCartItems.size(), mTotalPrice));

        mDeliverTimeTv = (TextView) findViewById(R.id.deliver_time_tv);
        findViewById(R.id.deliver_time_wrap).setOnClickListener(this);
        mSubmitBtn = findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(this);

        // Preloads the delivery times without opening the picker, so the first tap on the time row
        // can show it at once.
        loadExpectTime(false);
    }

    /**
     * Fetches the delivery dates and periods the server offers; with showPicker the picker opens
     * once they arrive.
     */
    private void loadExpectTime(final boolean showPicker) {
        mPurchaseAPI.getExpTime(new Callback<ExpectTimeModel>() {
            @Override
            public void success(ExpectTimeModel expectTimeModel, Response response) {
                // A successful response with no data counts as a failure, and mTimeItem keeps
                // whatever it held before.
                if (expectTimeModel.isSuccess() && expectTimeModel.getData() != null) {
                    mTimeItem = expectTimeModel.getData();
                    if (showPicker) {
                        showPicker();
                    }
                } else {
                    ShowUtils.show("获取送达时间失败,请重试");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ShowUtils.show(R.string.net_error_message);
            }
        });
    }

    private void showPicker() {
        ConfirmPickerFragment picker = ConfirmPickerFragment.getInstance(mTimeItem);
        picker.setOnDateHourSelectListener(this);
        picker.show(getSupportFragmentManager(), "ConfirmPickerFragment");
    }

    @Override
    public void onDateHourSet(String timeString) {
        // Kept for submitOrder as well as shown, so a later pick replaces the earlier one.
        mDeliverTime = timeString;
        mDeliverTimeTv.setText(timeString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deliver_time_wrap:
                if (mTimeItem == null) {
                    loadExpectTime(true);
                } else {
                    showPicker();
                }
                break;
            case R.id.submit_btn:
                if (TextUtils.isEmpty(mDeliverTime)) {
                    ShowUtils.show(R.string.purchase_choose_deliver_time);
                    return;
                }
                // Example: a total of 49.5 against a minimum of 50 stops here, and nothing is
                // sent.
                if (mTotalPrice < mQsPrice) {
                    ShowUtils.show("不足起送价");
                    return;
                }
                submitOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Sends id and quantity of each cart item, split by goods type as the purchase order expects:
     * 4 wholesaler, 5 brand, the warehouse's own goods under selfOwnSupplier.
     */
    private void submitOrder() {
        List<HashMap<String, Integer>> selfOwnSupplier = new ArrayList<>();
        List<HashMap<String, Integer>> brand = new ArrayList<>();
        List<HashMap<String, Integer>> wholesaler = new ArrayList<>();
        for (CartItemWrapper.DataEntity item : mCartItems) {
            HashMap<String, Integer> payload = new HashMap<>();
            payload.put("id", item.getId());
            payload.put("quantity", item.getQuantity());
            // Any type other than 4 or 5 falls into selfOwnSupplier.
            if (item.getType() == 4) {
                wholesaler.add(payload);
            } else if (item.getType() == 5) {
                brand.add(payload);
            } else {
                selfOwnSupplier.add(payload);
            }
        }
        HashMap<String, Object> body = new HashMap<>();
        body.put("selfOwnSupplier", selfOwnSupplier);
        body.put("brand", brand);
        body.put("wholesaler", wholesaler);
        body.put("deliverTime", mDeliverTime);
        body.put("payMethod", "balance");
        // Off until the answer comes, so one tap places one order.
        mSubmitBtn.setEnabled(false);
        mPurchaseAPI.purchaseOrders(body, new Callback<SubmitResult>() {
            @Override
            public void success(SubmitResult submitResult, Response response) {
                // Re-enabled before the result is checked, so a refused order can be submitted
                // again.
                mSubmitBtn.setEnabled(true);
                if (submitResult.isSuccess()) {
                    ShowUtils.show(R.string.purchase_submit_success);
                    // On success the history page opens and this page finishes, so Back does not
                    // return to an order that was already placed.
                    startActivity(new Intent(ConfirmActivity.this, PurchaseHistoryActivity.class));
                    finish();
                } else {
                    // Shows the error text the server put in the response data.
                    ShowUtils.show(submitResult.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mSubmitBtn.setEnabled(true);
                ShowUtils.show(R.string.net_error_message);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public String getPageTitle() {
        return "确认进货单";
    }

    @Override
    public int getPageId() {
        return 0;
    }
}
