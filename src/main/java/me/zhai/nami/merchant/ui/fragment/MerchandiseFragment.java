/*
 * Shows a merchant's merchandise as a paged list that can be sorted, filtered and narrowed to a
 * catalog, and keeps a supplementary-order cart that can be edited and submitted. Every list load
 * goes through loadMerchandise, which sends the shared queryOptions map with the current page and
 * catalog id to ItemAPI.lists. Tabs, pull-to-refresh, scrolling and the catalog drawer only adjust
 * that state and then call it. Row actions open popups for price or quantity, toggle an item's
 * shown state, or open its detail screen; price and shown-state changes are applied locally only
 * after the server accepts them. The cart comes from HomeActivity in onResume, refreshSelfCart
 * re-renders the summary bar and any open cart popup after each change, and confirming submits the
 * cart through PurchaseAPI.
 */
package me.zhai.nami.merchant.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.ItemAPI;
import me.zhai.nami.merchant.api.ProductAPI;
import me.zhai.nami.merchant.api.PurchaseAPI;
import me.zhai.nami.merchant.datamodel.Cart;
import me.zhai.nami.merchant.datamodel.CatalogWrap;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.ItemData;
import me.zhai.nami.merchant.datamodel.ItemsDataWrap;
import me.zhai.nami.merchant.datamodel.MerchandiseInfo;
import me.zhai.nami.merchant.datamodel.RestSuccess;
import me.zhai.nami.merchant.datamodel.UpdateShow;
import me.zhai.nami.merchant.data.source.purchase.CartItemWrapper;
import me.zhai.nami.merchant.ui.activity.HomeActivity;
import me.zhai.nami.merchant.ui.activity.MerItemActivity;
import me.zhai.nami.merchant.ui.activity.MerchandiseSearchActivity;
import me.zhai.nami.merchant.ui.adapter.CartItemAdapter;
import me.zhai.nami.merchant.ui.adapter.CatalogAdapter;
import me.zhai.nami.merchant.ui.adapter.MerchandiseAdapter;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.views.ExSwipeRefreshLayout;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;
import me.zhai.nami.merchant.views.StickyLinearLayoutManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the listener for its own adapters and buttons. Shown-state switches, row taps, cart +/-
 * buttons, catalog entries and both confirm buttons all call back into this instance.
 */
