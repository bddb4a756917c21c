/*
 * Hosts a two-page pager with the merchandise item list at index 0 and the collection list at
 * index 1, a banner slider fed by BannerAPI, toolbar actions, and a popup for choosing the sort.
 * onCreateView binds the views and builds the pager, and onViewCreated then creates the API client
 * and starts the banner request, whose callback fills or hides the slider. The item page is the
 * shared hub: the sort popup reads and writes its condition map, and catalog results, collection
 * changes and activity results are all forwarded to it. setupViewPager must have run before any
 * click or result handler, since they use both page fields without null checks.
 */
package me.zhai.nami.merchant.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.BannerAPI;
import me.zhai.nami.merchant.base.BaseFragment;
import me.zhai.nami.merchant.datamodel.BannerDataWrap;
import me.zhai.nami.merchant.datamodel.MerchandiseCatalogWrap;
import me.zhai.nami.merchant.service.ZMIntentService;
import me.zhai.nami.merchant.ui.activity.CatalogEditorActivity;
import me.zhai.nami.merchant.ui.activity.CollectionAddActivity;
import me.zhai.nami.merchant.ui.activity.MerchandiseSearchActivity;
import me.zhai.nami.merchant.ui.activity.WebViewActivity;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements OnCollectionChanged so a collection change can be passed on to the item page through
 * onCollectionChanged.
 */
