/*
 * Shows a ranked list of stores or schools fetched from a leader-board service, plus the current
 * merchant's own rank below it when that rank is outside the top ten. onCreate binds the views,
 * wires the radio group, the area spinner and five drawer entries to loadBoard, and seeds the
 * shared options map with range, type and sort key. loadBoard merges any given arguments into
 * options and sends a copy as the query. On success it passes the items and the copy's values to
 * BoardAdapter and refreshSelfInfo. Each control updates its title texts along with options so
 * that the titles describe the query being shown.
 */
package me.zhai.nami.merchant.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.LeaderBoardAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.BoardDataWrap;
import me.zhai.nami.merchant.ui.adapter.AreaSpinnerAdapter;
import me.zhai.nami.merchant.ui.adapter.BoardAdapter;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.views.DrawerLayoutInstaller;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LeaderBoardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sort keys sent as the orderBy query value. getRankOnExact and refreshSelfInfo each map a key
     * to one rank getter on the own item.
     */
    public static final String ORDER_BY_IN_QUANTITY = "buyQuantity";

    public static final String ORDER_BY_OUT_QUANTITY = "saleQuantity";

    public static final String ORDER_BY_PRICE = "salePrice";

    public static final String ORDER_BY_TIME = "responseTime";

    public static final String ORDER_BY_CUSTOMER = "newCustomer";

    /**
     * Values for the range query parameter. loadBoard treats any value of zero or less as keep the
     * current range, so these must stay positive.
     */
    public static final int STORE_SECTION_RANK = 1;


    public static final int STORE_CITY_RANK = 2;
    public static final int STORE_COUNTRY_RANK = 3;

    /**
     * Values for the type query parameter; refreshSelfInfo chooses the distance text by comparing
     * the type against them.
     */
    public static final String TYPE_SCHOOL = "school";

    public static final String TYPE_NIGHT_CAT = "nightcat";

    /**
     * Set in onCreate from the installer; every drawer entry closes it after a sort key is chosen.
     */
    private DrawerLayout mDrawerLayout;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.toolbar_title_tv)
    TextView mToolbarTitle;

    @InjectView(R.id.hamburger_tv)
    TextView mHamburgerIcon;

    /**
     * The five sort entries live in the drawer's own inflated layout rather than the activity
     * layout, so onCreate looks them up with findViewById instead of having them injected.
     */
    private TextView mOrderNumBoardTv;

    private TextView mTurnoverNumBoardTv;

    private TextView mTimeBoardTv;

    private TextView mCustomNumBoardTv;

    private TextView mPurchaseNumBoardTv;

    @InjectView(R.id.choice_wrap_rg)
    RadioGroup mChoiceGroupRg;

    @InjectView(R.id.order_by_title_tv)
    TextView mOrderByTitleTv;

    @InjectView(R.id.area_spinner)
    AppCompatSpinner mAreaSpinner;

    @InjectView(R.id.recycler_view)
    RecyclerViewEmptySupport mBoardRcv;

    @InjectView(R.id.city_owner_title_tv)
    TextView mCityOwnerTitleTv;

    @InjectView(R.id.store_school_title_tv)
    TextView mStoreSchoolTitleTv;

    @InjectView(R.id.self_info_center_v)
    View mSelfInfoCenterV;

    @InjectView(R.id.self_circle_img)
    CircleImageView selfCircleImg;

    @InjectView(R.id.self_crown_tv)
    TextView mSelfCrownTv;

    @InjectView(R.id.self_distance_info_tv)
    TextView mSelfDistanceInfoTv;

    private BoardAdapter mBoardAdapter;

    private LeaderBoardAPI mLeaderBoardAPI;


    // Query parameters are kept between loads; each load only overrides the ones it sets.
    HashMap<String, Object> options = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root is inflated by hand so the font can be applied to the whole tree before it
        // becomes the content view. ButterKnife.inject has to come after setContentView because it
        // finds the views in the activity's window.
        View root = LayoutInflater.from(this).
                inflate(R.layout.activity_leader_board, null, false);

        FontHelper.applyFont(this, root, "fonts/Zhaimi-Medium.ttf");

        setContentView(root);

        ButterKnife.inject(this);

        // The hamburger then gets the icon font, replacing the general font that the root pass
        // gave it.
        FontHelper.applyFont(this,mHamburgerIcon,"fonts/iconfont.ttf");

        mHamburgerIcon.setOnClickListener(this);


        setSupportActionBar(mToolbar);

        // setSupportActionBar just above is what gives getSupportActionBar a value for the calls
        // that follow.
        assert getSupportActionBar() != null;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mChoiceGroupRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Personal reloads the country-wide nightcat ranking and re-enables the area
                // spinner. School resets the spinner to its nation-wide entry and disables it, so
                // school rankings are only requested with the country range.
                switch (checkedId) {
                    case R.id.personal:
                        loadBoard(LeaderBoardActivity.STORE_COUNTRY_RANK,LeaderBoardActivity.TYPE_NIGHT_CAT
                                ,"");
                        mAreaSpinner.setEnabled(true);
                        mCityOwnerTitleTv.setText(R.string.city);
                        mStoreSchoolTitleTv.setText(R.string.store_name);
                        break;
                    case R.id.school:
                        mAreaSpinner.setSelection(0);
                        loadBoard(LeaderBoardActivity.STORE_COUNTRY_RANK,LeaderBoardActivity.TYPE_SCHOOL
                                ,"");
                        mAreaSpinner.setEnabled(false);
                        mCityOwnerTitleTv.setText(R.string.city);
                        mStoreSchoolTitleTv.setText(R.string.school);
                        break;
                }
            }
        });

        // Keep this order: the spinner listener maps positions 0, 1 and 2 to the country, city and
        // section ranges, so the labels must match.
        List<String> areaList = new ArrayList<>();

        areaList.add(getString(R.string.nation_wide));
        areaList.add(getString(R.string.city));
        areaList.add(getString(R.string.school));

        AreaSpinnerAdapter spinnerAdapter = new AreaSpinnerAdapter(areaList);
        mAreaSpinner.setAdapter(spinnerAdapter);

        mAreaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // getChildAt(0) is the spinner's visible selected view, which is cast to TextView
                // and recolored. The null check skips recoloring when there is no child yet.
                TextView selectedText = (TextView)parent.getChildAt(0);
                if (null != selectedText) {
                    selectedText.setTextColor(getResources().getColor(R.color.style_color_accent));
                }

                switch (position) {
                    // Position 0 passes an empty type, so the type already in options (nightcat or
                    // school) is kept; positions 1 and 2 force nightcat. The first column title
                    // follows the range: city for country, school for city, and the personal label
                    // for section.
                    case 0:
                        loadBoard(STORE_COUNTRY_RANK,"",
                                "");
                        mCityOwnerTitleTv.setText(R.string.city);
                        break;
                    case 1:
                        loadBoard(LeaderBoardActivity.STORE_CITY_RANK,LeaderBoardActivity.TYPE_NIGHT_CAT,
                                "");
                        mCityOwnerTitleTv.setText(R.string.school);
                        break;
                    case 2:
                        loadBoard(LeaderBoardActivity.STORE_SECTION_RANK,LeaderBoardActivity.TYPE_NIGHT_CAT,
                                "");
                        mCityOwnerTitleTv.setText(R.string.title_personal_board);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        View viewInDrawerLayout = LayoutInflater.from(this).
                inflate(R.layout.view_drawer_board, null, false);

        FontHelper.applyFont(this,viewInDrawerLayout , "fonts/Zhaimi-Medium.ttf");

        mOrderNumBoardTv = (TextView) viewInDrawerLayout.findViewById(R.id.order_num_board);
        mTurnoverNumBoardTv = (TextView) viewInDrawerLayout.findViewById(R.id.turnover_num_board);
        mTimeBoardTv = (TextView) viewInDrawerLayout.findViewById(R.id.time_board);
        mCustomNumBoardTv = (TextView) viewInDrawerLayout.findViewById(R.id.custom_num_board);
        mPurchaseNumBoardTv = (TextView) viewInDrawerLayout.findViewById(R.id.purchase_num_board);

        mOrderNumBoardTv.setOnClickListener(this);
        mTurnoverNumBoardTv.setOnClickListener(this);
        mTimeBoardTv.setOnClickListener(this);
        mCustomNumBoardTv.setOnClickListener(this);
        mPurchaseNumBoardTv.setOnClickListener(this);


        // The drawer's left panel is 60% of the screen width; for example, a width of 1080 gives
        // (int)(1080 × 0.6) = 648.
        mDrawerLayout = DrawerLayoutInstaller.from(this)
                .drawerRoot(R.layout.drawer_root)
                .drawerLeftView(viewInDrawerLayout)
                .drawerLeftWidth((int) (DensityUtil.getScreenWidth(this)* 0.6))
                .withToggleSource(mHamburgerIcon)
                .build();


        // The list starts empty; items arrive only through refreshItems in loadBoard's success
        // callback.
        mBoardRcv.setLayoutManager(
                new LinearLayoutManager(this));
        mBoardAdapter = new BoardAdapter();
        mBoardRcv.setAdapter(mBoardAdapter);

        // loadBoard calls through mLeaderBoardAPI, so this must be set before any load. onCreate
        // finishes before the load in onResume.
        mLeaderBoardAPI = APIServiceGenerator.generate(LeaderBoardAPI.class,this);

        // Defaults for the first request are the country range, nightcat type and sale-quantity
        // order. They are put into options directly rather than through loadBoard, so onCreate
        // itself sends no request.
        options.put("range", STORE_COUNTRY_RANK);
        options.put("type", TYPE_NIGHT_CAT);
        options.put("orderBy", ORDER_BY_OUT_QUANTITY);
    }


    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public int getPageId() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads with the current range, type and orderBy, so the
        // query keeps matching the title texts and controls.
        loadBoard(-1, "", "");
    }

    /**
     * Arguments are optional overrides: a range of 0 or less, or an empty type or orderBy, leaves
     * the stored value unchanged. For example, with options {range=3, type=school,
     * orderBy=saleQuantity}, loadBoard(-1, "", "salePrice") sends {range=3, type=school,
     * orderBy=salePrice}.
     */
    private void loadBoard(int range, String type, String orderBy) {

        if (range > 0) {
            options.put("range", range);
        }

        if (!TextUtils.isEmpty(type)) {
            options.put("type", type);
        }

        if (!TextUtils.isEmpty(orderBy)) {
            options.put("orderBy", orderBy);
        }

        // The query is a snapshot, so if a later loadBoard changes options before this response
        // arrives, this callback still reads the values of its own request.
        final HashMap<String, Object> query = new HashMap<>(options);
        mLeaderBoardAPI.getBoard(query, new Callback<BoardDataWrap>() {
            @Override
            public void success(BoardDataWrap boardDataWrap, Response response) {
                // On a failed body the server's error text is shown, and the list and own row keep
                // what the previous load displayed.
                if (!boardDataWrap.isSuccess()) {
                    ShowUtils.show(boardDataWrap.getData().getError());
                } else {
                    // Values are read back from this request's copy of options rather than from the
                    // arguments, because an argument may have been -1 or empty.
                    BoardDataWrap.DataEntity.ItemEntity item = boardDataWrap.getData().getItem();
                    // When the response has no own item, the rank passed to the adapter is 0.
                    int rank = null == item ? 0 : getRankOnExact(item, (String) query.get("orderBy"));
                    mBoardAdapter.refreshItems(boardDataWrap.getData().getItems(),
                            (Integer) query.get("range"),
                            (String) query.get("type"),
                            (String) query.get("orderBy"),
                            rank);

                    refreshSelfInfo(item,(String) query.get("type"), (String) query.get("orderBy"));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network and conversion failures are only logged, and the screen keeps its
                // previous content.
                ShowUtils.logE("LeaderBoardActivity", error.getMessage());
            }
        });

    }

    /**
     * Returns the own item's rank for the given sort key. A key that matches no case gives 0.
     */
    private int getRankOnExact(BoardDataWrap.DataEntity.ItemEntity item, String order_by) {
        int rank = 0;
        switch (order_by) {
            case ORDER_BY_CUSTOMER:
                rank = item.getRankByNewCustomer();
                break;
            case ORDER_BY_PRICE:
                rank = item.getRankBySalePrice();
                break;
            case ORDER_BY_IN_QUANTITY:
                rank = item.getRankByBuyQuantity();
                break;
            case ORDER_BY_OUT_QUANTITY:
                rank = item.getRankBySaleQuantity();
                break;
            case ORDER_BY_TIME:
                rank = item.getRankByResponseTime();
        }
        return rank;
    }


    /**
     * Hides the own row when there is no item, or when its rank for the current sort key is 10 or
     * less, which includes 0 for an unmatched key. Otherwise it shows the rank and the distance to
     * tenth place.
     */
    private void refreshSelfInfo(BoardDataWrap.DataEntity.ItemEntity item, String type, String orderBy) {
        if (null == item) {
            mSelfInfoCenterV.setVisibility(View.GONE);
        } else {
            mSelfInfoCenterV.setVisibility(View.VISIBLE);
            // The logo is requested before the rank check, so it is also loaded when the row then
            // ends up hidden. The bundled logo is shown if loading fails.
            Picasso.with(this).load(item.getLogo()).error(R.drawable.logo).into(selfCircleImg);

            // Uses the same key-to-getter mapping as getRankOnExact, held in a long.
            long rank = 0;

            switch (orderBy) {
                case ORDER_BY_CUSTOMER:
                    rank = item.getRankByNewCustomer();
                    break;
                case ORDER_BY_PRICE:
                    rank = item.getRankBySalePrice();
                    break;
                case ORDER_BY_IN_QUANTITY:
                    rank = item.getRankByBuyQuantity();
                    break;
                case ORDER_BY_OUT_QUANTITY:
                    rank = item.getRankBySaleQuantity();
                    break;
                case ORDER_BY_TIME:
                    rank = item.getRankByResponseTime();
            }

            // The top ten are already shown in the list, so the own row is only shown below them.
            if (rank <= 10) {
                mSelfInfoCenterV.setVisibility(View.GONE);
            } else {
                // For example, rank 15 shows 15 and a distance of 15 - 10 = 5, formatted with a
                // suffix into the string for the current type. A type that is neither nightcat nor
                // school leaves the distance text as it was.
                mSelfCrownTv.setText(String.valueOf(rank));
                mSelfInfoCenterV.setVisibility(View.VISIBLE);

                if (TYPE_NIGHT_CAT.equals(type)) {
                    mSelfDistanceInfoTv.setText(String.format(getResources().
                            getString(R.string.distance_personal_board),(rank - 10) + "名"));
                } else if (TYPE_SCHOOL.equals(type)) {
                    mSelfDistanceInfoTv.setText(String.format(getResources().
                            getString(R.string.distance_school_board),(rank - 10) + "名"));
                }
            }
        }
    }


    /**
     * Each drawer entry copies its label into the toolbar title and the column header, reloads
     * with only the sort key changed, and closes the drawer. The hamburger is registered with this
     * listener too but has no case here, so this method does nothing for its clicks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_num_board:
                mToolbarTitle.setText(mOrderNumBoardTv.getText());
                // The load is asynchronous, so setting the header before or after the call, as the
                // cases differ, gives the same result.
                loadBoard(-1,"", ORDER_BY_OUT_QUANTITY);
                mOrderByTitleTv.setText(mOrderNumBoardTv.getText());
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.turnover_num_board:
                mToolbarTitle.setText(mTurnoverNumBoardTv.getText());
                mOrderByTitleTv.setText(mTurnoverNumBoardTv.getText());
                loadBoard(-1,"", ORDER_BY_PRICE);
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.time_board:
                mToolbarTitle.setText(mTimeBoardTv.getText());
                mOrderByTitleTv.setText(mTimeBoardTv.getText());
                loadBoard(-1,"", ORDER_BY_TIME);
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.custom_num_board:
                mToolbarTitle.setText(mCustomNumBoardTv.getText());
                mOrderByTitleTv.setText(mCustomNumBoardTv.getText());
                loadBoard(-1,"", ORDER_BY_CUSTOMER);
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.purchase_num_board:
                mToolbarTitle.setText(mPurchaseNumBoardTv.getText());
                mOrderByTitleTv.setText(mPurchaseNumBoardTv.getText());
                loadBoard(-1,"", ORDER_BY_IN_QUANTITY);
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
        }
    }
}
