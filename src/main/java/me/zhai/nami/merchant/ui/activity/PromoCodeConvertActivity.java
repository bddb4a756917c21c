/*
 * Lets the user enter a promo code and submit it through the store API. Typing turns the apply
 * button on or off, so it is enabled only while the trimmed text is non-empty; a click checks the
 * same condition again before opening a result dialog. The dialog first shows a spinner and sends
 * the code through useInvitationCode. When a reply arrives, the spinner is swapped for a success
 * or failure icon with the server's text. On a network failure the dialog closes and a toast is
 * shown instead.
 */
package me.zhai.nami.merchant.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.StoreAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.MessageWrapper;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PromoCodeConvertActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private EditText mPromoCodeEt;
    private TextView mApplyPromoCodeTv;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_promo_code_tv:
                String promoCode = mPromoCodeEt.getText().toString().trim();
                // Checked again here because the button's enabled state changes only after
                // afterTextChanged has run; an empty or all-space code just shows a toast.
                if (!TextUtils.isEmpty(promoCode)) {
                    ShowResultDialog(promoCode);
                } else {
                    ShowUtils.show(R.string.promo_code_should_not_be_empty);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String promoCode = mPromoCodeEt.getText().toString().trim();
        // Trimming keeps the button disabled for a field of spaces only; for example, "  " trims
        // to an empty string.
        mApplyPromoCodeTv.setEnabled(!TextUtils.isEmpty(promoCode));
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View parentV = LayoutInflater.from(this).inflate(R.layout.activity_promo_code_convert,null,false);
        setContentView(parentV);
        FontHelper.applyFont(this, parentV, "fonts/Zhaimi-Medium.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mPromoCodeEt = (EditText) findViewById(R.id.promo_code_et);
        mApplyPromoCodeTv = (TextView) findViewById(R.id.apply_promo_code_tv);
        // Listeners are attached only after both views are found, because afterTextChanged and
        // onClick read both fields.
        mPromoCodeEt.addTextChangedListener(this);
        mApplyPromoCodeTv.setOnClickListener(this);

    }

    private void ShowResultDialog(String promoCode) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_promo_convert_result, null);
        final CircularProgressView cpv = (CircularProgressView) dialogView.findViewById(R.id.converting_cpv);
        cpv.setActivated(true);
        final ImageView resultIv = (ImageView) dialogView.findViewById(R.id.convert_result_iv);
        final TextView resultTv = (TextView) dialogView.findViewById(R.id.convert_result_tv);
        // The result views start hidden, so only the spinner shows until the request returns.
        resultIv.setVisibility(View.GONE);
        resultTv.setVisibility(View.GONE);
        // autoDismiss is off, so the confirm button does not close the dialog by itself.
        // onPositive dismisses it and clears the input, which through afterTextChanged disables
        // the apply button again.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this).autoDismiss(false)
                .backgroundColor(getResources().getColor(R.color.white))
                .customView(dialogView, false)
                .positiveText("确认")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        mPromoCodeEt.setText("");
                        super.onPositive(dialog);
                    }
                })
                .build();
        materialDialog.show();
        StoreAPI storeAPI = APIServiceGenerator.generate(StoreAPI.class, this);
        // The callback reaches the dialog views through the final locals captured above. Retrofit
        // delivers it asynchronously, after show has already run.
        storeAPI.useInvitationCode(promoCode, new retrofit.Callback<MessageWrapper>() {
            @Override
            public void success(MessageWrapper messageWrapper, Response response) {
                cpv.setVisibility(View.GONE);
                String content;
                // Both branches read getData(): an accepted code shows its message with the
                // success icon, and a refusal shows its error with the fail icon. The dialog stays
                // open until confirmed.
                if (messageWrapper.isSuccess()) {
                    content = messageWrapper.getData().getMessage();
                    resultIv.setImageResource(R.drawable.convert_success);
                } else {
                    content = messageWrapper.getData().getError();
                    resultIv.setImageResource(R.drawable.convert_fail);
                }
                resultIv.setVisibility(View.VISIBLE);
                resultTv.setText(content);
                resultTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void failure(RetrofitError error) {
                // On a transport error nothing is shown in the dialog. It closes, a network error
                // toast appears, and the typed code stays in the field.
                materialDialog.dismiss();
                ShowUtils.show(R.string.net_error_message);
            }
        });
    }
}
