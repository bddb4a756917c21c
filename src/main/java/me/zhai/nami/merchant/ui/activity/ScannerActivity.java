/*
 * Reads the order number and pay channel from the intent, then waits for CodeScannerView to report
 * a code. Each code shows a blocking progress dialog and goes to the Alipay or WeChat endpoint
 * together with the order number. Success shows the server's message, or a default one, and closes
 * the page. A refusal or a network failure starts the camera again for another scan. The camera is
 * started on resume only while no request is in progress.
 */
package me.zhai.nami.merchant.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import device.camera.CodeScannerView;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.ScanPayAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Collects a cash-on-delivery order by the customer's WeChat or Alipay pay code. ORDERNOKEY names
 * the order and PAYMETHODCHOSEN the channel (1 WeChat, 2 Alipay). Each scanned code is sent once;
 * a refused payment starts the camera again.
 */
public class ScannerActivity extends BaseActivity implements CodeScannerView.OnCodeScannedListener {

    public static final String ORDERNOKEY = "ORDERNOKEY";
    public static final String PAYMETHODCHOSEN = "PAYMETHODCHOSEN";
    public static final int WECHAT_CHOSEN = 1;
    public static final int ALIPAY_CHOSEN = 2;

    private CodeScannerView mScannerView;
    private String mOrderNo;
    private int mPayMethod;
    private ScanPayAPI mScanPayAPI;
    private MaterialDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        FontHelper.applyFont(this, findViewById(R.id.scanner_root), "fonts/Zhaimi-Medium.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mOrderNo = getIntent().getStringExtra(ORDERNOKEY);
        // Any value other than ALIPAY_CHOSEN, including a missing extra, is handled as WeChat,
        // both for the title and for the endpoint.
        mPayMethod = getIntent().getIntExtra(PAYMETHODCHOSEN, WECHAT_CHOSEN);
        ((TextView) findViewById(R.id.scan_title)).setText(mPayMethod == ALIPAY_CHOSEN
                ? R.string.scan_pay_alipay_title : R.string.scan_pay_wechat_title);
        ((TextView) findViewById(R.id.scan_order_no)).setText(getString(R.string.scan_pay_order_no, mOrderNo));

        mScannerView = (CodeScannerView) findViewById(R.id.scanner_view);
        mScannerView.setOnCodeScannedListener(this);
        mScanPayAPI = APIServiceGenerator.generate(ScanPayAPI.class, this);
        // Built once and not cancelable, so the user cannot dismiss it while a payment request is
        // still out.
        mProgressDialog = new MaterialDialog.Builder(this)
                .cancelable(false)
                .progress(true, 0)
                .content("请稍候")
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a request is running the camera stays off on return to the page; the callback
        // starts it again if the payment fails.
        if (!mProgressDialog.isShowing()) {
            mScannerView.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera whenever the page leaves the foreground; onResume decides whether it
        // starts again.
        mScannerView.stopCamera();
    }

    @Override
    public void onCodeScanned(String code) {
        // An empty code is not sent, and scanning resumes at once.
        if (TextUtils.isEmpty(code)) {
            ShowUtils.show(R.string.scan_pay_empty_code);
            mScannerView.startCamera();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", mOrderNo);
        map.put("authCode", code);
        mProgressDialog.show();
        Callback<CommonWrap> callback = new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                mProgressDialog.dismiss();
                if (commonWrap.isSuccess()) {
                    // The data may be null; a missing or empty message falls back to the default
                    // success text.
                    String message = commonWrap.getData() == null ? null : commonWrap.getData().getMessage();
                    ShowUtils.show(TextUtils.isEmpty(message) ? getString(R.string.scan_pay_success) : message);
                    finish();
                } else {
                    String error = commonWrap.getData() == null ? null : commonWrap.getData().getError();
                    // When there is no error text, the network error message is shown instead.
                    ShowUtils.show(error == null ? getString(R.string.net_error_message) : error);
                    mScannerView.startCamera();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mProgressDialog.dismiss();
                ShowUtils.show(R.string.net_error_message);
                mScannerView.startCamera();
            }
        };
        // The same callback serves both channels; only the endpoint differs.
        if (mPayMethod == ALIPAY_CHOSEN) {
            mScanPayAPI.payWithAlipay(map, callback);
        } else {
            mScanPayAPI.payWithWechat(map, callback);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getPageTitle() {
        return "扫码收款";
    }

    @Override
    public int getPageId() {
        return 0;
    }
}