public class MerchandiseFragment extends Fragment
        implements CompoundButton.OnCheckedChangeListener, MerchandiseAdapter.OnMerchandiseItemClickListener,
        CartItemAdapter.OnChangeCountClickListener, View.OnClickListener, CatalogAdapter.CatalogItemClickListener {
    /**
     * Root of the inflated layout; both popups are anchored to it with showAtLocation.
     */
    private View view;

    @InjectView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @InjectView(R.id.catalog_drawer)
    RecyclerView catalogRecyclerView;
    @InjectView(R.id.catalog_icon)
    TextView catalogIcon;
    @InjectView(R.id.search_icon)
    TextView searchIcon;
    @InjectView(R.id.refresh_merchandises)
    ExSwipeRefreshLayout refreshMerchandises;
    @InjectView(R.id.merchandise_list)
    RecyclerViewEmptySupport merchandiseList;
    @InjectView(R.id.empty_view)
    View emptyPrompt;
    @InjectView(R.id.tabs)
    TabLayout tabLayout;

    @InjectView(R.id.self_cart)
    View selfCartView;
    @InjectView(R.id.inventory_total_price)
    TextView totalPrice;
    @InjectView(R.id.inventory_to_confirm)
    Button toConfirmBtn;
    @InjectView(R.id.cart_info)
    TextView cartInfo;
    /**
     * Views of the most recently opened cart popup. They are null until popupSelfCart has run
     * once, and refreshSelfCart writes to them only when all three are set.
     */
    private TextView popupPriceInfo;
    private TextView popupTitle;
    private Button popupConfirmBtn;

    /**
     * Sort directions, sent as the salesSort and stockSort query values.
     */
    private final static String UP = "up";
    private final static String DOWN = "down";

    /**
     * Custom tab views, inflated separately in onCreateView. Their up/down labels are recoloured
     * to show which direction is active.
     */
    private View salesTab;
    private TextView salesTitle;
    private TextView salesUp;
    private TextView salesDown;

    private View statusTab;
    private TextView statusTitle;
    private TextView statusUp;
    private TextView statusDown;

    private View stockTab;
    private TextView stockTitle;
    private TextView stockUp;
    private TextView stockDown;

    private TabLayout.Tab stock;
    private TabLayout.Tab origin;

    /**
     * Obtained from HomeActivity and re-read on every onResume. The summary bar, both popups and
     * the cart callbacks all read and change this object.
     */
    private Cart selfCart;

    /**
     * Backing list handed to MerchandiseAdapter. Page 1 replaces its contents and later pages
     * append to it.
     */
    private List<ItemData> itemDataList;
    private MerchandiseAdapter merchandiseAdapter;
    private CartItemAdapter cartItemAdapter;


    /**
     * Query parameters for the next list request. Sort and filter keys persist across pages until
     * reloadData clears them, and loadMerchandise sets page and catalogId on every call.
     */
    Map<String, Object> queryOptions = new HashMap<>();
    private CatalogAdapter catalogAdapter;
    /**
     * 1-based number of the last requested page; it is stepped back by one when a later-page
     * request fails.
     */
    private int currentPage = 1;
    /**
     * -1 means no catalog filter; in that case catalogId is removed from the query.
     */
    private int catalogId = -1;
    /**
     * Set before each list request and cleared in both callbacks. While it is set, loadMerchandise
     * drops further page loads; a load of page 1 still goes ahead and supersedes the running one.
     */
    private boolean isLoadingData = false;
    /**
     * Incremented on each list request; a response whose id no longer matches is ignored.
     */
    private int loadRequestId = 0;
    /**
     * Set to true once the server reports the current page as the last one. While it is true,
     * scrolling stops requesting pages until a new successful response resets it.
     */
    private boolean isLoadComp = false;

    /**
     * Sort directions for the sales and stock tabs; each is reset to DOWN when its tab is
     * unselected.
     */
    private String salesStatus = DOWN;
    private String stockStatus = DOWN;
    /**
     * Value sent as the show filter by the status tab; it flips on each reselect.
     */
    private boolean showStatus = true;

    /**
     * One handle shared by the item menu popup and the cart popup. Whichever popup was opened last
     * is the one refreshSelfCart can dismiss.
     */
    PopupWindow itemMenuPopupWindow;

    private static final String TAG = MerchandiseFragment.class.getSimpleName();

    @OnClick(R.id.self_cart)
    void selfCartClicked() {
        popupSelfCart();
    }

    @OnClick(R.id.catalog_icon)
    void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    @OnClick(R.id.search_icon)
    void gotoSearch() {
        startActivity(new Intent(getActivity(), MerchandiseSearchActivity.class));
    }


    public MerchandiseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        catalogAdapter = new CatalogAdapter();
        catalogAdapter.setCatalogItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated without attaching it. The three tab views are inflated against the
        // same container and are later placed inside the TabLayout.
        view = inflater.inflate(R.layout.fragment_merchandise, container, false);

        statusTab = inflater.inflate(R.layout.tab_status, container, false);
        statusTitle = (TextView) statusTab.findViewById(R.id.status_title);
        statusUp = (TextView) statusTab.findViewById(R.id.status_up);
        statusDown = (TextView) statusTab.findViewById(R.id.status_down);

        salesTab = inflater.inflate(R.layout.tab_sales, container, false);
        salesTitle = (TextView) salesTab.findViewById(R.id.sales_title);
        salesUp = (TextView) salesTab.findViewById(R.id.sales_up);
        salesDown = (TextView) salesTab.findViewById(R.id.sales_down);

        stockTab = inflater.inflate(R.layout.tab_stock, container, false);
        stockTitle = (TextView) stockTab.findViewById(R.id.stock_title);
        stockUp = (TextView) stockTab.findViewById(R.id.stock_up);
        stockDown = (TextView) stockTab.findViewById(R.id.stock_down);

        // Injection must come before the font calls on the injected views and before initTabs and
        // initViews, since all of them use the injected fields.
        ButterKnife.inject(this, view);
        FontHelper.applyFont(getActivity(), this.view, "fonts/Zhaimi-Medium.ttf");
        FontHelper.applyFont(getActivity(), statusTitle, "fonts/Zhaimi-Medium.ttf");
        FontHelper.applyFont(getActivity(), salesTitle, "fonts/Zhaimi-Medium.ttf");
        FontHelper.applyFont(getActivity(), stockTitle, "fonts/Zhaimi-Medium.ttf");
        // The icon font goes on the glyph-only text views: the two toolbar icons and the up/down
        // arrows of each tab.
        FontHelper.applyFont(getActivity(), catalogIcon, "fonts/iconfont.ttf");
        FontHelper.applyFont(getActivity(), searchIcon, "fonts/iconfont.ttf");

        FontHelper.applyFont(getActivity(), statusUp, "fonts/iconfont.ttf");
        FontHelper.applyFont(getActivity(), statusDown, "fonts/iconfont.ttf");
        FontHelper.applyFont(getActivity(), salesUp, "fonts/iconfont.ttf");
        FontHelper.applyFont(getActivity(), salesDown, "fonts/iconfont.ttf");
        FontHelper.applyFont(getActivity(), stockUp, "fonts/iconfont.ttf");
        FontHelper.applyFont(getActivity(), stockDown, "fonts/iconfont.ttf");

        initTabs();
        initViews();
        // Catalogs load once per view creation; the first merchandise page waits for
        // onActivityCreated.
        loadCatalogs();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the first list load with whatever queryOptions hold; at first creation that is
        // only the page that loadMerchandise adds.
        currentPage = 1;
        loadMerchandise();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host is cast to HomeActivity, so the fragment works only inside that activity. The
        // cart is fetched here so that changes made on other screens appear on return.
        selfCart = ((HomeActivity) getActivity()).getSelfCart();
        refreshSelfCart();
        // The MobclickAgent page start and end calls are paired across onResume and onPause.
        MobclickAgent.onPageStart("MerchandiseFragment"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MerchandiseFragment");
    }

    /**
     * Builds four tabs: status filter, sales sort, stock sort and default order. Each of the first
     * three uses a custom view with a title and up/down arrows.
     */
    private void initTabs() {
        TabLayout.Tab status = tabLayout.newTab();
        status.setCustomView(statusTab);
        status.setTag(statusTab);

        TabLayout.Tab sales = tabLayout.newTab();
        sales.setCustomView(salesTab);
        sales.setTag(statusTab);

        stock = tabLayout.newTab();
        stock.setCustomView(stockTab);
        stock.setTag(stockTab);

        origin = tabLayout.newTab();
        origin.setText("默认");

        tabLayout.addTab(status, 0, false);
        tabLayout.addTab(sales, 1, false);
        tabLayout.addTab(stock, 2, false);
        // The default tab is added as selected before the listener is registered, so this
        // selection triggers no load.
        tabLayout.addTab(origin, 3, true);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow the order in which the tabs were added: 0 status, 1 sales, 2
                // stock, 3 default.
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        statusTitle.setTextColor(getResources().getColor(R.color.style_color_accent));
                        statusDown.setTextColor(getResources().getColor(R.color.style_color_accent));
                        // On first selection the status tab filters by show=false without
                        // scrolling to the top. Unlike the other tabs, it clears queryOptions
                        // directly instead of going through reloadData.
                        showStatus = false;
                        queryOptions.clear();
                        currentPage = 1;
                        queryOptions.put("show", String.valueOf(showStatus));
                        loadMerchandise();
                        break;
                    case 1:
                        salesTitle.setTextColor(getResources().getColor(R.color.style_color_accent));
                        salesDown.setTextColor(getResources().getColor(R.color.style_color_accent));
                        salesStatus = DOWN;
                        // Sales and stock start descending on each selection; for example,
                        // selecting sales sends salesSort=down with page 1.
                        reloadData("salesSort", salesStatus);
                        break;
                    case 2:
                        stockTitle.setTextColor(getResources().getColor(R.color.style_color_accent));
                        stockDown.setTextColor(getResources().getColor(R.color.style_color_accent));
                        stockStatus = DOWN;
                        reloadData("stockSort", stockStatus);
                        break;
                    case 3:
                        // A null key and value make reloadData send only page and catalog, which
                        // gives the server's default order.
                        reloadData(null, null);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        statusTitle.setTextColor(getResources().getColor(R.color.tab_text_grey));
                        statusDown.setTextColor(getResources().getColor(R.color.tab_text_grey));
                        statusUp.setTextColor(getResources().getColor(R.color.tab_text_grey));
                        showStatus = false;

                        break;
                    case 1:
                        salesTitle.setTextColor(getResources().getColor(R.color.tab_text_grey));
                        salesDown.setTextColor(getResources().getColor(R.color.tab_text_grey));
                        salesUp.setTextColor(getResources().getColor(R.color.tab_text_grey));
                        salesStatus = DOWN;

                        break;
                    case 2:
                        stockTitle.setTextColor(getResources().getColor(R.color.tab_text_grey));
                        stockDown.setTextColor(getResources().getColor(R.color.tab_text_grey));
                        stockUp.setTextColor(getResources().getColor(R.color.tab_text_grey));
                        stockStatus = DOWN;
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the active tab again flips its direction and reloads from page 1.
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        // Example: after the first selection showStatus is false, so a reselect
                        // sets it to true, highlights the up arrow and sends show=true. The next
                        // reselect sends show=false.
                        if (showStatus) {
                            statusUp.setTextColor(getResources().getColor(R.color.tab_text_grey));
                            statusDown.setTextColor(getResources().getColor(R.color.style_color_accent));
                            showStatus = false;
                        } else {
                            statusUp.setTextColor(getResources().getColor(R.color.style_color_accent));
                            statusDown.setTextColor(getResources().getColor(R.color.tab_text_grey));
                            showStatus = true;
                        }
                        reloadData("show", String.valueOf(showStatus));
                        break;
                    case 1:
                        // Example: a salesStatus of DOWN becomes UP and the request carries
                        // salesSort=up; a further tap returns it to down.
                        if (DOWN.equals(salesStatus)) {
                            salesDown.setTextColor(getResources().getColor(R.color.tab_text_grey));
                            salesUp.setTextColor(getResources().getColor(R.color.style_color_accent));
                            salesStatus = UP;
                        } else {
                            salesDown.setTextColor(getResources().getColor(R.color.style_color_accent));
                            salesUp.setTextColor(getResources().getColor(R.color.grey));
                            salesStatus = DOWN;
                        }
                        reloadData("salesSort", salesStatus);
                        break;
                    case 2:
                        if (DOWN.equals(stockStatus)) {
                            stockDown.setTextColor(getResources().getColor(R.color.tab_text_grey));
                            stockUp.setTextColor(getResources().getColor(R.color.style_color_accent));
                            stockStatus = UP;
                        } else {
                            stockDown.setTextColor(getResources().getColor(R.color.style_color_accent));
                            stockUp.setTextColor(getResources().getColor(R.color.tab_text_grey));
                            stockStatus = DOWN;
                        }
                        reloadData("stockSort", stockStatus);
                        break;
                    case 3:
                        // Reselecting the default tab only scrolls to the top and does not reload.
                        merchandiseList.smoothScrollToPosition(0);
                        break;
                }
            }
        });
    }

    /**
     * Starts over from page 1 with at most one sort or filter key, dropping any earlier one.
     * catalogId survives because loadMerchandise re-adds it from the field.
     */
    private void reloadData(String key, String value) {
        merchandiseList.smoothScrollToPosition(0);
        queryOptions.clear();
        currentPage = 1;
        if (key != null && value != null) {
            queryOptions.put(key, value);
        }
        loadMerchandise();
    }

    private void initViews() {
        // The adapter receives this same list instance, and merchandiseAdapter.refresh is called
        // with it after each load.
        itemDataList = new ArrayList<>();
        merchandiseAdapter = new MerchandiseAdapter(getActivity(), itemDataList);
        merchandiseAdapter.setOnCheckedChangeListener(this);
        merchandiseAdapter.setOnMerchandiseItemClickListener(this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        merchandiseList.setLayoutManager(mLayoutManager);
        merchandiseList.setAdapter(merchandiseAdapter);
        merchandiseList.setEmptyView(emptyPrompt);

        refreshMerchandises.setColorSchemeResources(R.color.style_color_accent);
        refreshMerchandises.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 but keeps the current sort, filter and
                // catalog.
                currentPage = 1;
                loadMerchandise();
            }
        });

        merchandiseList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy < 0) // 向上滑动时不加载
                    return;

                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int visibleItemCount = recyclerView.getLayoutManager().getChildCount(); // 可视范围内的条目个数
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();    // 最后一个可见元素的位置索引

                // Example: with 20 items, 8 visible and 12 as the last fully visible position, 12
                // + 8 >= 20, so the next page is requested unless a load is already running.
                if ((lastVisibleItemPosition + visibleItemCount >= totalItemCount) && isLoadingData != true) {    // 满足此条件加载新数据
                    if (isLoadComp) {
                        // When every page is loaded, the toast appears only once the very last
                        // item is fully on screen.
                        if (lastVisibleItemPosition + 1 == totalItemCount) {
                            ShowUtils.show("商品加载完毕");
                        }
                    } else {
                        // The page is advanced before the call so that loadMerchandise requests
                        // it; a failed response steps it back.
                        currentPage++;
                        loadMerchandise();
                    }
                }
            }
        });

        catalogRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        catalogRecyclerView.setAdapter(catalogAdapter);
    }

    private void loadMerchandise() {
        // Example: page 3 is loading when the user pulls to refresh. currentPage is now 1, so the
        // check passes and page 1 is requested under a new id.
        if (isLoadingData && currentPage != 1) return;

        // The refresh spinner also serves as the loading indicator for page loads triggered by
        // scrolling.
        refreshMerchandises.setRefreshing(true);
        isLoadingData = true;
        final int requestId = ++loadRequestId;
        // page is overwritten and catalogId is set or removed on every call, so queryOptions never
        // carries a stale value for either.
        queryOptions.put("page", String.valueOf(currentPage));
        if (catalogId != -1) {
            queryOptions.put("catalogId", catalogId);
        } else {
            queryOptions.remove("catalogId");
        }
        ItemAPI itemAPI = APIServiceGenerator.generate(ItemAPI.class, getActivity());
        itemAPI.lists(queryOptions, new Callback<ItemsDataWrap>() {
            @Override
            public void success(ItemsDataWrap itemsDataWrap, Response response) {
                if (requestId != loadRequestId) return;
                refreshMerchandises.setRefreshing(false);
                isLoadingData = false;
                // A response with success false keeps the current list and steps the page back, so
                // the next scroll asks for the same page again.
                if (!itemsDataWrap.isSuccess()) {
                    ShowUtils.show(itemsDataWrap.getData().getError());
                    if (currentPage > 1) currentPage--;
                } else {
                    // Page 1 replaces the list, so a refresh, a new sort or a catalog change does
                    // not append to old rows.
                    if (currentPage == 1)
                        itemDataList.clear();
                    itemDataList.addAll(itemsDataWrap.getData().getItems());
                    merchandiseAdapter.refresh(itemDataList);
                    // Example: paging current 2 of 3 pages leaves isLoadComp false, and current 3
                    // of 3 sets it true. The value comes from the server's paging, not from how
                    // many items arrived.
                    isLoadComp = !(itemsDataWrap.getData().getPaging().getCurrent() < itemsDataWrap.getData().getPaging().getPages());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (requestId != loadRequestId) return;
                ShowUtils.show("网络错误，请稍后重试！");
                refreshMerchandises.setRefreshing(false);
                isLoadingData = false;
                // Stepping back lets the next scroll retry the failed page; page 1 is never
                // decremented.
                if (currentPage > 1) currentPage--;
            }
        });
    }

    private void loadCatalogs() {
        // The catalog icon stays disabled until a successful catalog response, so it cannot open
        // the drawer while catalogs are missing or after a failed load.
        catalogIcon.setEnabled(false);
        ProductAPI productAPI = APIServiceGenerator.generate(ProductAPI.class, getActivity());
        productAPI.listCatalogs(new Callback<CatalogWrap>() {
            @Override
            public void success(CatalogWrap catalogWrap, Response response) {

                if (!catalogWrap.isSuccess()) {
                    ShowUtils.show(catalogWrap.getData().getError());
                    catalogIcon.setEnabled(false);
                } else {
                    catalogIcon.setEnabled(true);
                    catalogAdapter.refresh(catalogWrap.getData().getItems());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ShowUtils.show("网络错误，加载分类信息失败");
                catalogIcon.setEnabled(false);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed is true only for a user's touch, so programmatic setChecked calls, including
        // the reverts below, do not start another request.
        if (buttonView.isPressed()) {
            // Expects the switch's tag to hold its row's ItemData.
            final ItemData itemData = (ItemData) buttonView.getTag();
            // The switch stays disabled until the server answers, so a second toggle cannot
            // overlap the first.
            buttonView.setEnabled(false);
            ItemAPI itemAPI = APIServiceGenerator.generate(ItemAPI.class, getActivity());
            UpdateShow updateShow = new UpdateShow(isChecked);

            itemAPI.updateShow(itemData.getId(), updateShow, new Callback<CommonWrap>() {
                @Override
                public void success(CommonWrap commonWrap, Response response) {
                    if (commonWrap.isSuccess()) {
                        if (isChecked) {
                            ShowUtils.show("已上架");
                        } else {
                            ShowUtils.show("已下架");
                        }

                        // The local ItemData changes only after the server accepts the change.
                        itemData.setShow(isChecked);
                        buttonView.setChecked(isChecked);
                        buttonView.setEnabled(true);
                    } else {
                        ShowUtils.show(commonWrap.getData().getError());
                        buttonView.setEnabled(true);
                        // On refusal or network failure, the switch returns to its previous state.
                        // Because it is not pressed at that point, onCheckedChanged ignores the
                        // change.
                        buttonView.setChecked(!isChecked);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    buttonView.setEnabled(true);
                    ShowUtils.show("网络错误，请检查网络");
                    buttonView.setChecked(!isChecked);
                }
            });
        }
    }

    /**
     * Opens the edit popup for a row; TAG selects the mode used in changeItemInfo.
     */
    public void onItemChangeClick(ItemData itemData, int position, int TAG) {
        changeItemInfo(itemData.getStock(), itemData, TAG, position);
    }

    /**
     * TAG 1 edits the price in a text field. TAG 2 picks a quantity to add to the supplementary
     * cart. TAG 3 shows a picker bounded by stock and preset to the cart's quantity. The new popup
     * replaces whatever itemMenuPopupWindow held.
     */
    public void changeItemInfo(int number, final ItemData itemData, final int TAG, final int position) {
        View popupwindow = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_item_menu, null);
        itemMenuPopupWindow = new PopupWindow(popupwindow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        FontHelper.applyFont(getActivity(), popupwindow, "fonts/Zhaimi-Medium.ttf");

        TextView itemMenuSubmit = (TextView) popupwindow.findViewById(R.id.item_menu_submit);
        final TextView popupTitle = (TextView) popupwindow.findViewById(R.id.popup_title);
        final EditText editTextPrice = (EditText) popupwindow.findViewById(R.id.edit_price);
        final NumberPicker numberPicker = (NumberPicker) popupwindow.findViewById(R.id.dialog_with_number_picker_picker);
        int minAmount = 1;
        int currentValue = 0;
        int maxAmount = 100;
        // For TAG 3 the upper bound is the smaller of 100 and the item's stock. For other tags it
        // stays 100 and the picker starts at 0.
        if (TAG == 3) {
            currentValue = selfCart.getCartItemQuantity(itemData.getId());
            if (itemData.getStock() > 100) {
                maxAmount = 100;
            } else {
                maxAmount = itemData.getStock();
            }
        }

        // Picker indices run from 0 to size-1, and each shows index × minAmount. Example:
        // maxAmount 30 with minAmount 1 gives 31 entries "0" to "30", and a cart quantity of 5
        // selects index 5.
        int size = (maxAmount / minAmount) + 1;
        String[] displayedArray = new String[size];
        for (int i = 0; i < size; i++)
            displayedArray[i] = String.valueOf(i * minAmount);

        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(displayedArray.length - 1);
        numberPicker.setDisplayedValues(displayedArray);
        numberPicker.setValue((currentValue / minAmount));
        numberPicker.setWrapSelectorWheel(true);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); // 禁止键盘弹出


        LinearLayout popupParentLayout = (LinearLayout) popupwindow.findViewById(R.id.popup_parent);
        popupParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside the content closes the popup and rebinds the row at position.
                itemMenuPopupWindow.dismiss();
                merchandiseAdapter.notifyItemChanged(position);
            }
        });

        if (TAG == 2) {
            numberPicker.setVisibility(View.VISIBLE);
            editTextPrice.setVisibility(View.GONE);
            popupTitle.setText("选择补单数量");
        } else if (TAG == 3) {
            numberPicker.setVisibility(View.VISIBLE);
            editTextPrice.setVisibility(View.GONE);
            popupTitle.setText("选择进货的数量");
        } else if (TAG == 1) {
            numberPicker.setVisibility(View.GONE);

            editTextPrice.setVisibility(View.VISIBLE);
            popupTitle.setText("修改售价");
            editTextPrice.requestFocus();
        }

        itemMenuPopupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0);
        itemMenuPopupWindow.setBackgroundDrawable(dw);
        itemMenuPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        itemMenuSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TAG == 2) {
                    // Reads the label of the selected entry rather than its index, so the value
                    // stays right if minAmount is not 1.
                    int quantity = Integer.parseInt(numberPicker.getDisplayedValues()[numberPicker.getValue()]);
                    itemData.setQuantity(quantity);
                    // The quantity is stored on the row's ItemData before the item is added to the
                    // cart.
                    selfCart.addCartItem(itemData);
                    refreshSelfCart();
                } else if (TAG == 1) {
                    // An empty or unparsable price returns early and leaves the popup open so the
                    // value can be corrected.
                    if ("".equals(editTextPrice.getText().toString().trim())) {
                        ShowUtils.show("价格不能为空");
                        return;
                    }
                    float newPrice;
                    try {
                        newPrice = Float.valueOf(editTextPrice.getText().toString());
                    } catch (NumberFormatException e) {
                        ShowUtils.show("价格格式不正确");
                        return;
                    }
                    updateMerchandiseInfo(itemData, newPrice, position);
                }

                // Every path except the early returns reaches this dismissal; with TAG 3 it is all
                // that the submit does.
                itemMenuPopupWindow.dismiss();
            }
        });
    }


    /**
     * Sends one item's new price while a cancelable progress dialog is shown. The row's price
     * changes and the row is redrawn only if the server reports success.
     */
    public void updateMerchandiseInfo(final ItemData itemData, final float newPrice, final int position) {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .content("请稍候...")
                .cancelable(true)
                .progress(true, 0)
                .build();
        dialog.show();

        MerchandiseInfo merchandiseInfo = new MerchandiseInfo(newPrice);
        ItemAPI itemAPI = APIServiceGenerator.generate(ItemAPI.class, getActivity());

        itemAPI.updateMerchandiseInfo(itemData.getId(), merchandiseInfo, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                dialog.dismiss();

                if (commonWrap.isSuccess()) {
                    ShowUtils.show("修改成功");
                    itemData.setPrice(newPrice);
                    merchandiseAdapter.notifyItemChanged(position);
                } else {
                    ShowUtils.show(commonWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dialog.dismiss();
                ShowUtils.show("网络错误,修改失败");
            }
        });
    }


    /**
     * Re-renders the bottom summary from the cart. An empty cart hides the bar and closes
     * whichever popup itemMenuPopupWindow holds, including the cart popup after its last item is
     * removed.
     */
    public void refreshSelfCart() {
        int cartItemSize = selfCart.getCartItemTotalSize();
        if (cartItemSize == 0) {
            selfCartView.setVisibility(View.GONE);
            if (itemMenuPopupWindow != null && itemMenuPopupWindow.isShowing()) {
                itemMenuPopupWindow.dismiss();
            }
        } else {
            selfCartView.setVisibility(View.VISIBLE);
            cartInfo.setText("补单小计");
            toConfirmBtn.setText("确认补单");
            float cartTotalPrice = selfCart.getTotalPrice();
            // Example: 3 items totalling 12.5 give "总计3件商品,总价:￥12.5". The span starts one
            // character before the end of the prefix, so the ￥ sign and the amount are coloured.
            String preOfTotalPrice = "总计" + cartItemSize + "件商品,总价:￥";
            String totalPriceString = preOfTotalPrice + cartTotalPrice;
            SpannableString priceSpanStr = new SpannableString(totalPriceString);
            priceSpanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.style_color_accent)), preOfTotalPrice.length() - 1, totalPriceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalPrice.setText(priceSpanStr);


            // The popup fields are set only after the cart popup has been opened, and they keep
            // pointing at the last popup's views after it closes.
            if (popupPriceInfo != null && popupConfirmBtn != null && popupTitle != null) {
                popupPriceInfo.setText(priceSpanStr);
                popupTitle.setText("补单小计");
                popupPriceInfo.setText(priceSpanStr);
                popupConfirmBtn.setText("确认补单");
                // Both confirm buttons route to onClick, which matches on the inventory_to_confirm
                // id that they share.
                popupConfirmBtn.setOnClickListener(this);
            }
            toConfirmBtn.setOnClickListener(this);
        }
    }


    /**
     * Opens a full-screen cart popup that lists the cart's products with +/- controls and is sized
     * by the number of entries. It stores the popup's summary views so refreshSelfCart keeps them
     * current.
     */
    private void popupSelfCart() {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_cart_info, null);
        itemMenuPopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        FontHelper.applyFont(getActivity(), popupView, "fonts/Zhaimi-Medium.ttf");

        RecyclerViewEmptySupport purchaseRv = (RecyclerViewEmptySupport) popupView.findViewById(R.id.purchases_rv);
        View emptyView = popupView.findViewById(R.id.empty_view);
        popupPriceInfo = (TextView) popupView.findViewById(R.id.inventory_total_price);
        popupTitle = (TextView) popupView.findViewById(R.id.cart_info);
        View bgView = popupView.findViewById(R.id.popup_parent);
        popupConfirmBtn = (Button) popupView.findViewById(R.id.inventory_to_confirm);

        itemMenuPopupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0);
        itemMenuPopupWindow.setBackgroundDrawable(dw);
        itemMenuPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // The list height is 48dp per cart entry, converted by DensityUtil, and capped at
        // two-thirds of the screen height. Example: 10 entries give 480dp; on a 1080px-tall screen
        // the cap is 720px.
        int originHeight = DensityUtil.dip2px(getActivity(), selfCart.getCartItemTotalSize() * 48);
        int popupHeight = (DensityUtil.getScreenHeight(getActivity()) / 3) * 2;
        if (originHeight > popupHeight) {
            originHeight = popupHeight;
        }
        purchaseRv.setLayoutManager(new StickyLinearLayoutManager(getActivity(), originHeight));
        cartItemAdapter = new CartItemAdapter(getActivity());
        cartItemAdapter.setOnChangeCountClickListener(this);
        purchaseRv.setAdapter(cartItemAdapter);
        purchaseRv.setEmptyView(emptyView);

        // The adapter's rows are built from the cart's product list through
        // CartItemWrapper.fromItems; later +/- taps update them through onMinusClick and
        // onAddClick.
        cartItemAdapter.setItemDataList(CartItemWrapper.fromItems(selfCart.getProductList()));

        // Fills the popup's summary views that were just assigned above.
        refreshSelfCart();
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemMenuPopupWindow.dismiss();
            }
        });
    }

    @Override
    public void onMerItemClick(ItemData itemData, View view) {
        Intent intent = new Intent(getActivity(), MerItemActivity.class);
        // Passes the whole ItemData as an extra, which requires it to be Serializable or
        // Parcelable.
        intent.putExtra("MER_ITEM_TAG", itemData);
        startActivity(intent);
    }

    @Override
    public void onMinusClick(CartItemWrapper.DataEntity cartItem, int position) {
        // minusItemOne returns the quantity left. Zero or less removes the row from the adapter;
        // otherwise the row shows the new count.
        int result = selfCart.minusItemOne(cartItem.getId());
        if (result <= 0) {
            cartItemAdapter.delCartItem(cartItem.getId());
        } else {
            cartItem.setQuantity(result);
            cartItemAdapter.notifyItemChanged(position);
        }
        refreshSelfCart();
    }

    @Override
    public void onAddClick(CartItemWrapper.DataEntity cartItem, int position) {
        selfCart.addItemOne(cartItem.getId());
        // The displayed quantity is read back from the cart rather than incremented locally, so it
        // matches whatever addItemOne stored.
        cartItem.setQuantity(selfCart.getCartItemQuantity(cartItem.getId()));
        cartItemAdapter.notifyItemChanged(position);
        refreshSelfCart();
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button id is handled; any other view routed here does nothing.
        switch (v.getId()) {
            case R.id.inventory_to_confirm:
                new MaterialDialog.Builder(getActivity()).title("补充订单").content("确认补充订单吗？").positiveText("确定").negativeText("取消").callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(final MaterialDialog dialog) {
                        // A fixed address string is set on the cart before it is sent as the
                        // supplementary order.
                        selfCart.setAddress("补单地址");
                        PurchaseAPI purchaseAPI = APIServiceGenerator.generate(PurchaseAPI.class, getActivity());
                        purchaseAPI.supplementaryOrder(selfCart, new Callback<RestSuccess>() {
                            @Override
                            public void success(RestSuccess restSuccess, Response response) {
                                if (restSuccess.isSuccess()) {
                                    // Clearing the cart before refreshSelfCart makes the refresh
                                    // hide the bar and close the cart popup.
                                    selfCart.clearCart();
                                    dialog.dismiss();
                                    refreshSelfCart();
                                    ShowUtils.show("补单成功");
                                } else {
                                    // On a refused order, the cart and the dialog are left
                                    // unchanged so the submission can be tried again.
                                    ShowUtils.show(restSuccess.getData().getError());

                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                ShowUtils.show("网络错误，请稍后再试");
                                dialog.dismiss();
                            }
                        });

                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onCatalogItemClick(int catalogId) {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
        this.catalogId = catalogId;
        currentPage = 1;
        loadMerchandise();
    }
}
