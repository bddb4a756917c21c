/*
 * Shows a tabbed pager of three order lists under a header with an unread-notification badge, a
 * bonus hint and shortcuts to the chart, notification and bonus-share screens. onCreateView
 * inflates the layout, binds the views, builds the pager and wires the click listeners.
 * onActivityCreated applies fonts and creates the two API clients. Each onResume fetches the
 * unread notifications and the bonus data; notifyBonus stores that data in frankyBonus, and
 * onClick forwards it to the share screen. The API clients are created in onActivityCreated, which
 * the fragment lifecycle runs before onResume, where the clients are first used.
 */
package me.zhai.nami.merchant.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.snowplowanalytics.snowplow.tracker.Tracker;
import com.snowplowanalytics.snowplow.tracker.events.Structured;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.RedPacketsAPI;
import me.zhai.nami.merchant.api.ShareAPI;
import me.zhai.nami.merchant.datamodel.BonusShare;
import me.zhai.nami.merchant.datamodel.FrankyBonusWrap;
import me.zhai.nami.merchant.datamodel.NotificationWrap;
import me.zhai.nami.merchant.ui.activity.BonusShareActivity;
import me.zhai.nami.merchant.ui.activity.MultiChartActivity;
import me.zhai.nami.merchant.ui.activity.NotificationCenterActivity;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.GsonUtils;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.TrackerUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderHandlerFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = OrderHandlerFragment.class.getSimpleName();
    @InjectView(R.id.tabs)
    TabLayout tabLayout;
    @InjectView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * STATUS holds the tab titles and PARAMS holds the argument given to the CustomerOrderFragment
     * at the same index. Both arrays stay parallel with three entries, because setUpViewPager
     * reads indices 0 to 2.
     */
    private static final String[] STATUS = new String[]{"未完成", "已完成", "所有"};
    private static final String[] PARAMS = new String[]{"未完成A", "已完成A", ""};
    @InjectView(R.id.notification_wrap)
    View notificationViewWrapper;
    @InjectView(R.id.analysis_icon)
    TextView analysisIcon;
    @InjectView(R.id.bonus_hint_wrap)
    View bonusHintWrap;
    @InjectView(R.id.bonus_hint_num)
    TextView bonusNumHint;

    @InjectView(R.id.bonus_hint_img)
    ImageButton bonusHintImg;

    @InjectView(R.id.notification_center)
    TextView notificationCenter;

    @InjectView(R.id.unread_notification_number)
    TextView unreadNumber;
    private ShareAPI shareAPI;
    private RedPacketsAPI redPacketsAPI;
    /**
     * Holds the last bonus data passed to notifyBonus, or null after an unsuccessful reply or a
     * failed request; onClick reads it.
     */
    private BonusShare frankyBonus;

    /**
     * The inflated root is kept so that onActivityCreated can apply the font to the whole tree.
     */
    private View view;

    /**
     * Jumps without animation to page 0, the first STATUS tab. viewPager is bound in onCreateView,
     * so that must have run first.
     */
    public void notifyNewOrder() {
        viewPager.setCurrentItem(0, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_order_handler, container, false);
        ButterKnife.inject(this, view);
        if (viewPager != null) {
            setUpViewPager(viewPager);
            // setupWithViewPager comes after setAdapter inside setUpViewPager, so the tabs take
            // their titles from Adapter.getPageTitle.
            tabLayout.setupWithViewPager(viewPager);
        }
        // The bonus wrapper and its image both lead to the same case in onClick.
        bonusHintWrap.setOnClickListener(this);
        bonusHintImg.setOnClickListener(this);
        analysisIcon.setOnClickListener(this);
        notificationViewWrapper.setOnClickListener(this);
        return view;
    }

    private void setUpViewPager(ViewPager viewPager) {
        Adapter adapter = new Adapter(getChildFragmentManager());
        adapter.addFragment(CustomerOrderFragment.newInstance(PARAMS[0]), STATUS[0]);
        adapter.addFragment(CustomerOrderFragment.newInstance(PARAMS[1]), STATUS[1]);
        adapter.addFragment(CustomerOrderFragment.newInstance(PARAMS[2]), STATUS[2]);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps all pages alive: from any page, the other two are
        // at most two positions away.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The medium font is applied to the whole tree first, and the icon font then overrides it
        // on the two icon TextViews. Reversing the order would undo the icon font.
        FontHelper.applyFont(getActivity(), view, "fonts/Zhaimi-Medium.ttf");
        FontHelper.applyFont(getActivity(), notificationCenter, "fonts/iconfont.ttf");
        FontHelper.applyFont(getActivity(), analysisIcon, "fonts/iconfont.ttf");
        shareAPI = APIServiceGenerator.generate(ShareAPI.class, getActivity());
        redPacketsAPI = APIServiceGenerator.generate(RedPacketsAPI.class, getActivity());
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        TrackerUtils.onPageStart(2, "订单管理");
        HashMap<String, Object> options = new HashMap<>();
        options.put("readStatus", 1);
        // The badge count is the size of the returned notify list. For example, 3 entries show
        // "3", while 0 entries hide the badge.
        shareAPI.getNotification(options, new Callback<NotificationWrap>() {
            @Override
            public void success(NotificationWrap notificationWrap, Response response) {
                if (notificationWrap.isSuccess()) {
                    int num = notificationWrap.getData().getNotifyList().size();
                    if (num == 0) {
                        unreadNumber.setVisibility(View.GONE);
                    } else {
                        unreadNumber.setText(String.valueOf(num));
                        unreadNumber.setVisibility(View.VISIBLE);
                    }
                } else {
                    ShowUtils.show("通知请求出错,请稍后重试");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ShowUtils.show("网络错误，请稍后重试");
            }
        });
        // Every outcome of this call reaches notifyBonus, so an unsuccessful reply or a network
        // failure hides the hint and resets frankyBonus to null.
        redPacketsAPI.getSubsidiesShare(new Callback<FrankyBonusWrap>() {
            @Override
            public void success(FrankyBonusWrap frankyBonusWrap, Response response) {
                if (!frankyBonusWrap.isSuccess()) {
                    // Even an unsuccessful reply is read for its data, to show the server's error
                    // message.
                    ShowUtils.show(frankyBonusWrap.getData().getError());
                    notifyBonus(null);
                } else {
                    notifyBonus(frankyBonusWrap.getData());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                notifyBonus(null);
                ShowUtils.logE(TAG, error.getMessage());
            }
        });
        MobclickAgent.onPageStart("OrderHandlerFragment");
    }

    /**
     * Stores the data, then shows the hint only for a non-null value with a non-zero bonus size.
     * For example, a size of 2 shows "2", while null or a size of 0 hides the wrapper.
     */
    private void notifyBonus(BonusShare frankyBonusWrapData) {
        frankyBonus = frankyBonusWrapData;
        if (frankyBonusWrapData == null) {
            bonusHintWrap.setVisibility(View.GONE);
        } else {
            int num = frankyBonusWrapData.getFrankyBonusSize();
            if (num != 0) {
                bonusHintWrap.setVisibility(View.VISIBLE);
                bonusNumHint.setText(String.valueOf(frankyBonusWrapData.getFrankyBonusSize()));
            } else {
                bonusHintWrap.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Closes the page records opened in onResume, using the same page number and name.
        TrackerUtils.onPageEnd(2, "订单管理");
        MobclickAgent.onPageEnd("OrderHandlerFragment");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.analysis_icon:
                startActivity(new Intent(getActivity(), MultiChartActivity.class));
                break;
            case R.id.notification_wrap:
                startActivity(new Intent(getActivity(), NotificationCenterActivity.class));
                break;
            case R.id.bonus_hint_img:
            case R.id.bonus_hint_wrap:
                // The share screen receives frankyBonus under BONUSDATAMODEL and the type 2 under
                // BONUSDATATYPE.
                Intent intent = new Intent(getActivity(), BonusShareActivity.class);
                //这里将bonus实体类传给分享vc
                intent.putExtra("BONUSDATAMODEL", frankyBonus);
                intent.putExtra("BONUSDATATYPE", 2);
                startActivity(intent);
                // Passing 0 for both animations turns off the activity transition.
                getActivity().overridePendingTransition(0, 0);
                Tracker tracker = TrackerUtils.getTracker(MerchantApp.getAppContext());
                Map<String, Object> eventMap = new HashMap<>();
                // The structured event's label is the string GsonUtils.map2String makes from this
                // one-entry store_id map.
                eventMap.put("store_id", String.valueOf(frankyBonus.getStoreId()));
                tracker.track(Structured.builder().category("button").action("20").
                        label(GsonUtils.map2String(eventMap)).build());
                break;
        }
    }

    /**
     * Keeps the fragments and their titles in two parallel lists, so position i maps to the i-th
     * added pair, and getCount tells the pager how many pages there are.
     */
    public class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Adding to both lists in one call keeps them the same length and aligned for getItem and
         * getPageTitle.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }


}
