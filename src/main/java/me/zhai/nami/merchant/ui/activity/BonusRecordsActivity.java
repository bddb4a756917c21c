/*
 * Loads the campaign history into BonusRecordAdapter, and reloads it after each successful issue
 * or share. When the HASNEWSHARE extra is true, the first load takes the first record's id into
 * newestId and reveals the share bar. Both of that bar's buttons act on newestId: one chains
 * produce, getSubsidiesShare and a WeChat share, the other calls produceBonus to issue the packets
 * to the owner.
 */
package me.zhai.nami.merchant.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.RedPacketsAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.BonusRecordsWrap;
import me.zhai.nami.merchant.datamodel.BonusShare;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.FrankyBonusWrap;
import me.zhai.nami.merchant.ui.adapter.BonusRecordAdapter;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.WXShareUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The store's red-packet campaigns, newest first, through BonusRecordAdapter. Opened with
 * HASNEWSHARE true right after a campaign is created: the newest campaign can then be shared to
 * WeChat (its packets are produced and the share link fetched) or issued to the owner (红包代领).
 */
public class BonusRecordsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BonusRecordsActivity.class.getSimpleName();
    /**
     * Boolean extra, read with false as the default, so a plain launch never shows the share bar.
     */
    public static final String HASNEWSHARE = "HASNEWSHARE";

    private RedPacketsAPI mRedPacketsAPI;
    private BonusRecordAdapter mAdapter;
    private View emptyView;
    private View shareWrap;
    /**
     * -1 means no campaign has been picked yet. It is set at most once, so reloads after a share
     * or an issue keep pointing at the campaign taken on the first load.
     */
    private int newestId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View parentV = LayoutInflater.from(this).inflate(R.layout.activity_bonus_records, null);
        FontHelper.applyFont(this, parentV, "fonts/Zhaimi-Medium.ttf");
        setContentView(parentV);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.bonus_records_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BonusRecordAdapter();
        recyclerView.setAdapter(mAdapter);
        emptyView = findViewById(R.id.empty_view);
        shareWrap = findViewById(R.id.bonus_share_wrap);
        // Hidden until newestId is known, so its buttons cannot be pressed while the id is still
        // -1.
        shareWrap.setVisibility(View.GONE);
        findViewById(R.id.bonus_share_btn).setOnClickListener(this);
        findViewById(R.id.bonus_produce_btn).setOnClickListener(this);

        mRedPacketsAPI = APIServiceGenerator.generate(RedPacketsAPI.class, this);
        loadRecords();
    }

    /**
     * Called from onCreate and after each successful produce or share. Every call replaces the
     * adapter's contents with the server's list.
     */
    private void loadRecords() {
        mRedPacketsAPI.getBonusHistory(new Callback<BonusRecordsWrap>() {
            @Override
            public void success(BonusRecordsWrap bonusRecordsWrap, Response response) {
                if (!bonusRecordsWrap.isSuccess()) {
                    ShowUtils.show("获取红包记录失败");
                    return;
                }
                List<BonusRecordsWrap.BonusRecord> records = bonusRecordsWrap.getData();
                mAdapter.refresh(records);
                boolean empty = records == null || records.isEmpty();
                emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                // The newest campaign is the one just created.
                if (!empty && getIntent().getBooleanExtra(HASNEWSHARE, false) && newestId == -1) {
                    // Records arrive newest first, so index 0 is the campaign just created. The
                    // newestId == -1 guard limits this to the first load that has records.
                    newestId = records.get(0).getId();
                    shareWrap.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ShowUtils.show("网络错误，请稍后重试");
                ShowUtils.logE(TAG, error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bonus_share_btn:
                // The item index maps onto the share type: "微信好友" (which 0) becomes type 1 and
                // "朋友圈" (which 1) becomes type 2.
                new MaterialDialog.Builder(this)
                        .title("分享红包")
                        .items(new CharSequence[]{"微信好友", "朋友圈"})
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                shareNewest(which + 1);
                            }
                        })
                        .show();
                break;
            case R.id.bonus_produce_btn:
                // Issues newestId's packets to the owner. On success it shows the server's message
                // and reloads, so the record reflects the change.
                mRedPacketsAPI.produceBonus(newestId, new Callback<CommonWrap>() {
                    @Override
                    public void success(CommonWrap commonWrap, Response response) {
                        if (commonWrap.isSuccess()) {
                            ShowUtils.show(commonWrap.getData().getMessage());
                            loadRecords();
                        } else {
                            ShowUtils.show(commonWrap.getData().getError());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ShowUtils.show("网络错误，请稍后重试");
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Produces the newest campaign's packets, then shares the link the server gives for them.
     * type 1 is a WeChat friend, 2 the moments.
     */
    private void shareNewest(final int type) {
        // Each step runs only if the previous one succeeded: produce the campaign, fetch the share
        // data, share, reload. A failure at any step shows a message and stops. getSubsidiesShare
        // takes no id, so the link is whatever the server returns for the store.
        mRedPacketsAPI.produce(newestId, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                if (!commonWrap.isSuccess()) {
                    ShowUtils.show(commonWrap.getData().getError());
                    return;
                }
                mRedPacketsAPI.getSubsidiesShare(new Callback<FrankyBonusWrap>() {
                    @Override
                    public void success(FrankyBonusWrap frankyBonusWrap, Response response) {
                        if (!frankyBonusWrap.isSuccess()) {
                            ShowUtils.show(frankyBonusWrap.getData().getError());
                            return;
                        }
                        BonusShare share = frankyBonusWrap.getData();
                        // The app logo is decoded from resources on every share and passed as the
                        // thumbnail.
                        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                        WXShareUtils.shareAgent(BonusRecordsActivity.this, type, logo,
                                share.getFrankyBonusTitle(), share.getFrankyBonusDetail(), share.getShareUrl());
                        // Reloads after sharing so the list shows the campaign's new state.
                        // newestId is unchanged.
                        loadRecords();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ShowUtils.show("网络错误，请稍后重试");
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                ShowUtils.show("网络错误，请稍后重试");
            }
        });
    }

    @Override
    public String getPageTitle() {
        return "红包记录";
    }

    @Override
    public int getPageId() {
        // Returns 0, as the other red-packet screens here do.
        return 0;
    }
}
