/*
 * Hosts a child MyAgentFragment list under a bar of three sort controls, for time, sales and
 * price, each with an up and a down arrow. onViewCreated finds the views, reuses the child
 * fragment the child manager already holds or adds a new one, builds a MyAgentPresenter bound to
 * it, then applies the saved or default sort type. setActiveSortType resets all nine sort labels
 * to the plain color, scrolls the list to the top, highlights the chosen field and arrow, and
 * passes the type to the presenter. The presenter is where the current sort lives: onClick and
 * onSaveInstanceState read it back from there. The search icon and sale record area each start
 * another activity.
 */
package me.zhai.nami.merchant.points.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseFragment;
import me.zhai.nami.merchant.data.source.points.AgentRemoteDataSource;
import me.zhai.nami.merchant.points.agent.agentsalerecord.AgentsRecordActivity;
import me.zhai.nami.merchant.utils.TrackerUtils;
import me.zhai.nami.merchant.views.IconFontTextView;

public class AgentContainerFragment extends BaseFragment implements View.OnClickListener {
    private static final String PRESENTER_SAVE_TAG = "PRESENTER_SAVE_TAG";
    /**
     * Bundle key for the current AgentSortType, written in onSaveInstanceState and read in
     * onViewCreated.
     */
    private static final String SORT_FILTER_TAG = "SORT_FILTER_TAG";
    public static final String TAG_MYAGENT = "TAG_MYAGENT";

    // View
    private ViewGroup mByTimeVg;
    private TextView mTimeTv;
    private TextView upTimeTv;
    private TextView downTimeTv;
    private ViewGroup mBySaleVg;
    private TextView mSaleTv;
    private TextView upSaleTv;
    private TextView downSaleTv;
    private ViewGroup mByPriceVg;
    private TextView mPriceTv;
    private TextView upPriceTv;
    private TextView downPriceTv;

    /**
     * Rebuilt on every onViewCreated; holds the current sort type, which this fragment reads
     * instead of keeping its own copy.
     */
    private MyAgentPresenter mPresenter;
    /**
     * The child list the presenter drives; set either to the restored child or to a newly added
     * one.
     */
    private MyAgentFragment mFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_agent_container, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IconFontTextView searchIconTv = (IconFontTextView) view.findViewById(R.id.search_icon_tv);
        searchIconTv.setOnClickListener(this);
        ViewGroup saleRecordVg = (ViewGroup) view.findViewById(R.id.sale_record_vg);
        saleRecordVg.setOnClickListener(this);
        mByTimeVg = (ViewGroup) view.findViewById(R.id.sort_by_time_wrap);
        mByTimeVg.setOnClickListener(this);
        mTimeTv = (TextView) view.findViewById(R.id.time_tv);
        upTimeTv = (TextView) view.findViewById(R.id.up_time_tv);
        downTimeTv = (TextView) view.findViewById(R.id.down_time_tv);
        mBySaleVg = (ViewGroup) view.findViewById(R.id.sort_by_sale_wrap);
        mBySaleVg.setOnClickListener(this);
        mSaleTv = (TextView) view.findViewById(R.id.sale_tv);
        upSaleTv = (TextView) view.findViewById(R.id.up_sale_tv);
        downSaleTv = (TextView) view.findViewById(R.id.down_sale_tv);
        mByPriceVg = (ViewGroup) view.findViewById(R.id.sort_by_price_wrap);
        mByPriceVg.setOnClickListener(this);
        mPriceTv = (TextView) view.findViewById(R.id.price_tv);
        upPriceTv = (TextView) view.findViewById(R.id.up_price_tv);
        downPriceTv = (TextView) view.findViewById(R.id.down_price_tv);

