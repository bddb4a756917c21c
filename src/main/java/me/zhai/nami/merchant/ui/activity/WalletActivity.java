/*
 * Shows the store's wallet, a balance plus a paged list of statements, and lets the owner top up
 * through Alipay or withdraw. Each resume or pull-to-refresh zips the balance and page one of the
 * history into one result for the adapter. Scrolling near the end fetches later pages, tracked by
 * mPage, mIsLoadingData and mIsLoadComplete. The operation button opens a popup whose items reach
 * onClick: top-up posts an amount with checkIn and hands the returned statement to doPay, whose
 * background payment reports back through mHandler; withdrawal collects an amount, then a
 * password, before checkOut. onDestroy drops pending subscriptions and mHandler.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.StoreCloseAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.Balance;
import me.zhai.nami.merchant.datamodel.BalanceItem;
import me.zhai.nami.merchant.datamodel.CheckInWrap;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.ConsumeWrap;
import me.zhai.nami.merchant.ui.adapter.WalletHistoryAdapter;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.UserProfileUtils;
import me.zhai.nami.merchant.utils.alipay.AliyPayUtils;
import me.zhai.nami.merchant.utils.alipay.PayResult;
import me.zhai.nami.merchant.views.ExSwipeRefreshLayout;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WalletActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = WalletActivity.class.getSimpleName();
    /**
     * These four fields are filled by the generated injector when onCreate calls
     * ButterKnife.inject, and stay null before that.
     */
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.refresh_wallets_srflyt)
    ExSwipeRefreshLayout mRefreshWalletSrflyt;
    @InjectView(R.id.balance_unit_rv)
    RecyclerView mBalanceUnitRv;
    @InjectView(R.id.balance_operation_tv)
    TextView mRechargeTv;

    /**
     * Keys of the map that initData's zip emits. The presence of ERROR marks a failed load, even
     * when its value is null.
     */
    private static final String BALANCE = "BALANCE";
    private static final String HISTORY = "HISTORY";
    private static final String ERROR = "ERROR";

    /**
     * Rebuilt by showBalanceChoice each time none is showing, and dismissed by onClick or a tap on
     * its background.
     */
    private PopupWindow mOperationPw;
    /**
     * Root view inflated in onCreate. It anchors the popup and receives the screen's font.
     */
    private View mParentV;
    /**
     * True while a loadMoreConsume request is in flight. The scroll listener checks it so only one
     * page request runs at a time.
     */
    private boolean mIsLoadingData;
    /**
     * Set once the server's paging reports the last page. initData resets it, and failed loads
     * clear it so scrolling can retry.
     */
    private boolean mIsLoadComplete;
    /**
     * Withdrawal inputs kept between the dialog's amount step and its password step. Cancel nulls
     * both.
     */
    private String checkoutAmount;
    private String checkoutPsw;
    /**
     * Query parameters for the history request. Only "page" is written, by initData and
     * loadMoreConsume.
     */
    private Map<String, String> mOptions = new HashMap<>();
    private WalletHistoryAdapter mAdapter;
    /**
     * Reused across loads. A successful zip overwrites both keys and emits this same instance.
     */
    private Map<String, Object> mWalletMap = new HashMap<>();
    /**
     * Page last requested, starting at 1. It is incremented before each load-more call and
     * decremented when that call fails.
     */
    private int mPage = 1;
    private StoreCloseAPI mStoreCloseAPI;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Message codes read by mHandler. doPay posts SDK_PAY_FLAG with the payment result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand so the root is kept in mParentV. ButterKnife.inject must come after
        // setContentView so the ids resolve, and initViews after inject because it uses the bound
        // views.
        mParentV = LayoutInflater.from(this).inflate(R.layout.activity_my_wallet, null);
        setContentView(mParentV);
        ButterKnife.inject(this);
        FontHelper.applyFont(this, mParentV, "fonts/Zhaimi-Medium.ttf");
        mStoreCloseAPI = APIServiceGenerator.generate(StoreCloseAPI.class, this);
        // Created here, before onResume's first initData adds a subscription to it.
        mCompositeSubscription = new CompositeSubscription();
        initToolbar();
        initViews();
    }

    @Override
    public String getPageTitle() {
        return "我的钱包";
    }

    @Override
    public int getPageId() {
        return 28;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, for example after DrawPswActivity or the payment
        // screen. The password prompt shows on each resume while no withdrawal password is
        // recorded.
        initData();
        if (isNecessary()) {
            showSetPswDialog();
        }
    }

    /**
     * The positive button opens DrawPswActivity; the negative button only closes the dialog.
     */
    private void showSetPswDialog() {
        final MaterialDialog dialog = new MaterialDialog
                .Builder(this)
                .content("亲爱的夜猫店长，为保障您的资金安全，请先去账号设置中设置提现密码。")
                .positiveText("去设置")
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        startActivity(new Intent(WalletActivity.this, DrawPswActivity.class));
                        super.onPositive(dialog);
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * True while the stored profile has no withdrawal password.
     */
    private boolean isNecessary() {
        return !UserProfileUtils.getHasDrawPsw(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a pending initData result from touching views after destroy. Nulling
        // mHandler makes doPay's thread drop its result, since it checks for null before sending.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
        mHandler = null;
    }

    /**
     * Posts the amount and password as a BalanceItem through a freshly generated StoreCloseAPI.
     * The dialog is dismissed in all three outcomes, and only a successful reply reloads the
     * balance and history through initData.
     */
    public void checkOut(String amount, String psw, final MaterialDialog dialog) {
        StoreCloseAPI storeCloseAPI = APIServiceGenerator.generate(StoreCloseAPI.class, this);
        BalanceItem balanceItem = new BalanceItem(amount, psw);
        storeCloseAPI.checkOut(balanceItem, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                // A reply the server marks unsuccessful shows its error text instead of the
                // message.
                if (commonWrap.isSuccess()) {
                    ShowUtils.show(commonWrap.getData().getMessage());
                    dialog.dismiss();
                    initData();
                } else {
                    ShowUtils.show(commonWrap.getData().getError());
                    dialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dialog.dismiss();
                ShowUtils.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * Posts only the amount, with an empty password. On success the dialog closes and doPay starts
     * the payment. The balance is reloaded later, in mHandler, once the payment reports success.
     */
    private void checkIn(String amount, final MaterialDialog dialog) {
        StoreCloseAPI storeCloseAPI = APIServiceGenerator.generate(StoreCloseAPI.class, this);
        BalanceItem balanceItem = new BalanceItem(amount, "");
        storeCloseAPI.checkIn(balanceItem, new Callback<CheckInWrap>() {
            @Override
            public void success(CheckInWrap checkInWrap, Response response) {
                if (checkInWrap.isSuccess()) {
                    dialog.dismiss();
                    doPay(checkInWrap);
                } else {
                    ShowUtils.show(checkInWrap.getData().getError());
                    dialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dialog.dismiss();
                ShowUtils.show(R.string.network_error);
            }
        });
    }

    /**
     * Called by the injector's click listener on the operation button.
     */
    @OnClick(R.id.balance_operation_tv)
    void showBalanceOperations() {
        showBalanceChoice();
    }

    private void showBalanceChoice() {
        // A new popup is built only when none exists or the last one is hidden, so taps while it
        // shows do nothing.
        if (mOperationPw == null || !mOperationPw.isShowing()) {
            View popupView = LayoutInflater
                    .from(this)
                    .inflate(R.layout.popupwindow_balance_choice, null);
            // Full-screen and focusable, so the popup takes key input for its own views.
            mOperationPw = new PopupWindow(popupView,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, true);
            View bgView = popupView.findViewById(R.id.popup_parent);
            TextView closeTv = (TextView) popupView.findViewById(R.id.close_tv);
            TextView reChargeTv = (TextView) popupView.findViewById(R.id.recharge_tv);
            TextView withdrawTv = (TextView) popupView.findViewById(R.id.withdraw_tv);
            ViewGroup dialogVg = (ViewGroup) popupView.findViewById(R.id.wallet_operation_wrapper);
            // Outside touches don't close it. The full-screen bgView below covers that, dismissing
            // on any tap that misses the panel.
            mOperationPw.setOutsideTouchable(false);
            mOperationPw.showAtLocation(mParentV, Gravity.BOTTOM, 0, 0);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            mOperationPw.setBackgroundDrawable(dw);
            mOperationPw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            closeTv.setOnClickListener(this);
            // Giving the panel a listener makes it clickable, so taps on it stop there instead of
            // reaching bgView behind. Its id has no case in onClick, so they do nothing.
            dialogVg.setOnClickListener(this);
            reChargeTv.setOnClickListener(this);
            withdrawTv.setOnClickListener(this);
            bgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOperationPw.dismiss();
                }
            });
        }
    }

    private void initViews() {
        mAdapter = new WalletHistoryAdapter();
        mRefreshWalletSrflyt.setColorSchemeResources(R.color.style_color_accent);
        mRefreshWalletSrflyt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts from page one, as on resume.
                initData();
            }
        });
        mBalanceUnitRv.setLayoutManager(new LinearLayoutManager(this));
        mBalanceUnitRv.setAdapter(mAdapter);
        mBalanceUnitRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Downward scrolls and layout passes (dy 0) are checked. Upward scrolls never
                // trigger loading.
                if (dy >= 0) {
                    if (!mIsLoadingData) {
                        int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                        int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                        int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                        // Loads when the end is within about one screen. Example: 20 items, 8 on
                        // screen, last fully visible index 12 gives 12 + 8 = 20 ≥ 20, so the next
                        // page is fetched.
                        if (lastVisibleItemPosition + visibleItemCount >= totalItemCount) {
                            if (mIsLoadComplete) {
                                // The no-more toast shows only when the final item is fully
                                // visible, e.g. index 19 of 20, not on every scroll near the end.
                                if (lastVisibleItemPosition + 1 == totalItemCount) {
                                    ShowUtils.show(getString(R.string.no_more_info));
                                }
                            } else {
                                // loadMoreConsume sets mIsLoadingData at once, so later scroll
                                // events skip until its callback runs.
                                loadMoreConsume();
                            }
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        // The spinner is turned off in onCompleted or onError.
        mRefreshWalletSrflyt.setRefreshing(true);
        // Resets paging so the next load-more asks for page 2 and scrolling can load again.
        mPage = 1;
        mIsLoadComplete = false;
        mOptions.put("page", String.valueOf(mPage));
        // zip waits for both requests and emits one combined map. If either request errors,
        // onError runs instead.
        Observable fetchData = Observable.zip(
                mStoreCloseAPI.getBalance(),
                mStoreCloseAPI.getConsumeHistory(mOptions),
                new Func2<Balance, ConsumeWrap, Map>() {
                    @Override
                    public Map call(Balance balance, ConsumeWrap consumeWrap) {
                        // Both results pass through the shared mWalletMap. The map is returned
                        // only when both calls report success; otherwise a map holding the error
                        // is returned.
                        Map map = null;
                        if (balance.isSuccess() && consumeWrap.isSuccess()) {
                            mWalletMap.put(BALANCE, balance);
                            mWalletMap.put(HISTORY, consumeWrap.getData().getStatements());
                            map = mWalletMap;
                        } else {
                            map = new HashMap();
                            // ERROR is put even when its value is null. Example: balance fails and
                            // history succeeds gives ERROR → null, so onNext shows nothing but
                            // still skips the update.
                            map.put(ERROR, consumeWrap.isSuccess() ? null : consumeWrap.getData().getError());
                        }
                        return map;
                    }
                });
        // Requests run on a new thread. Results come back on the main thread because onNext
        // updates the adapter.
        mCompositeSubscription.add(fetchData.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, Object>>() {
                    @Override
                    public void onCompleted() {
                        mRefreshWalletSrflyt.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRefreshWalletSrflyt.setRefreshing(false);
                        ShowUtils.show("网络出错，请稍后重试");
                    }

                    @Override
                    public void onNext(Map<String, Object> resultMap) {
                        // containsKey rather than a null check, so a failure with no error text
                        // still leaves the list untouched.
                        if (resultMap.containsKey(ERROR)) {
                            Object error = resultMap.get(ERROR);
                            if (error != null) {
                                ShowUtils.show(String.valueOf(error));
                            }
                            return;
                        }
                        mAdapter.refreshData((Balance) resultMap.get(BALANCE), (ArrayList) resultMap.get(HISTORY));
                    }
                }));
    }

    private void loadMoreConsume() {
        mRefreshWalletSrflyt.setRefreshing(true);
        mIsLoadingData = true;
        // The page is advanced before the request and rolled back on either failure path, so the
        // next scroll retries the same page.
        mPage++;
        mOptions.put("page", String.valueOf(mPage));
        mStoreCloseAPI.getConsumeHistory(mOptions, new Callback<ConsumeWrap>() {
            @Override
            public void success(ConsumeWrap consumeWrap, Response response) {
                mRefreshWalletSrflyt.setRefreshing(false);
                mIsLoadingData = false;
                if (consumeWrap.isSuccess()) {
                    mAdapter.addConsume(consumeWrap.getData().getStatements());
                    // Example: current 3 of 3 pages sets complete, and further scrolls near the
                    // end only show the no-more toast.
                    mIsLoadComplete = consumeWrap.getData().getPaging().getCurrent() >=
                            consumeWrap.getData().getPaging().getPages();
                } else {
                    ShowUtils.show(consumeWrap.getData().getError());
                    mIsLoadComplete = false;
                    mPage--;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mRefreshWalletSrflyt.setRefreshing(false);
                mIsLoadingData = false;
                mIsLoadComplete = false;
                mPage--;
            }
        });
    }

    /**
     * Handles the popup's items. The withdrawal branch checks the popup before dismissing, and the
     * others dismiss it directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_tv:
                mOperationPw.dismiss();
                break;
            case R.id.recharge_tv:
                mOperationPw.dismiss();
                // The withdrawal dialog's amount step asks for the top-up amount.
                View checkInView = LayoutInflater
                        .from(this)
                        .inflate(R.layout.dialog_check_out, null, false);
                FontHelper.applyFont(this, checkInView, "fonts/Zhaimi-Medium.ttf");
                // The description and the cancel/confirm row are hidden, leaving the amount input
                // and the next button as the only step.
                checkInView.findViewById(R.id.check_out_content_tv).setVisibility(View.GONE);
                checkInView.findViewById(R.id.next_wrap).setVisibility(View.GONE);
                final TextInputLayout checkInAmountTily = (TextInputLayout) checkInView.findViewById(R.id.check_out_input_wrap);
                checkInAmountTily.setHint("输入充值金额");
                // The input-type flags are separate bits, so + here gives the same as |: numeric
                // input that allows a decimal point.
                checkInAmountTily.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL);
                final MaterialDialog checkInDialog = new MaterialDialog.Builder(this)
                        .customView(checkInView, false)
                        .build();
                checkInDialog.show();
                // Here the next button submits at once; there is no password step for a top-up.
                checkInView.findViewById(R.id.next_tv).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String amount = checkInAmountTily.getEditText().getText().toString().trim();
                        if (TextUtils.isEmpty(amount)) {
                            ShowUtils.show("请输入充值金额");
                        } else {
                            // Locked like the withdrawal's confirm, so one top-up is sent per
                            // dialog; checkIn's callbacks dismiss it.
                            v.setEnabled(false);
                            checkIn(amount, checkInDialog);
                        }
                    }
                });
                break;
            case R.id.withdraw_tv:
                if (mOperationPw != null && mOperationPw.isShowing()) {
                    mOperationPw.dismiss();
                }
                View checkOutView = LayoutInflater
                        .from(this)
                        .inflate(R.layout.dialog_check_out, null, false);
                FontHelper.applyFont(this, checkOutView, "fonts/Zhaimi-Medium.ttf");
                final TextView contentTv = (TextView) checkOutView.findViewById(R.id.check_out_content_tv);
                final TextInputLayout checkoutAmountTily = (TextInputLayout) checkOutView.findViewById(R.id.check_out_input_wrap);
                checkoutAmountTily.setHint("输入金额");
                checkoutAmountTily.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL);
                final TextView next = (TextView) checkOutView.findViewById(R.id.next_tv);
                final ViewGroup nextWrap = (ViewGroup) checkOutView.findViewById(R.id.next_wrap);
                // Step one shows only the input and next. nextWrap holds the cancel and confirm
                // buttons for step two.
                nextWrap.setVisibility(View.GONE);
                final TextView cancelTv = (TextView) checkOutView.findViewById(R.id.cancel_tv);
                final TextView confirmTv = (TextView) checkOutView.findViewById(R.id.confirm_tv);
                final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                        .customView(checkOutView, false)
                        .build();
                materialDialog.show();
                // Step one stores the amount in checkoutAmount, then reuses the same input for the
                // password: cleared, masked numeric type, new hint, and next swapped for cancel
                // and confirm.
                next.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        checkoutAmount = checkoutAmountTily.getEditText().getText().toString().trim();
                        if (TextUtils.isEmpty(checkoutAmount)) {
                            ShowUtils.show("请输入提现金额");
                        } else {
                            contentTv.setVisibility(View.GONE);
                            checkoutAmountTily.getEditText().setText("");
                            checkoutAmountTily.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                            checkoutAmountTily.setHint("输入提现密码");
                            next.setVisibility(View.GONE);
                            nextWrap.setVisibility(View.VISIBLE);
                        }
                    }
                });
                cancelTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clears both stored inputs so a later withdrawal starts empty.
                        checkoutAmount = null;
                        checkoutPsw = null;
                        materialDialog.dismiss();
                    }
                });
                confirmTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        checkoutPsw = checkoutAmountTily.getEditText().getText().toString().trim();
                        if (TextUtils.isEmpty(checkoutPsw)) {
                            ShowUtils.show("请输入提现密码");
                        } else {
                            // Locks the input and both buttons so only one request is sent.
                            // checkOut dismisses the dialog whatever the outcome.
                            checkoutAmountTily.getEditText().setEnabled(false);
                            confirmTv.setEnabled(false);
                            cancelTv.setEnabled(false);
                            checkOut(checkoutAmount, checkoutPsw, materialDialog);
                        }
                    }
                });
                break;
        }
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        // Java assertions are off unless enabled, so this line adds no check at run time.
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        FontHelper.applyFont(this, mToolbar, "fonts/Zhaimi-Medium.ttf");
        // The operation button gets the icon font, unlike the rest of the screen.
        FontHelper.applyFont(this, mRechargeTv, "fonts/iconfont.ttf");
    }

    /**
     * Built during the activity's construction on the main thread, so handleMessage runs on the UI
     * thread even though doPay sends from a background thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Parses the raw string returned by PayTask.pay into its fields.
                    PayResult payResult = new PayResult((String) msg.obj);

                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ShowUtils.show(R.string.pay_successfully);
                        // Only a confirmed payment reloads the balance and history.
                        initData();
                    } else {
                        // “8000”代表支付结果待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ShowUtils.show(R.string.pay_to_be_confirmed);
                        } else {
                            // 其他值视为支付取消或失败
                            ShowUtils.show(R.string.pay_canceled);
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Fills the check_result string with the message payload.
                    ShowUtils.show(getResources().getString(R.string.check_result, msg.obj.toString()));
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void doPay(CheckInWrap checkInWrap) {
        // Builds the order string from the statement returned by checkIn. The statement's subject
        // is passed as both the first and the second argument.
        String checkInfo = AliyPayUtils.getOrderInfo(checkInWrap.getData().getStatement().getSubject(), checkInWrap.getData().getStatement().getSubject(), checkInWrap.getData().getStatement().getAmount(), checkInWrap.getData().getStatement().getStatementNo());
        String sign = AliyPayUtils.sign(checkInfo);
        try {
            // UTF-8 is a charset every Java platform must support. Should it fail anyway, the
            // signature is kept unencoded.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The final request is the order string, then &sign="…"& with the encoded signature, then
        // the sign-type fragment.
        final String payInfo = checkInfo + "&sign=\"" + sign + "\"&" + AliyPayUtils.getSignType();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(WalletActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Copied to a local so the null check and the send use one value, even if
                // onDestroy clears the field meanwhile.
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        };

        // 在后台线程中调用支付
        Thread payThread = new Thread(payRunnable);
        // PayTask.pay blocks until the payment screen returns, so it runs on its own thread.
        payThread.start();
    }
}
