/*
 * The bonus either comes from the intent or is fetched through the BonusResource singleton. Both
 * paths end in showBonus, which stores it in mBonus and fills the four text views. The two share
 * buttons read mBonus, so until it is set they only show a loading notice.
 */
package me.zhai.nami.merchant.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.data.source.BonusResource;
import me.zhai.nami.merchant.datamodel.BonusShare;
import me.zhai.nami.merchant.datamodel.FrankyBonusWrap;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.TrackerUtils;
import me.zhai.nami.merchant.utils.WXShareUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows the platform red packets ("franky bonus") offered to the store and shares their page to
 * WeChat friends or moments. The bonus comes in the BONUSDATAMODEL extra, or is loaded when the
 * screen is opened without it.
 */
public class BonusShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key for a Serializable BonusShare. When it is absent, the screen fetches the bonus itself.
     */
    public static final String BONUSDATAMODEL = "BONUSDATAMODEL";

    /**
     * Share types passed to WXShareUtils.shareAgent. BonusRecordsActivity uses the same 1 and 2.
     */
    private static final int TYPE_FRIEND = 1;
    private static final int TYPE_MOMENTS = 2;

    private TextView mTitleTv;
    private TextView mDetailTv;
    private TextView mAmountTv;
    private TextView mSizeTv;
    /**
     * Null until showBonus runs. It stays null if loading fails.
     */
    private BonusShare mBonus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_share);
        // The font is applied to the root view found after setContentView, not to an inflated
        // copy.
        FontHelper.applyFont(this, findViewById(R.id.bonus_share_root), "fonts/Zhaimi-Medium.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTitleTv = (TextView) findViewById(R.id.bonus_title);
        mDetailTv = (TextView) findViewById(R.id.bonus_detail);
        mAmountTv = (TextView) findViewById(R.id.bonus_amount);
        mSizeTv = (TextView) findViewById(R.id.bonus_size);
        findViewById(R.id.share_friend).setOnClickListener(this);
        findViewById(R.id.share_moments).setOnClickListener(this);

        // A bonus passed in is shown at once with no request. Only a missing extra triggers a
        // load.
        BonusShare bonus = (BonusShare) getIntent().getSerializableExtra(BONUSDATAMODEL);
        if (bonus != null) {
            showBonus(bonus);
        } else {
            loadBonus();
        }
    }

    private void loadBonus() {
        BonusResource.getINSTANCE().getBonusFromFranky(new Callback<FrankyBonusWrap>() {
            @Override
            public void success(FrankyBonusWrap frankyBonusWrap, Response response) {
                if (frankyBonusWrap.isSuccess()) {
                    showBonus(frankyBonusWrap.getData());
                } else {
                    // On an unsuccessful reply mBonus stays null, so the share buttons keep
                    // answering with the loading notice.
                    ShowUtils.show(frankyBonusWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ShowUtils.show(R.string.net_error_message);
            }
        });
    }

    private void showBonus(BonusShare bonus) {
        // Stored before the views are filled, so the share buttons work from the same object that
        // is displayed.
        mBonus = bonus;
        mTitleTv.setText(bonus.getFrankyBonusTitle());
        mDetailTv.setText(bonus.getFrankyBonusDetail());
        // Two decimals with a fixed locale, so the separator is always a dot: 12.5 shows as
        // "12.50".
        mAmountTv.setText(String.format(Locale.CHINA, "%.2f", bonus.getFrankyBonusSumAmount()));
        // The packet count is substituted into the bonus_share_size string resource.
        mSizeTv.setText(getString(R.string.bonus_share_size, bonus.getFrankyBonusSize()));
    }

    @Override
    public void onClick(View v) {
        // Nothing to share until the bonus is there.
        if (mBonus == null) {
            ShowUtils.show(R.string.bonus_share_loading);
            return;
        }
        switch (v.getId()) {
            case R.id.share_friend:
                // The click is tracked before the share is handed to WeChat. Both buttons pass a
                // null thumbnail, unlike BonusRecordsActivity, which passes the logo.
                TrackerUtils.trackNormalBtn(TrackerUtils.WECHAT_FRIEND);
                WXShareUtils.shareAgent(this, TYPE_FRIEND, null, mBonus.getFrankyBonusTitle(),
                        mBonus.getFrankyBonusDetail(), mBonus.getShareUrl());
                break;
            case R.id.share_moments:
                TrackerUtils.trackNormalBtn(TrackerUtils.WECHAT_MOMENTS);
                WXShareUtils.shareAgent(this, TYPE_MOMENTS, null, mBonus.getFrankyBonusTitle(),
                        mBonus.getFrankyBonusDetail(), mBonus.getShareUrl());
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes, returning to whatever screen opened this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getPageTitle() {
        return "红包分享";
    }

    @Override
    public int getPageId() {
        return 0;
    }
}
