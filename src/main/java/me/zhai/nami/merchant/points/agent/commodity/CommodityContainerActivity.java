/*
 * Runs the commodity catalog screen: a toolbar with search, rule and sort buttons sits over a
 * CommodityContainerFragment, and a CommodityContainerPresenter is bound to that fragment as its
 * view. The presenter owns the current sort order. The sort popup reads that order to highlight
 * the active entry, and every choice goes through setActiveOrderType. That method broadcasts the
 * order locally with CommodityFragment's intent, recolors and dismisses the popup, and then stores
 * the order in the presenter. The order is written to the instance state and applied again in
 * onResumeFragments after the activity is recreated.
 */
package me.zhai.nami.merchant.points.agent.commodity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.data.source.points.CommodityRemoteDataSource;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.utils.TrackerUtils;

public class CommodityContainerActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Bundle key under which onSaveInstanceState stores the presenter's sort order and onCreate
     * reads it back.
     */
    private static final String ORDER_FILTER_TAG = "ORDER_FILTER_TAG";
    /**
     * Preference key read by necessaryToShowHint, which treats a missing value as true.
     */
    public static final String TAG_COMMODITY_HINT = "TAG_COMMODITY_HINT";

    /**
     * These nine views belong to the popup, so they stay null until showSortTypePopupWindow first
     * runs; each later call rebinds them to the newly inflated popup.
     */
    private TextView mClassTv;
    private TextView upClassTv;
    private TextView downClassTv;
    private TextView mSellerTv;
    private TextView upSellerTv;
    private TextView downSellerTv;
    private TextView mEarnTv;
    private TextView upEarnTv;
    private TextView downEarnTv;

    /**
     * Null until the sort icon is first tapped; every tap replaces it with a fresh popup, and the
     * dismissed one is kept until then.
     */
    private PopupWindow mSortConditionPw;
    private TextView mSortIconTv;

    private CommodityContainerContract.Presenter mPresenter;
    /**
     * Set only from a saved bundle in onCreate, then applied once and cleared in
     * onResumeFragments.
     */
    private OrderType mRestoredOrderType;

    public CommodityContainerActivity() {
    }

    /**
     * Returns a launch Intent, not an activity; callers pass it to startActivity.
     */
    public static Intent getInstance(Context context){
        return new Intent(context, CommodityContainerActivity.class);
    }

    @Override
    public void onClick(View v) {
        // The three sort_by ids are clickable only inside the popup, because their listeners are
        // set in showSortTypePopupWindow.
        switch (v.getId()){
            case R.id.search_icon_tv:
                startActivity(CommoditySearchActivity.getInstance(this));
                break;
            case R.id.agent_rule_tv:
                startActivity(AgentRuleActivity.getInstance(this));
                break;
            case R.id.sort_icon_tv:
                showSortTypePopupWindow();
                break;
            case R.id.sort_by_class_wrap:
                TrackerUtils.trackNormalBtn("39");
                // Tapping the same group flips its direction: from the default DOWN_CLASS a tap
                // gives UP_CLASS and a second tap gives DOWN_CLASS. Any order from another group
                // switches to UP_CLASS.
                if (mPresenter.getOrderType()==OrderType.UP_CLASS){
                    setActiveOrderType(OrderType.DOWN_CLASS);
                }else {
                    setActiveOrderType(OrderType.UP_CLASS);
                }
                break;
            case R.id.sort_by_seller_wrap:
                TrackerUtils.trackNormalBtn("40");
                // Same toggle as the class group: only UP_SELLER turns into DOWN_SELLER, and every
                // other order turns into UP_SELLER.
                if (mPresenter.getOrderType()==OrderType.UP_SELLER){
                    setActiveOrderType(OrderType.DOWN_SELLER);
                }else {
                    setActiveOrderType(OrderType.UP_SELLER);
                }
                break;
            case R.id.sort_by_earn_wrap:
                TrackerUtils.trackNormalBtn("41");
                // Same toggle for earnings: UP_EARN becomes DOWN_EARN, and anything else becomes
                // UP_EARN.
                if (mPresenter.getOrderType()==OrderType.UP_EARN){
                    setActiveOrderType(OrderType.DOWN_EARN);
                }else {
                    setActiveOrderType(OrderType.UP_EARN);
                }
                break;
        }
    }

    private void showSortTypePopupWindow(){
        View contentView = LayoutInflater.from(this).inflate(R.layout.commodity_sort_choice, null);

        // The third argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        mSortConditionPw = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // The transparent background is set together with outside touch, so that a tap outside the
        // popup dismisses it.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mSortConditionPw.setBackgroundDrawable(dw);
        mSortConditionPw.setFocusable(true);
        mSortConditionPw.setTouchable(true);
        mSortConditionPw.setOutsideTouchable(true);

        // Binding the fields here, before initActiveSortTypeColor runs, is what lets that method
        // color this popup's views.
        ViewGroup mClassVg = (ViewGroup)contentView.findViewById(R.id.sort_by_class_wrap);
        mClassVg.setOnClickListener(this);
        mClassTv = (TextView)contentView.findViewById(R.id.class_tv);
        upClassTv = (TextView)contentView.findViewById(R.id.up_class_tv);
        downClassTv = (TextView)contentView.findViewById(R.id.down_class_tv);

        ViewGroup mSellerVg = (ViewGroup)contentView.findViewById(R.id.sort_by_seller_wrap);
        mSellerVg.setOnClickListener(this);
        mSellerTv = (TextView)contentView.findViewById(R.id.seller_tv);
        upSellerTv = (TextView)contentView.findViewById(R.id.up_seller_tv);
        downSellerTv = (TextView)contentView.findViewById(R.id.down_seller_tv);

        ViewGroup mEarnVg = (ViewGroup)contentView.findViewById(R.id.sort_by_earn_wrap);
        mEarnVg.setOnClickListener(this);
        mEarnTv = (TextView)contentView.findViewById(R.id.earn_tv);
        upEarnTv = (TextView)contentView.findViewById(R.id.up_earn_tv);
        downEarnTv = (TextView)contentView.findViewById(R.id.down_earn_tv);

        // The current order is highlighted before the popup appears, so it opens already showing
        // the active entry.
        OrderType orderType = mPresenter.getOrderType();
        initActiveSortTypeColor(orderType);
        // Drops the popup below the sort icon, offset 56dp left and 16dp up. DensityUtil converts
        // both offsets to pixels for the device density.
        mSortConditionPw.showAsDropDown(mSortIconTv,
                - DensityUtil.dip2px(this,56),-DensityUtil.dip2px(this,16));
    }

    /**
     * The broadcast comes first and the presenter update last. Both run even when no popup exists.
     */
    private void setActiveOrderType(OrderType orderType){

        LocalBroadcastManager.getInstance(this).sendBroadcast(CommodityFragment.getBroadCastIntent(orderType));
        // The popup is null when this runs from onResumeFragments before any popup was shown, so
        // only the broadcast and the presenter change take effect.
        if (mSortConditionPw!=null) {
            initActiveSortTypeColor(orderType);
            // Posted to the popup's view with a 300 ms delay before dismissing, so the newly
            // highlighted entry is visible first.
            mSortConditionPw.getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSortConditionPw.dismiss();
                }
            }, 300);
        }

        mPresenter.setOrderType(orderType);
    }
    /**
     * Resets all nine views to the plain popup color, then accents the group label and the arrow
     * for the chosen direction. For example, DOWN_SELLER accents mSellerTv and downSellerTv only.
     * The popup views must already be bound, which setActiveOrderType ensures by checking the
     * popup first.
     */
    private void initActiveSortTypeColor(OrderType orderType){
        mClassTv.setTextColor(getResources().getColor(R.color.popup_text_color));
        upClassTv.setTextColor(getResources().getColor(R.color.popup_text_color));
        downClassTv.setTextColor(getResources().getColor(R.color.popup_text_color));
        mSellerTv.setTextColor(getResources().getColor(R.color.popup_text_color));
        upSellerTv.setTextColor(getResources().getColor(R.color.popup_text_color));
        downSellerTv.setTextColor(getResources().getColor(R.color.popup_text_color));
        mEarnTv.setTextColor(getResources().getColor(R.color.popup_text_color));
        upEarnTv.setTextColor(getResources().getColor(R.color.popup_text_color));
        downEarnTv.setTextColor(getResources().getColor(R.color.popup_text_color));
        switch (orderType){
            case UP_CLASS:
                mClassTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                upClassTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                break;
            case DOWN_CLASS:
                mClassTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                downClassTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                break;
            case UP_SELLER:
                mSellerTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                upSellerTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                break;
            case DOWN_SELLER:
                mSellerTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                downSellerTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                break;
            case UP_EARN:
                mEarnTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                upEarnTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                break;
            case DOWN_EARN:
                mEarnTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                downEarnTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent so the whole tree can be passed to setContentView.
        View parentView = LayoutInflater.from(this).inflate(R.layout.activity_item_to_agent,null,false);
        setContentView(parentView);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The null check keeps the title and up-button settings from failing if no action bar was
        // installed.
        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        //初始化两个textView
        TextView searchView = (TextView)findViewById(R.id.search_icon_tv);
        searchView.setOnClickListener(this);

        mSortIconTv = (TextView)findViewById(R.id.sort_icon_tv);
        mSortIconTv.setOnClickListener(this);

        TextView agentRuleView = (TextView)findViewById(R.id.agent_rule_tv);
        agentRuleView.setOnClickListener(this);

        // After recreation the fragment manager has already restored the fragment, so it is added
        // only when none is found; adding it again would stack a second copy in the container.
        CommodityContainerFragment fragment = (CommodityContainerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment==null){
            fragment = new CommodityContainerFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container,fragment);
            transaction.commit();
        }

        // A new presenter is built on every create and starts at its default order; its
        // constructor calls setPresenter on the fragment. A saved order is reapplied later, in
        // onResumeFragments.
        mPresenter = new CommodityContainerPresenter(CommodityRemoteDataSource.getINSTANCE(),fragment);

        // Keeps a saved order, if present, for onResumeFragments. Only the broadcast and the
        // presenter update take effect, because no popup exists yet.
        if (savedInstanceState!=null){
            mRestoredOrderType = (OrderType)savedInstanceState.getSerializable(ORDER_FILTER_TAG);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The restored pages listen for the sort broadcast only once resumed.
        if (mRestoredOrderType != null) {
            // Broadcasts the saved order and restores it into the new presenter; clearing the
            // field stops it from being applied again on later resumes.
            setActiveOrderType(mRestoredOrderType);
            mRestoredOrderType = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The order is read from the presenter, so it reflects the last choice made through
        // setActiveOrderType.
        outState.putSerializable(ORDER_FILTER_TAG, mPresenter.getOrderType());
    }

    @Override
    protected void onDestroy() {
        // A popup still on screen is dismissed before the activity is destroyed, so its window
        // does not outlive the activity.
        if (mSortConditionPw != null && mSortConditionPw.isShowing()) {
            mSortConditionPw.dismiss();
        }
        super.onDestroy();
    }

    private boolean necessaryToShowHint() {
        // Returns true when the preference has never been written.
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(TAG_COMMODITY_HINT, true);
    }


    @Override
    public String getPageTitle() {
        return "商品总库";
    }

    @Override
    public int getPageId() {
        return 44;
    }
}