public class MerchandiseContainerFragment extends BaseFragment
        implements View.OnClickListener, CollectionFragment.OnCollectionChanged {
    private static final String TAG = MerchandiseContainerFragment.class.getSimpleName();
    /**
     * SHELF_KEY maps to a Boolean in a sort condition map, while SALES_KEY and STOCK_KEY map to
     * the UP or DOWN strings declared further down.
     */
    public static final String SHELF_KEY = "show";
    public static final String SALES_KEY = "salesSort";
    /**
     * Request code for the catalog editor; onActivityResult compares against it before reading the
     * new catalog name.
     */
    public static final int CATALOG_EDIT_REQ = 1;
    public static final boolean showStatus = true;
    @SuppressWarnings("FieldCanBeLocal")
    private Toolbar mToolbar;
    private TextView mCatalogAddTv;
    private TextView mSortByTv;
    private TextView mCollectionAddTv;
    /**
     * Rebuilt on every showSortCondition call; it is kept in a field so the row click handlers can
     * dismiss the current popup.
     */
    private PopupWindow mSortConditionPw;
    private BannerAPI mBannerAPI;
    private SliderLayout mSliderLayout;

    private TextView mNoticeTv;

    private MerchandiseItemsFragment mMerchandiseItemsFragment;
    private CollectionFragment mCollectionFragment;
    /**
     * Both getters return null until onCreateView has run setupViewPager.
     */
    public MerchandiseItemsFragment getMerchandiseItemsFragment() {
        return mMerchandiseItemsFragment;
    }

    public CollectionFragment getCollectionFragment() {
        return mCollectionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_merchandise_catalog, container, false);
        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mCatalogAddTv = (TextView) view.findViewById(R.id.catalog_add_tv);
        mCatalogAddTv.setOnClickListener(this);
        mSortByTv = (TextView)view.findViewById(R.id.sort_by_tv);
        mSortByTv.setOnClickListener(this);
        mCollectionAddTv = (TextView) view.findViewById(R.id.collection_add_tv);
        mCollectionAddTv.setOnClickListener(this);
        mSliderLayout = (SliderLayout) view.findViewById(R.id.slider);
        TextView noticeIconTv = (TextView) view.findViewById(R.id.notice_icon_tv);
        mNoticeTv = (TextView) view.findViewById(R.id.notice_tv);
        TextView searchIconTv = (TextView) view.findViewById(R.id.search_icon_tv);
        RelativeLayout searchWrapRlyt = (RelativeLayout) view.findViewById(R.id.search_hint_rlyt);
        searchWrapRlyt.setOnClickListener(this);

        // The root view gets the general font first, and the icon text views are then given the
        // icon font one by one.
        FontHelper.applyFont(getActivity(), view, "fonts/Zhaimi-Medium.ttf");
        FontHelper.applyFont(getActivity(), mCatalogAddTv, "fonts/iconfont.ttf");
        FontHelper.applyFont(getActivity(), mSortByTv, "fonts/iconfont.ttf");
        FontHelper.applyFont(getActivity(), mCollectionAddTv, "fonts/iconfont.ttf");
        FontHelper.applyFont(getActivity(),noticeIconTv,"fonts/iconfont.ttf");
        FontHelper.applyFont(getActivity(),searchIconTv,"fonts/iconfont.ttf");
        setupViewPager(viewPager);
        // Tab setup is posted to the tab layout's queue, so it runs after onCreateView has
        // returned and the pager already has its adapter.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The API client must exist before loadSlideData, which calls it straight away.
        mBannerAPI = APIServiceGenerator.generate(BannerAPI.class, getActivity());
        loadSlideData();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Makes an asynchronous banner request. The slider stays visible only on a successful response
     * with a non-empty list; an unsuccessful flag, a null or empty list, or a network failure
     * hides it, and a failure also shows an error message and logs the error.
     */
    private void loadSlideData() {
        mBannerAPI.listBanners(new Callback<BannerDataWrap>() {
            @Override
            public void success(BannerDataWrap bannerDataWrap, Response response) {
                // The response can arrive after the fragment has left its activity, and
                // setupSlideActivity needs getActivity for the screen width and for building
                // slider views.
                if (getActivity() == null) {
                    return;
                }
                if (bannerDataWrap.isSuccess()) {
                    if (bannerDataWrap.getData() != null && bannerDataWrap.getData().size() != 0) {
                        mSliderLayout.setVisibility(View.VISIBLE);
                        setupSlideActivity(bannerDataWrap.getData());
                    } else {
                        mSliderLayout.setVisibility(View.GONE);
                    }
                } else {
                    mSliderLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mSliderLayout.setVisibility(View.GONE);
                ShowUtils.show(R.string.net_error_message);
                ShowUtils.logE(TAG, error.getMessage());
            }
        });
    }

    /**
     * Sets the slider height to width × 0.37037036 and cast to int, so a 720 px screen gives 266
     * px. Each image URL gets a thumbnail query with those sizes, giving
     * "…?imageMogr/v2/thumbnail/720x266".
     */
    private void setupSlideActivity(List<BannerDataWrap.DataEntity> storeSlideActivities) {
        int width = DensityUtil.getScreenWidth(getActivity());
        int sliderHeight = (int) (width * 0.37037036F);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sliderHeight);
        mSliderLayout.setLayoutParams(lp);
        // Auto-cycling is stopped while the layout and slides change, then restarted at the end
        // with a 3000 ms interval.
        mSliderLayout.stopAutoCycle();
        // The tag marks that slides were already added. On a later call the existing slides are
        // kept and only layout, cycling and indicator are reset. The stored count is never read;
        // only its presence is checked.
        if (mSliderLayout.getTag() == null) {
            for (final BannerDataWrap.DataEntity slideActivity : storeSlideActivities) {
                DefaultSliderView sliderView = new DefaultSliderView(getActivity());
                String imagePath = slideActivity.getImage() + "?imageMogr/v2/thumbnail/" + width + "x" + sliderHeight;
                ShowUtils.logI(TAG, imagePath);
                sliderView.image(imagePath);
                // Only banners with a URL become clickable; a click opens WebViewActivity with the
                // banner's URL and title as extras.
                if (slideActivity.getUrl() != null) {
                    sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("URLKEY", slideActivity.getUrl());
                            intent.putExtra("TITLEKEY", slideActivity.getTitle());
                            startActivity(intent);
                        }
                    });
                }
                mSliderLayout.addSlider(sliderView);
            }
            mSliderLayout.setTag(storeSlideActivities.size());
        }
        mSliderLayout.startAutoCycle(0, 3000, false);

        // The page indicator is shown 3000 ms later on the main thread, which is the same length
        // as the cycle interval set above.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mSliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
            }
        },3000);
    }

    private void setupViewPager(final ViewPager viewPager) {
        // The order of addFragment calls fixes the page indexes. The onPageSelected switch assumes
        // items at 0 and collection at 1.
        // Pages the child manager kept across a recreation are taken back, as the pager shows them.
        Fragment items = getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        Fragment collection = getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        // instanceof is false for a null lookup, so a fresh page is created when the child manager
        // holds none, or holds something of another type.
        mMerchandiseItemsFragment = items instanceof MerchandiseItemsFragment ? (MerchandiseItemsFragment) items : new MerchandiseItemsFragment();
        mCollectionFragment = collection instanceof CollectionFragment ? (CollectionFragment) collection : new CollectionFragment();
        // Pages are owned by the child fragment manager, so their lifecycle follows this fragment.
        Adapter adapter = new Adapter(getChildFragmentManager());
        adapter.addFragment(mMerchandiseItemsFragment, getResources().getString(R.string.mer_item_list));
        adapter.addFragment(mCollectionFragment, getResources().getString(R.string.collection_match));
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows the add-catalog and sort buttons on the item page, and only the
                // add-collection button on the collection page; any other index changes nothing.
                switch (position) {
                    case 0:
                        mCollectionAddTv.setVisibility(View.GONE);
                        mCatalogAddTv.setVisibility(View.VISIBLE);
                        mSortByTv.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mCollectionAddTv.setVisibility(View.VISIBLE);
                        mCatalogAddTv.setVisibility(View.GONE);
                        mSortByTv.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the four view ids that onCreateView registered with this listener.
        switch (v.getId()) {
            case R.id.search_hint_rlyt:
                Intent intentSearch = new Intent(getActivity(), MerchandiseSearchActivity.class);
                startActivity(intentSearch);
                break;
            case R.id.catalog_add_tv:
                Intent intentCatalog = new Intent(getActivity(), CatalogEditorActivity.class);
                // The editor receives a fresh, empty catalog entity under "CATALOG_TAG", and its
                // result comes back through onActivityResult with CATALOG_EDIT_REQ.
                intentCatalog.putExtra("CATALOG_TAG", new MerchandiseCatalogWrap.DataEntity());
                startActivityForResult(intentCatalog, CATALOG_EDIT_REQ);
                break;
            case R.id.sort_by_tv:
                showSortCondition();
                break;
            case R.id.collection_add_tv:
                // While the "HAS_CHECKED_COLLECTION" preference is false or absent, the info
                // dialog is shown instead of opening the add screen directly.
                boolean hasChecked = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("HAS_CHECKED_COLLECTION", false);
                if (!hasChecked) {
                    ShowCollectionInfo();
                } else {
                    goToAddActivity();
                }
                break;
        }
    }

    /**
     * Builds a dialog with only a confirm button, so dismissing it any other way leaves the add
     * screen unopened and the service unstarted.
     */
    private void ShowCollectionInfo() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.collection_warmming_title)
                .content(R.string.collection_warmming_content)
                .positiveText(R.string.confirm)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The dialog's confirm both starts the service with REQ_TAG_FOR_COLLECTION and opens
                        // the add screen, so confirming behaves like a direct tap afterwards.
                        Intent intent = new Intent(getActivity(), ZMIntentService.class);
                        intent.putExtra(ZMIntentService.REQ_TAG, ZMIntentService.REQ_TAG_FOR_COLLECTION);
                        getActivity().startService(intent);
                        goToAddActivity();
                        super.onPositive(dialog);
                    }
                }).build();
        materialDialog.show();
    }

    private void goToAddActivity() {
        Intent intentCollection = new Intent(getActivity(), CollectionAddActivity.class);
        startActivity(intentCollection);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 4 for this request is handled here, and data must then carry
        // "CATALOG_NEW_NAME". Every result is then passed on to both pages, whose editors are
        // started from this fragment.
        if (requestCode == CATALOG_EDIT_REQ && resultCode == CatalogEditorActivity.CATALOG_ADDED) {
            mMerchandiseItemsFragment.notifyCatalogChanged(data.getStringExtra(CatalogEditorActivity.CATALOG_NEW_NAME));
        }
        mMerchandiseItemsFragment.onActivityResult(requestCode, resultCode, data);
        mCollectionFragment.onActivityResult(requestCode, resultCode, data);
    }

    public static final String UP = "up";
    public static final String DOWN = "down";
    public static final String STOCK_KEY = "stockSort";
    /**
     * Builds a new drop-down each time it is called, highlights the item page's current condition,
     * and hands a new one-key condition map back to the item page when a row is tapped. Tapping a
     * row flips the direction currently shown, and the choice is read back from the text colors.
     */
    private void showSortCondition(){
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_sort_choice,null);
        mSortConditionPw = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        FontHelper.applyFont(getActivity(), contentView, "fonts/Zhaimi-Medium.ttf");
        //箭头
        TextView arrowUp = (TextView)contentView.findViewById(R.id.arrow_up);
        FontHelper.applyFont(getActivity(), arrowUp, "fonts/iconfont.ttf");
        //图标
        final TextView onShelfTv = (TextView)contentView.findViewById(R.id.on_shelf_tv);
        TextView offShelfTv = (TextView)contentView.findViewById(R.id.off_shelf_tv);
        FontHelper.applyFont(getActivity(), onShelfTv, "fonts/iconfont.ttf");
        FontHelper.applyFont(getActivity(), offShelfTv, "fonts/iconfont.ttf");
        //销售
        final TextView upSalesTv = (TextView)contentView.findViewById(R.id.up_sales_tv);
        TextView downSalesTv = (TextView)contentView.findViewById(R.id.down_sales_tv);
        FontHelper.applyFont(getActivity(),upSalesTv,"fonts/iconfont.ttf");
        FontHelper.applyFont(getActivity(),downSalesTv,"fonts/iconfont.ttf");
        //库存
        final TextView upStockTv = (TextView)contentView.findViewById(R.id.up_stock_tv);
        TextView downStockTv = (TextView)contentView.findViewById(R.id.down_stock_tv);
        FontHelper.applyFont(getActivity(),upStockTv,"fonts/iconfont.ttf");
        FontHelper.applyFont(getActivity(),downStockTv,"fonts/iconfont.ttf");

        //设置当前状态
        Map<String,Object> sortCondition = mMerchandiseItemsFragment.getSortCondition();
        if (sortCondition.containsKey(SHELF_KEY)){
            if ((Boolean) sortCondition.get(SHELF_KEY)){
                onShelfTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                offShelfTv.setTextColor(getResources().getColor(R.color.popup_text_color));
            }else {
                onShelfTv.setTextColor(getResources().getColor(R.color.popup_text_color));
                offShelfTv.setTextColor(getResources().getColor(R.color.style_color_accent));
            }
        }else if(sortCondition.containsKey(SALES_KEY)){
            if (TextUtils.equals((String)sortCondition.get(SALES_KEY),UP)){
                upSalesTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                downSalesTv.setTextColor(getResources().getColor(R.color.popup_text_color));
            }else {
                upSalesTv.setTextColor(getResources().getColor(R.color.popup_text_color));
                downSalesTv.setTextColor(getResources().getColor(R.color.style_color_accent));
            }
        }else if (sortCondition.containsKey(STOCK_KEY)){
            if (TextUtils.equals((String)sortCondition.get(STOCK_KEY),UP)){
                upStockTv.setTextColor(getResources().getColor(R.color.style_color_accent));
                downStockTv.setTextColor(getResources().getColor(R.color.popup_text_color));
            }else {
                upStockTv.setTextColor(getResources().getColor(R.color.popup_text_color));
                downStockTv.setTextColor(getResources().getColor(R.color.style_color_accent));
            }
        }
        //点击事件
        View sortByShelfWrapper = contentView.findViewById(R.id.sort_by_shelf_wrap);
        View sortBySalesWrapper = contentView.findViewById(R.id.sort_by_sales_wrap);
        View sortByStockWrapper = contentView.findViewById(R.id.sort_by_stock_wrap);
        sortByShelfWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSortConditionPw.dismiss();
                Map<String,Object> condition = new HashMap<>();
                // The current shelf state is read from the text color. If on-shelf is the accent
                // color, the new condition is false; otherwise it is true. With no shelf condition
                // set, onShelfTv keeps its default color, so the first tap gives SHELF_KEY true.
                if (onShelfTv.getCurrentTextColor() == getResources().getColor(R.color.style_color_accent)){
                    condition.put(SHELF_KEY,false);
                }else {
                    condition.put(SHELF_KEY,true);
                }
                // Each new map holds one key only, so choosing a shelf filter drops any sales or
                // stock order the item page had.
                mMerchandiseItemsFragment.setSortCondition(condition);
            }
        });
        sortBySalesWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSortConditionPw.dismiss();
                Map<String,Object> condition = new HashMap<>();
                // Same toggle for sales: if the up arrow is highlighted because the condition was
                // UP, the tap sends DOWN. A DOWN or absent condition leaves the up arrow
                // unhighlighted, so the tap sends UP.
                if (upSalesTv.getCurrentTextColor() == getResources().getColor(R.color.style_color_accent)){
                    condition.clear();
                    condition.put(SALES_KEY,DOWN);
                }else {
                    condition.clear();
                    condition.put(SALES_KEY,UP);
                }
                mMerchandiseItemsFragment.setSortCondition(condition);
            }
        });
        sortByStockWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,Object> condition = new HashMap<>();
                mSortConditionPw.dismiss();
                // Stock toggles the same way as sales, using the up-stock arrow's color to choose
                // DOWN or UP.
                if (upStockTv.getCurrentTextColor() == getResources().getColor(R.color.style_color_accent)){
                    condition.clear();
                    condition.put(STOCK_KEY,DOWN);
                }else {
                    condition.clear();
                    condition.put(STOCK_KEY,UP);
                }
                mMerchandiseItemsFragment.setSortCondition(condition);
            }
        });
        // A transparent background drawable is set so that outside touches can dismiss the popup
        // once setOutsideTouchable is enabled.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mSortConditionPw.setBackgroundDrawable(dw);
        mSortConditionPw.setFocusable(true);
        mSortConditionPw.setTouchable(true);
        mSortConditionPw.setOutsideTouchable(true);
        // The popup is anchored below the sort icon and shifted 40 dp left and 16 dp up, converted
        // to pixels for the current screen density.
        mSortConditionPw.showAsDropDown(mSortByTv, - DensityUtil.dip2px(getActivity(), 40),
                - DensityUtil.dip2px(getActivity(), 16));
    }

    @Override
    public void onCollectionChanged() {
        // Forwards the collection-change event to the item page; it needs setupViewPager to have
        // assigned mMerchandiseItemsFragment.
        mMerchandiseItemsFragment.notifyCollectionChange();
    }

    /**
     * Keeps fragments and titles in two parallel lists, so index i of one matches index i of the
     * other. Pages must be added before setAdapter, because the pager reads getCount when the
     * adapter is set.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the child manager has no fragment under
            // that position's "android:switcher" tag. This is why setupViewPager reuses the pages
            // it finds there.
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

    /**
     * Both overrides return constants, so every instance reports the page id 10 and the same fixed
     * title.
     */
    @Override
    public int getPageId() {
        return 10;
    }

    @Override
    public String getPageTitle() {
        return "商品管理";
    }

}
