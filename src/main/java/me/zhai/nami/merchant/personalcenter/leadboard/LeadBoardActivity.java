/*
 * Hosts three ranking pages in a tabbed ViewPager, and shows the visible page's sort argument in
 * the toolbar. Each page is a fragment built here with its presenter. Tapping the toolbar wrapper
 * opens a popup with that page's three sort options, taken from its presenter. Picking one
 * highlights it, updates the toolbar text and hands the text to the presenter of the visible page.
 * Page indexes 0, 1 and 2 mean the agent, overall and champion presenters, in the order the pages
 * are added to the adapter. The switches in onPageSelected, setArgs and showSettingPopupWindow all
 * depend on that order.
 */
package me.zhai.nami.merchant.personalcenter.leadboard;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.data.source.personalcenter.RankRemoteDataSource;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.views.CustomTabLayout;

/**
 * @OVERVIEW: 排行榜界面
 */

public class LeadBoardActivity extends BaseActivity implements View.OnClickListener {

    private CustomTabLayout tabLayout;
    private ViewPager viewPager;
    private ViewGroup argsSetVg;
    /**
     * Shows the selected sort argument of the visible page; the popup compares its options against
     * this text to decide which one to highlight.
     */
    private TextView argsContentTv;
    private TextView argsIndicatorIcon;
    /**
     * These three option views are rebound each time a popup is inflated, so they point at the
     * latest popup and stay null until the first popup opens.
     */
    private TextView argsFirstTv;
    private TextView argsSecondTv;
    private TextView argsThirdTv;

    /**
     * One presenter per page, kept so a page index can be turned into the presenter that owns that
     * page's sort argument.
     */
    private AgentRankContract.Presenter mAgentRankPresenter;
    private NormalRankContract.Presenter mNormalRankPresenter;
    private TopRankContract.Presenter mTopRankPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored from saved state; each page is built below together with its presenter.
        super.onCreate(null);

        setContentView(R.layout.activity_lead_borad);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // toolbar的参数设置控件
        argsSetVg = (ViewGroup) findViewById(R.id.args_set_wrapper);
        argsSetVg.setOnClickListener(this);
        argsContentTv = (TextView) findViewById(R.id.args_select_tv);
        argsIndicatorIcon = (TextView) findViewById(R.id.args_set_icon);

