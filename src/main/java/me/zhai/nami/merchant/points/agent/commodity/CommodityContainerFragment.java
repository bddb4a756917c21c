/*
 * setPresenter must run before the view is created, because onViewCreated calls the presenter's
 * start. The presenter answers through initCatalogs, which builds a tab per catalog in a child
 * pager, or through showErrorMsg. Each page is a CommodityFragment, not in search mode, given its
 * catalog's id.
 */
package me.zhai.nami.merchant.points.agent.commodity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.MerchandiseCatalogWrap;
import me.zhai.nami.merchant.utils.ShowUtils;

/**
 * The commodity library in tabs: one CommodityFragment per agent catalog, loaded by the presenter
 * when the view is created.
 */
public class CommodityContainerFragment extends Fragment implements CommodityContainerContract.View {

    /**
     * Supplied from outside through setPresenter; it is null until that call, and start would fail
     * without it.
     */
    private CommodityContainerContract.Presenter mPresenter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_commodity_container, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mTabLayout = (TabLayout) view.findViewById(R.id.catalog_tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The views are looked up before start, so they are ready if the presenter calls
        // initCatalogs straight away.
        mPresenter.start();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setPresenter(CommodityContainerContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initCatalogs(List<MerchandiseCatalogWrap.DataEntity> dataEntities) {
        // A reply that arrives after the view is destroyed finds no view and is dropped rather
        // than touching a dead pager.
        if (getView() == null) {
            return;
        }
        // Every page is kept, so each one is there to hear a sort chosen before it is shown.
        mViewPager.setOffscreenPageLimit(dataEntities.size());
        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        mViewPager.setAdapter(new CatalogPagerAdapter(getChildFragmentManager(), dataEntities));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ShowUtils.show(errorMsg);
    }

    private static class CatalogPagerAdapter extends FragmentPagerAdapter {
        /**
         * A copy of the list, so later changes to the caller's list do not change the pages or the
         * count the pager was given.
         */
        private final List<MerchandiseCatalogWrap.DataEntity> catalogs = new ArrayList<>();

        CatalogPagerAdapter(FragmentManager fm, List<MerchandiseCatalogWrap.DataEntity> catalogs) {
            super(fm);
            this.catalogs.addAll(catalogs);
        }

        @Override
        public Fragment getItem(int position) {
            // false selects the normal catalog mode; the catalog at this position supplies the id
            // the page loads.
            return CommodityFragment.getInstance(false, catalogs.get(position).getId());
        }

        @Override
        public int getCount() {
            return catalogs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each tab is labelled with its catalog's name, in the order the server returned the
            // catalogs.
            return catalogs.get(position).getName();
        }
    }
}
