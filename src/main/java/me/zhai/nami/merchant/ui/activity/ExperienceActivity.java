/*
 * Sets up the page, adds the tab container fragment once, and loads the store level from the
 * merchant profile into the header text. On a fresh start the fragment is created and given the
 * tab layout before it is added. After recreation the fragment manager restores the existing
 * fragment, and only the new activity's tab layout has to be handed to it again. The profile
 * request runs on every create.
 */
package me.zhai.nami.merchant.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.MerchantAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.UserProfile;
import me.zhai.nami.merchant.datamodel.UserProfileWrap;
import me.zhai.nami.merchant.ui.fragment.ExpContainerFragment;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Store level and experience history: the level from the merchant profile, and below it the
 * experience statements of the last week, month and three months (ExpContainerFragment).
 */
public class ExperienceActivity extends BaseActivity {

    private TextView mLevelTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_experience, null, false);
        setContentView(view);
        FontHelper.applyFont(this, view, "fonts/Zhaimi-Medium.ttf");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mLevelTv = (TextView) findViewById(R.id.experience_level_tv);

        // Adding only when there is no saved state keeps a second fragment from being stacked on
        // the one the manager restores.
        if (savedInstanceState == null) {
            // The tab layout must be handed over before the fragment creates its view.
            ExpContainerFragment containerFragment = new ExpContainerFragment();
            containerFragment.setTabLayout((TabLayout) findViewById(R.id.experience_tabs));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.experience_container, containerFragment)
                    .commit();
        } else {
            ExpContainerFragment containerFragment = (ExpContainerFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.experience_container);
            // Null when nothing was restored into the container.
            if (containerFragment != null) {
                containerFragment.setTabLayout((TabLayout) findViewById(R.id.experience_tabs));
            }
        }
        loadLevel();
    }

    private void loadLevel() {
        MerchantAPI merchantAPI = APIServiceGenerator.generate(MerchantAPI.class, this);
        merchantAPI.getProfile(new Callback<UserProfileWrap>() {
            @Override
            public void success(UserProfileWrap userProfileWrap, Response response) {
                if (userProfileWrap.isSuccess()) {
                    UserProfile.StoreIntegralEntity integral = userProfileWrap.getData().getStoreIntegral();
                    // class_info is a format string that takes the level number and the level
                    // name, in that order.
                    mLevelTv.setText(getString(R.string.class_info, integral.getLv(), integral.getLvName()));
                } else {
                    // Shows the error text the server put in the profile response.
                    ShowUtils.show(userProfileWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ShowUtils.show(R.string.net_error_message);
            }
        });
    }

    @Override
    public String getPageTitle() {
        return "店铺等级";
    }

    @Override
    public int getPageId() {
        return 22;
    }
}