        tabLayout = (CustomTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Fragments are added in page order, so the order of the addFragment calls below fixes the
        // indexes used by every switch in this class.
        Adapter adapter = new Adapter(getSupportFragmentManager());

        // 代理排名模块
        AgentRankFragment agentRankFragment = new AgentRankFragment();
        mAgentRankPresenter = new AgentRankPresenter(RankRemoteDataSource.getINSTANCE(), agentRankFragment);
        adapter.addFragment(agentRankFragment, "代理排名");
        // The page-change listener is attached after page 0 is already current and only reacts to
        // later changes, so the first toolbar text is set here.
        setCurrentSortType(mAgentRankPresenter.getSortArgsSelect());

        // 综合排名模块
        NormalRankFragment normalRankFragment = new NormalRankFragment();
        mNormalRankPresenter = new NormalRankPresenter(RankRemoteDataSource.getINSTANCE(), normalRankFragment);
        adapter.addFragment(normalRankFragment, "综合排名");

        // 各项冠军
        TopRankFragment topRankFragment = new TopRankFragment();
        mTopRankPresenter = new TopRankPresenter(RankRemoteDataSource.getINSTANCE(), topRankFragment);
        adapter.addFragment(topRankFragment, "各项冠军");

        // viewPager设置
        viewPager.setAdapter(adapter);
        // 确保每个fragment预加载，使tablayout无论是否切换都能自动设置
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        // Re-reads the sort argument from the newly shown page's presenter; an index other than 0
        // to 2 leaves the toolbar text unchanged.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 对应页码发生变化时，设置toolbar的参数内容
                switch (position) {
                    case 0:
                        // 代理排名
                        setCurrentSortType(mAgentRankPresenter.getSortArgsSelect());
                        break;
                    case 1:
                        // 综合排名
                        setCurrentSortType(mNormalRankPresenter.getSortArgsSelect());
                        break;
                    case 2:
                        // 各项冠军
                        setCurrentSortType(mTopRankPresenter.getSortArgsSelect());
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置当前页面参数
     */
    private void setCurrentSortType(String sortArgs) {
        // Only changes the displayed text; no presenter is told, so no data reload happens here.
        argsContentTv.setText(sortArgs);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.args_set_wrapper:
                // 显示参数选择PopupWindow
                showSettingPopupWindow();
                break;
            case R.id.args_first_tv:
            case R.id.args_second_tv:
            case R.id.args_third_tv:
                // All three options are reset to the normal color first, so after argsSelect
                // accents the tapped one, only that one is highlighted.
                argsFirstTv.setTextColor(getResources().getColor(R.color.normal_text_color));
                argsSecondTv.setTextColor(getResources().getColor(R.color.normal_text_color));
                argsThirdTv.setTextColor(getResources().getColor(R.color.normal_text_color));
                argsSelect(v.getId());
                break;
        }
    }

    /**
     * 在PopupWindow中选择参数类型之
     */
    private void argsSelect(int id) {
        // Only reached with one of the three option ids from onClick, so argsContent always ends
        // up holding an option's text rather than staying empty.
        String argsContent = "";
        switch (id) {
            case R.id.args_first_tv:
                argsContent = argsFirstTv.getText().toString();
                argsContentTv.setText(argsContent);
                argsFirstTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                break;
            case R.id.args_second_tv:
                argsContent = argsSecondTv.getText().toString();
                argsContentTv.setText(argsContent);
                argsSecondTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                break;
            case R.id.args_third_tv:
                argsContent = argsThirdTv.getText().toString();
                argsContentTv.setText(argsContent);
                argsThirdTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                break;
        }

        setArgs(argsContent);
    }

    /**
     * 根据选择参数再次请求数据
     */
    private void setArgs(String args) {
        // The visible page decides which presenter gets the new argument; for example, on page 1
        // the overall-ranking presenter stores it and reloads its list.
        int index = viewPager.getCurrentItem();
        switch (index) {
            case 0:
                mAgentRankPresenter.setSortArgsSelect(args);
                break;
            case 1:
                mNormalRankPresenter.setSortArgsSelect(args);
                break;
            case 2:
                mTopRankPresenter.setSortArgsSelect(args);
                break;
        }
    }

    @Override
    public String getPageTitle() {
        return "排行榜";
    }

    @Override
    public int getPageId() {
        return 51;
    }


    /**
     * 显示参数选择列表
     */
    private void showSettingPopupWindow() {
        // A fresh popup and fresh option views are inflated on every tap, and the option fields
        // are rebound to them so that onClick handles this popup's views.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_args_choice, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int currentPageSelect = viewPager.getCurrentItem();

        argsFirstTv = (TextView) contentView.findViewById(R.id.args_first_tv);
        argsFirstTv.setOnClickListener(this);
        argsSecondTv = (TextView) contentView.findViewById(R.id.args_second_tv);
        argsSecondTv.setOnClickListener(this);
        argsThirdTv = (TextView) contentView.findViewById(R.id.args_third_tv);
        argsThirdTv.setOnClickListener(this);

        switch (currentPageSelect) {
            case 0:
                // 代理排名
                argsFirstTv.setText(mAgentRankPresenter.getSortArgsAll()[0]);
                argsSecondTv.setText(mAgentRankPresenter.getSortArgsAll()[1]);
                argsThirdTv.setText(mAgentRankPresenter.getSortArgsAll()[2]);
                break;
            case 1:
                // 综合排名
                argsFirstTv.setText(mNormalRankPresenter.getSortArgsAll()[0]);
                argsSecondTv.setText(mNormalRankPresenter.getSortArgsAll()[1]);
                argsThirdTv.setText(mNormalRankPresenter.getSortArgsAll()[2]);
                break;
            case 2:
                // 各项冠军
                argsFirstTv.setText(mTopRankPresenter.getSortArgsAll()[0]);
                argsSecondTv.setText(mTopRankPresenter.getSortArgsAll()[1]);
                argsThirdTv.setText(mTopRankPresenter.getSortArgsAll()[2]);
                break;
        }
        // Accents the option whose text equals the toolbar text. For example, a toolbar showing 城市
        // accents the second option. Only the first match is accented, and none is if no text
        // matches.
        if (TextUtils.equals(argsFirstTv.getText(), argsContentTv.getText())) {
            argsFirstTv.setTextColor(getResources().getColor(R.color.style_color_accent));
        } else if (TextUtils.equals(argsSecondTv.getText(), argsContentTv.getText())) {
            argsSecondTv.setTextColor(getResources().getColor(R.color.style_color_accent));
        } else if (TextUtils.equals(argsThirdTv.getText(), argsContentTv.getText())) {
            argsThirdTv.setTextColor(getResources().getColor(R.color.style_color_accent));
        }

        // A non-null background combined with outside-touchable lets the PopupWindow close on
        // outside touches and on back press on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Drops the popup below the indicator icon, shifted left by dip2px(72) and down by
        // dip2px(16) so it lines up under the toolbar control.
        popupWindow.showAsDropDown(argsIndicatorIcon, -DensityUtil.dip2px(this, 72), DensityUtil.dip2px(this, 16));
    }

    /**
     * Keeps strong references to the fragments, so getItem returns the same instances that were
     * wired to presenters in onCreate instead of building new ones.
     */
    public class Adapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Fragments and titles are appended together, so the same index yields a page and its tab
         * title.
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

        /**
         * Returning null saves no fragment state, matching the onCreate(null) choice of always
         * rebuilding pages fresh.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }
}