        // After recreation the child manager already has the fragment in the container, so it is
        // looked up first to avoid adding a second copy.
        mFragment = (MyAgentFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_container);
        if (mFragment == null) {
            mFragment = MyAgentFragment.newInstance(false);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, mFragment);
            transaction.commit();
        }
        // Must be created after the view lookups and before setActiveSortType, which calls
        // scrollToTop and setSortBy on it.
        mPresenter = new MyAgentPresenter(AgentRemoteDataSource.getINSTANCE(), mFragment);
        if (savedInstanceState != null) {
            // Restores the sort that onSaveInstanceState stored; a fresh start with no saved state
            // uses DOWN_TIME.
            AgentSortType sortFilter = (AgentSortType) savedInstanceState.getSerializable(SORT_FILTER_TAG);
            setActiveSortType(sortFilter);
        } else {
            setActiveSortType(AgentSortType.DOWN_TIME);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the presenter's sort, since the presenter is the only place that holds it.
        outState.putSerializable(SORT_FILTER_TAG, mPresenter.getSortBy());
        super.onSaveInstanceState(outState);
    }

    /**
     * Reset then highlight: every label goes back to popup_text_color first, so only the chosen
     * field and its arrow keep the accent color.
     */
    private void setActiveSortType(AgentSortType sortType) {
        mTimeTv.setTextColor(getResources().getColor(R.color.popup_text_color));
        upTimeTv.setTextColor(getResources().getColor(R.color.popup_text_color));
        downTimeTv.setTextColor(getResources().getColor(R.color.popup_text_color));
        mSaleTv.setTextColor(getResources().getColor(R.color.popup_text_color));
        upSaleTv.setTextColor(getResources().getColor(R.color.popup_text_color));
        downSaleTv.setTextColor(getResources().getColor(R.color.popup_text_color));
        mPriceTv.setTextColor(getResources().getColor(R.color.popup_text_color));
        upPriceTv.setTextColor(getResources().getColor(R.color.popup_text_color));
        downPriceTv.setTextColor(getResources().getColor(R.color.popup_text_color));
        // Runs on every sort change, including the first one from onViewCreated, before the new
        // sort type is set.
        mPresenter.scrollToTop();

        // Each case colors the field label and one arrow, then stores the same type in the
        // presenter.
        switch (sortType) {
            case UP_TIME:
                mTimeTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                upTimeTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                mPresenter.setSortBy(AgentSortType.UP_TIME);
                break;
            case DOWN_TIME:
                mTimeTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                downTimeTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                mPresenter.setSortBy(AgentSortType.DOWN_TIME);
                break;
            case UP_SALE:
                mSaleTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                upSaleTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                mPresenter.setSortBy(AgentSortType.UP_SALE);
                break;
            case DOWN_SALE:
                mSaleTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                downSaleTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                mPresenter.setSortBy(AgentSortType.DOWN_SALE);
                break;
            case UP_PRICE:
                mPriceTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                upPriceTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                mPresenter.setSortBy(AgentSortType.UP_PRICE);
                break;
            case DOWN_PRICE:
                mPriceTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                downPriceTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                mPresenter.setSortBy(AgentSortType.DOWN_PRICE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the search icon, the sale record area and the three sort
        // wrappers have this fragment as listener.
        switch (v.getId()) {
            case R.id.search_icon_tv:
                startActivity(AgentSearchActivity.getInstance(getActivity()));
                break;
            case R.id.sale_record_vg:
                startActivity(AgentsRecordActivity.getInstance(getActivity()));
                break;
            case R.id.sort_by_time_wrap:
                // Each sort tap is reported through TrackerUtils with its own button code before
                // the sort changes.
                TrackerUtils.trackNormalBtn("30");
                // A tap on time goes to DOWN_TIME only when the sort is already UP_TIME; from any
                // other sort, DOWN_TIME or another field, it goes to UP_TIME. So repeated taps
                // alternate UP_TIME, DOWN_TIME, UP_TIME.
                if (mPresenter.getSortBy() == AgentSortType.UP_TIME) {
                    setActiveSortType(AgentSortType.DOWN_TIME);
                } else {
                    setActiveSortType(AgentSortType.UP_TIME);
                }
                break;
            case R.id.sort_by_sale_wrap:
                TrackerUtils.trackNormalBtn("31");
                // Same toggle for sales: UP_SALE goes to DOWN_SALE, any other sort goes to
                // UP_SALE.
                if (mPresenter.getSortBy() == AgentSortType.UP_SALE) {
                    setActiveSortType(AgentSortType.DOWN_SALE);
                } else {
                    setActiveSortType(AgentSortType.UP_SALE);
                }
                break;
            case R.id.sort_by_price_wrap:
                TrackerUtils.trackNormalBtn("32");
                // Same toggle for price: UP_PRICE goes to DOWN_PRICE, any other sort goes to
                // UP_PRICE.
                if (mPresenter.getSortBy() == AgentSortType.UP_PRICE) {
                    setActiveSortType(AgentSortType.DOWN_PRICE);
                } else {
                    setActiveSortType(AgentSortType.UP_PRICE);
                }
                break;
        }
    }

    @Override
    public int getPageId() {
        return 43;
    }

    @Override
    public String getPageTitle() {
        return "我的代理";
    }
}
