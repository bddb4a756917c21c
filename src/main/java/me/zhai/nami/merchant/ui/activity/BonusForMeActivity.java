/*
 * Lists the owner's red packets. An empty RedPacketsAdapter is attached first, then
 * RedPacketsAPI.listBonus is called once in onCreate. Its callback either shows the server's
 * error, or fills the adapter and switches the empty view. Nothing reloads the list later.
 */
package me.zhai.nami.merchant.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.RedPacketsAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.BonusWrap;
import me.zhai.nami.merchant.ui.adapter.RedPacketsAdapter;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的红包: the red packets the owner holds (店主代领红包), through RedPacketsAdapter.
 */
public class BonusForMeActivity extends BaseActivity {

    private static final String TAG = BonusForMeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View parentV = LayoutInflater.from(this).inflate(R.layout.activity_bonus_for_me, null);
        FontHelper.applyFont(this, parentV, "fonts/Zhaimi-Medium.ttf");
        setContentView(parentV);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.bonus_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Final so the async callback can fill it. It stays empty until the reply arrives.
        final RedPacketsAdapter adapter = new RedPacketsAdapter();
        recyclerView.setAdapter(adapter);
        final View emptyView = findViewById(R.id.empty_view);

        RedPacketsAPI redPacketsAPI = APIServiceGenerator.generate(RedPacketsAPI.class, this);
        redPacketsAPI.listBonus(new Callback<BonusWrap>() {
            @Override
            public void success(BonusWrap bonusWrap, Response response) {
                // A reply marked unsuccessful shows the server's error text. The list and the
                // empty view are left as they were.
                if (!bonusWrap.isSuccess()) {
                    ShowUtils.show(bonusWrap.getData().getError());
                    return;
                }
                List<BonusWrap.DataEntity.Bonus> bonusList = bonusWrap.getData().getBonus();
                adapter.refresh(bonusList);
                // The empty view appears for both a null list and an empty one. In either case the
                // adapter has still been handed that list.
                emptyView.setVisibility(bonusList == null || bonusList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network failure the user gets a generic message and the error is logged.
                // The empty view keeps the visibility the layout gave it.
                ShowUtils.show("网络错误，请稍后重试");
                ShowUtils.logE(TAG, error.getMessage());
            }
        });
    }

    @Override
    public String getPageTitle() {
        return "我的红包";
    }

    @Override
    public int getPageId() {
        return 0;
    }
}
