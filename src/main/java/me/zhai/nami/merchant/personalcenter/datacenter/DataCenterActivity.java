/*
 * Shows a merchant's business figures for one of three periods: a radar chart of six scores, plus
 * six headline values, each paired with three colored comparison rows. onCreate looks up the
 * views, builds three custom tabs and calls loadData for the current timeType. Selecting or
 * reselecting a tab, and every onResume, calls loadData again for that tab's period. loadData puts
 * the period into the shared options map and sends it through ApplicationAPI. The success callback
 * fills the number and percents arrays for the radar view and the value and HTML-string fields,
 * then initTextViewData renders those fields; the fields only carry data from the callback to
 * initTextViewData, so that order must hold.
 */
package me.zhai.nami.merchant.personalcenter.datacenter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.ApplicationAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.BusinessDataWrap;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.views.DataCenterView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DataCenterActivity extends BaseActivity {
  private static final String TAG = DataCenterActivity.class.getSimpleName();
  private View mParentView;
  private ScrollView mScrollView;
  private TextView hintTv;
  private DataCenterView mRadar;
  /**
   * Six headline views paired with six comparison views: s1/s11 total sales, s2/s22 agent sales,
   * s3/s33 open time, s4/s44 order count, s5/s55 purchase amount, s6/s66 new users, all written
   * only by initTextViewData.
   */
  private TextView s1, s2, s3, s4, s5, s6, s11, s22, s33, s44, s55, s66;
  /**
   * Ready-to-render HTML fragments built in the success callback; each holds one comparison number
   * wrapped in riseColor or downColor, chosen by its sign.
   */
  private String totalSalePriceChain, totalSalePriceDistrict, totalSalePriceLevel, agentSalePriceChain, agentSalePriceDistrict, agentSalePriceLevel;
  private String buyPriceChain, buyPriceDistrict, buyPriceLevel, newCustomerChain, newCustomerDistrict, newCustomerLevel;
  private String saleQuantityChain, saleQuantityDistrict, saleQuantityLevel, storeOpenTimeChain, storeOpenTimeDistrict, storeOpenTimeLevel;
  /**
   * Raw headline values copied from the response and shown in the first six views.
   */
  private double totalSalePrice, agentSalePrice, buyPrice;
  private int newCustomer, saleQuantity;
  private double storeOpenTime;
  /**
   * HTML pieces joined into the strings passed to Html.fromHtml; each opening color tag is closed
   * with endColor, and lineFeed splits the rows.
   */
  String titleColor = "<font color=\"#B4B4B4\">";
  String tipColor = "<font color=\"#32A2F8\">";
  String riseColor = "<font color=\"#20AD00\">";
  String downColor = "<font color=\"#FB2D1B\">";
  String endColor = "</font>";
  String lineFeed = "<br/>";

  private View yesterdayTab, lastWeekTab, lastMonthTab;
  private TextView yesterdayTitle, lastWeekTitle, lastMonthTitle;
  private View yesterdayTitleView, lastWeekTitleView, lastMonthTitleView;

  /**
   * Query parameters for getPersonBusinessData; only the "timeType" key is written, and it is
   * overwritten before each request, so one map is reused.
   */
  private Map<String, Integer> options = new HashMap<>();
  /**
   * Selected period: 0, 1 or 2 for the tabs at positions 0, 1 and 2. onResume reads it, so a
   * return to this screen reloads the period last chosen.
   */
  private int timeType = 0;

  private Toolbar toolbar;
  private TabLayout tabLayout;

  /**
   * Touch coordinates kept between the ACTION_DOWN and ACTION_UP events of one gesture.
   */
  private float downX, upX, downY, upY;
  /**
   * Minimum movement, in the pixel units of MotionEvent.getX/getY, that counts as a swipe; a
   * distance of exactly 100 does not count.
   */
  static final int MIN_DISTANCE = 100;

  /**
   * Six radar slots in a fixed order: purchase, new users, open time, order count, total sales,
   * agent sales; both arrays use the same index order.
   */
  private String[] number = new String[6];
  private float[] percents = new float[6];

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mParentView = LayoutInflater.from(this).inflate(R.layout.activity_data_center, null, false);
    setContentView(mParentView);
    FontHelper.applyFont(this, mParentView, "fonts/Zhaimi-Medium.ttf");
    toolbar = (Toolbar) mParentView.findViewById(R.id.toolbar);
    tabLayout = (TabLayout) findViewById(R.id.tabs);
    // The tab views are inflated on their own so they can be handed to TabLayout as custom views;
    // their title and indicator children are kept for the selection callbacks.
    yesterdayTab = LayoutInflater.from(this).inflate(R.layout.tab_yesterday, null);
    yesterdayTitle = (TextView) yesterdayTab.findViewById(R.id.yesterday_title);
    yesterdayTitleView = yesterdayTab.findViewById(R.id.yesterday_title_view);
    lastWeekTab = LayoutInflater.from(this).inflate(R.layout.tab_last_week, null);
    lastWeekTitle = (TextView) lastWeekTab.findViewById(R.id.last_week_title);
    lastWeekTitleView = lastWeekTab.findViewById(R.id.last_week_title_view);
    lastMonthTab = LayoutInflater.from(this).inflate(R.layout.tab_last_month, null);
    lastMonthTitle = (TextView) lastMonthTab.findViewById(R.id.last_month_title);
    lastMonthTitleView = lastMonthTab.findViewById(R.id.last_month_title_view);
    mScrollView = (ScrollView) findViewById(R.id.scv);
    hintTv = (TextView) mParentView.findViewById(R.id.notice_tv);
    FontHelper.applyFont(this, hintTv, "fonts/iconfont.ttf");
    mRadar = (DataCenterView) findViewById(R.id.radar);
    s1 = (TextView) findViewById(R.id.s1);
    s11 = (TextView) findViewById(R.id.s11);
    s2 = (TextView) findViewById(R.id.s2);
    s22 = (TextView) findViewById(R.id.s22);
    s3 = (TextView) findViewById(R.id.s3);
    s33 = (TextView) findViewById(R.id.s33);
    s4 = (TextView) findViewById(R.id.s4);
    s44 = (TextView) findViewById(R.id.s44);
    s5 = (TextView) findViewById(R.id.s5);
    s55 = (TextView) findViewById(R.id.s55);
    s6 = (TextView) findViewById(R.id.s6);
    s66 = (TextView) findViewById(R.id.s66);

    // initTabs needs the tab views inflated above, and loadData comes last because its callback
    // writes into the views looked up here.
    initToolbar();
    initTabs();
    loadData(timeType);
  }

  private void initToolbar() {
    setSupportActionBar(toolbar);
    assert getSupportActionBar() != null;
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
  }

  private void initTabs() {
    FontHelper.applyFont(this, yesterdayTitle, "fonts/Zhaimi-Medium.ttf");
    FontHelper.applyFont(this, lastWeekTitle, "fonts/Zhaimi-Medium.ttf");
    FontHelper.applyFont(this, lastMonthTitle, "fonts/Zhaimi-Medium.ttf");

    TabLayout.Tab mYesterdayTab = tabLayout.newTab();
    mYesterdayTab.setCustomView(yesterdayTab);
    mYesterdayTab.setTag(yesterdayTab);

    TabLayout.Tab mLastWeekTab = tabLayout.newTab();
    mLastWeekTab.setCustomView(lastWeekTab);
    mLastWeekTab.setTag(lastWeekTab);

    TabLayout.Tab mLastMonthTab = tabLayout.newTab();
    mLastMonthTab.setCustomView(lastMonthTab);
    mLastMonthTab.setTag(lastMonthTab);

    // Only the first tab is added as selected. The listener is set after these calls, so this
    // initial selection raises no callback; that is why the indicator visibility is set by hand
    // below and onCreate loads period 0 itself.
    tabLayout.addTab(mYesterdayTab, 0, true);
    tabLayout.addTab(mLastWeekTab, 1, false);
    tabLayout.addTab(mLastMonthTab, 2, false);

    yesterdayTitleView.setVisibility(View.VISIBLE);
    lastWeekTitleView.setVisibility(View.INVISIBLE);
    lastMonthTitleView.setVisibility(View.INVISIBLE);

    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();

        // Positions follow the addTab order: 0 yesterday, 1 last week, anything else last month.
        // Each case shows that tab's indicator, stores the period in the field for onResume and
        // fetches it.
        switch (position) {
          case 0:
            yesterdayTitle.setTextColor(getResources().getColor(R.color.white));
            yesterdayTitleView.setVisibility(View.VISIBLE);
            timeType = 0;
            loadData(timeType);
            break;
          case 1:
            lastWeekTitle.setTextColor(getResources().getColor(R.color.white));
            lastWeekTitleView.setVisibility(View.VISIBLE);
            timeType = 1;
            loadData(timeType);
            break;
          default:
            lastMonthTitle.setTextColor(getResources().getColor(R.color.white));
            lastMonthTitleView.setVisibility(View.VISIBLE);
            timeType = 2;
            loadData(timeType);
            break;
        }
      }

      // TabLayout calls this for the outgoing tab before it calls onTabSelected for the incoming
      // one, which loads the new period; the outgoing tab only hides its indicator.
      @Override public void onTabUnselected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        switch (position) {
          case 0:
            yesterdayTitle.setTextColor(getResources().getColor(R.color.white));
            yesterdayTitleView.setVisibility(View.INVISIBLE);
            break;
          case 1:
            lastWeekTitle.setTextColor(getResources().getColor(R.color.white));
            lastWeekTitleView.setVisibility(View.INVISIBLE);
            break;
          default:
            lastMonthTitle.setTextColor(getResources().getColor(R.color.white));
            lastMonthTitleView.setVisibility(View.INVISIBLE);
            break;
        }
      }

      // Tapping the tab that is already selected requests the same period again, which works as a
      // refresh; the indicator is shown again and the title color is left as it is.
      @Override public void onTabReselected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        switch (position) {
          case 0:
            yesterdayTitleView.setVisibility(View.VISIBLE);
            timeType = 0;
            loadData(timeType);
            break;
          case 1:
            lastWeekTitleView.setVisibility(View.VISIBLE);
            timeType = 1;
            loadData(timeType);
            break;
          default:
            lastMonthTitleView.setVisibility(View.VISIBLE);
            timeType = 2;
            loadData(timeType);
            break;
        }
      }
    });
  }

  /**
   * The parameter shadows the field; every caller passes the field, so the two agree. Each call
   * starts a new asynchronous request, and every successful response overwrites all fields and
   * views, so when two requests overlap, the one that returns last decides what is shown.
   */
  private void loadData(int timeType) {
    options.put("timeType", timeType);
    APIServiceGenerator.generate(ApplicationAPI.class, this)
        .getPersonBusinessData(options, new Callback<BusinessDataWrap>() {
          @Override public void success(BusinessDataWrap businessDataWrap, Response response) {
            // A response flagged as unsuccessful only shows a retry toast; the radar and text
            // views keep the previous values.
            if (businessDataWrap.isSuccess()) {
              // Only an exact empty string hides the hint view; any other value, including null,
              // is formatted in after the "建议:" prefix and shown.
              if (!"".equals(businessDataWrap.getData().getHint())) {
                hintTv.setText(String.format("建议:%s", businessDataWrap.getData().getHint()));
                hintTv.setVisibility(View.VISIBLE);
              } else {
                hintTv.setVisibility(View.GONE);
              }
              /* 雷达图 */
              number[0] = businessDataWrap.getData().getBuyPriceScore() + "";
              // Scores become strings by concatenation with ""; percents below uses the same index
              // for the same metric.
              number[1] = businessDataWrap.getData().getNewCustomerScore() + "";
              number[2] = businessDataWrap.getData().getStoreOpenTimeScore() + "";
              number[3] = businessDataWrap.getData().getSaleQuantityScore() + "";
              number[4] = businessDataWrap.getData().getTotalSalePriceScore() + "";
              number[5] = businessDataWrap.getData().getAgentSalePriceScore() + "";
              mRadar.setNumber(number);

              mRadar.setAvgScore(businessDataWrap.getData().getAvgScore());
              // Each score is divided by 10 as a float, e.g. a score of 7 gives 0.7.
              percents[0] = businessDataWrap.getData().getBuyPriceScore() / 10f;
              percents[1] = businessDataWrap.getData().getNewCustomerScore() / 10f;
              percents[2] = businessDataWrap.getData().getStoreOpenTimeScore() / 10f;
              percents[3] = businessDataWrap.getData().getSaleQuantityScore() / 10f;
              percents[4] = businessDataWrap.getData().getTotalSalePriceScore() / 10f;
              percents[5] = businessDataWrap.getData().getAgentSalePriceScore() / 10f;
              mRadar.setPercents(percents);
              // The arrays are refilled in place and set again, and invalidate asks the chart to
              // redraw with the new inputs.
              mRadar.invalidate();

              /* 数据部分 */
              totalSalePrice = businessDataWrap.getData().getTotalSalePrice();
              // Every comparison follows the same pattern: zero or a positive value goes inside
              // riseColor, a negative value such as -3 inside downColor, and the number keeps its
              // own sign in the text.
              totalSalePriceChain = businessDataWrap.getData().getTotalSalePriceChain() >= 0 ? riseColor
                  + businessDataWrap.getData().getTotalSalePriceChain() + endColor : downColor
                  + businessDataWrap.getData().getTotalSalePriceChain() + endColor;
              totalSalePriceDistrict = businessDataWrap.getData().getTotalSalePriceDistrict() >= 0 ? riseColor
                  + businessDataWrap.getData().getTotalSalePriceDistrict() + endColor : downColor
                  + businessDataWrap.getData().getTotalSalePriceDistrict() + endColor;
              totalSalePriceLevel = businessDataWrap.getData().getTotalSalePriceLevel() >= 0 ? riseColor
                  + businessDataWrap.getData().getTotalSalePriceLevel() + endColor : downColor
                  + businessDataWrap.getData().getTotalSalePriceLevel() + endColor;

              agentSalePrice = businessDataWrap.getData().getAgentSalePrice();
              agentSalePriceChain = businessDataWrap.getData().getAgentSalePriceChain() >= 0 ? riseColor
                  + businessDataWrap.getData().getAgentSalePriceChain() + endColor : downColor
                  + businessDataWrap.getData().getAgentSalePriceChain() + endColor;
              agentSalePriceDistrict = businessDataWrap.getData().getAgentSalePriceDistrict() >= 0 ? riseColor
                  + businessDataWrap.getData().getAgentSalePriceDistrict() + endColor : downColor
                  + businessDataWrap.getData().getAgentSalePriceDistrict() + endColor;
              agentSalePriceLevel = businessDataWrap.getData().getAgentSalePriceLevel() >= 0 ? riseColor
                  + businessDataWrap.getData().getAgentSalePriceLevel() + endColor : downColor
                  + businessDataWrap.getData().getAgentSalePriceLevel() + endColor;

              buyPrice = businessDataWrap.getData().getBuyPrice();
              buyPriceChain = businessDataWrap.getData().getBuyPriceChain() >= 0 ? riseColor
                  + businessDataWrap.getData().getBuyPriceChain() + endColor : downColor
                  + businessDataWrap.getData().getBuyPriceChain() + endColor;
              buyPriceDistrict = businessDataWrap.getData().getBuyPriceDistrict() >= 0 ? riseColor
                  + businessDataWrap.getData().getBuyPriceDistrict() + endColor : downColor
                  + businessDataWrap.getData().getBuyPriceDistrict() + endColor;
              buyPriceLevel = businessDataWrap.getData().getBuyPriceLevel() >= 0 ? riseColor
                  + businessDataWrap.getData().getBuyPriceLevel() + endColor : downColor
                  + businessDataWrap.getData().getBuyPriceLevel() + endColor;

              newCustomer = businessDataWrap.getData().getNewCustomer();
              newCustomerChain = businessDataWrap.getData().getNewCustomerChain() >= 0 ? riseColor
                  + businessDataWrap.getData().getNewCustomerChain() + endColor : downColor
                  + businessDataWrap.getData().getNewCustomerChain() + endColor;
              newCustomerDistrict = businessDataWrap.getData().getNewCustomerDistrict() >= 0 ? riseColor
                  + businessDataWrap.getData().getNewCustomerDistrict() + endColor : downColor
                  + businessDataWrap.getData().getNewCustomerDistrict() + endColor;
              newCustomerLevel = businessDataWrap.getData().getNewCustomerLevel() >= 0 ? riseColor
                  + businessDataWrap.getData().getNewCustomerLevel() + endColor : downColor
                  + businessDataWrap.getData().getNewCustomerLevel() + endColor;

              // storeOpenTime is a double, so it renders with a decimal point (8 shows as 8.0).
              // saleQuantity and newCustomer are ints and render as whole numbers.
              storeOpenTime = businessDataWrap.getData().getStoreOpenTime();
              storeOpenTimeChain = businessDataWrap.getData().getStoreOpenTimeChain() >= 0 ? riseColor
                  + businessDataWrap.getData().getStoreOpenTimeChain() + endColor : downColor
                  + businessDataWrap.getData().getStoreOpenTimeChain() + endColor;
              storeOpenTimeDistrict = businessDataWrap.getData().getStoreOpenTimeDistrict() >= 0 ? riseColor
                  + businessDataWrap.getData().getStoreOpenTimeDistrict() + endColor : downColor
                  + businessDataWrap.getData().getStoreOpenTimeDistrict() + endColor;
              storeOpenTimeLevel = businessDataWrap.getData().getStoreOpenTimeLevel() >= 0 ? riseColor
                  + businessDataWrap.getData().getStoreOpenTimeLevel() + endColor : downColor
                  + businessDataWrap.getData().getStoreOpenTimeLevel() + endColor;

              saleQuantity = businessDataWrap.getData().getSaleQuantity();
              saleQuantityChain = businessDataWrap.getData().getSaleQuantityChain() >= 0 ? riseColor
                  + businessDataWrap.getData().getSaleQuantityChain() + endColor : downColor
                  + businessDataWrap.getData().getSaleQuantityChain() + endColor;
              saleQuantityDistrict = businessDataWrap.getData().getSaleQuantityDistrict() >= 0 ? riseColor
                  + businessDataWrap.getData().getSaleQuantityDistrict() + endColor : downColor
                  + businessDataWrap.getData().getSaleQuantityDistrict() + endColor;
              saleQuantityLevel = businessDataWrap.getData().getSaleQuantityLevel() >= 0 ? riseColor
                  + businessDataWrap.getData().getSaleQuantityLevel() + endColor : downColor
                  + businessDataWrap.getData().getSaleQuantityLevel() + endColor;

              // Rendering runs only after every field above is assigned, because initTextViewData
              // reads all of them.
              initTextViewData();
            } else {
              ShowUtils.show("请稍后重试");
            }
          }

          // Errors reported by Retrofit are logged, and their full toString text is shown to the
          // user; the displayed figures stay unchanged.
          @Override public void failure(RetrofitError error) {
            Log.e(TAG, error.toString());
            ShowUtils.show(error.toString());
          }
        });
  }

  /**
   * Headline views get a label, a line break and the value in tipColor. Money values get a "$ "
   * prefix and Java's default double text, so 1234.5 shows as $ 1234.5 and 12 as $ 12.0. It is
   * called only from the success callback, so every field has been set by then.
   */
  private void initTextViewData() {
    s1.setText(Html.fromHtml("销售总额" + lineFeed + tipColor + "$ " + totalSalePrice + endColor));
    s2.setText(Html.fromHtml("代销金额" + lineFeed + tipColor + "$ " + agentSalePrice + endColor));
    s3.setText(Html.fromHtml("营业时长" + lineFeed + tipColor + storeOpenTime + "小时" + endColor));
    s4.setText(Html.fromHtml("订单量" + lineFeed + tipColor + saleQuantity + "单" + endColor));
    s5.setText(Html.fromHtml("进货额" + lineFeed + tipColor + "$ " + buyPrice + endColor));
    s6.setText(Html.fromHtml("新用户数" + lineFeed + tipColor + newCustomer + "人" + endColor));
    // Each comparison view has three rows: versus the previous day, the same area and the same
    // level. The labels are in titleColor, the rows are split by lineFeed, and each row's number
    // carries its own rise or fall color.
    s11.setText(Html.fromHtml(titleColor
        + "比上日 "
        + endColor
        + totalSalePriceChain
        + lineFeed
        + titleColor
        + "比同区域 "
        + endColor
        + totalSalePriceDistrict
        + lineFeed
        + titleColor
        + "比同等级 "
        + endColor
        + totalSalePriceLevel));
    // The agent-sales comparisons use the same three-row layout as above.
    s22.setText(Html.fromHtml(titleColor
        + "比上日 "
        + endColor
        + agentSalePriceChain
        + lineFeed
        + titleColor
        + "比同区域 "
        + endColor
        + agentSalePriceDistrict
        + lineFeed
        + titleColor
        + "比同等级 "
        + endColor
        + agentSalePriceLevel));
    // The open-time comparisons render in s33, matching the open-time headline in s3.
    s33.setText(Html.fromHtml(titleColor
        + "比上日 "
        + endColor
        + storeOpenTimeChain
        + lineFeed
        + titleColor
        + "比同区域 "
        + endColor
        + storeOpenTimeDistrict
        + lineFeed
        + titleColor
        + "比同等级 "
        + endColor
        + storeOpenTimeLevel));
    s44.setText(Html.fromHtml(titleColor
        + "比上日 "
        + endColor
        + saleQuantityChain
        + lineFeed
        + titleColor
        + "比同区域 "
        + endColor
        + saleQuantityDistrict
        + lineFeed
        + titleColor
        + "比同等级 "
        + endColor
        + saleQuantityLevel));
    // The purchase-amount comparisons go to s55, paired with the purchase headline in s5 rather
    // than in numeric field order.
    s55.setText(Html.fromHtml(titleColor
        + "比上日 "
        + endColor
        + buyPriceChain
        + lineFeed
        + titleColor
        + "比同区域 "
        + endColor
        + buyPriceDistrict
        + lineFeed
        + titleColor
        + "比同等级 "
        + endColor
        + buyPriceLevel));
    // The new-user comparisons complete the sixth pair with s6.
    s66.setText(Html.fromHtml(titleColor
        + "比上日 "
        + endColor
        + newCustomerChain
        + lineFeed
        + titleColor
        + "比同区域 "
        + endColor
        + newCustomerDistrict
        + lineFeed
        + titleColor
        + "比同等级 "
        + endColor
        + newCustomerLevel));
  }

  @Override public String getPageTitle() {
    return "数据中心";
  }

  @Override public int getPageId() {
    return 50;
  }

  /**
   * Reloads the period stored in timeType each time the screen returns to the foreground, so the
   * tab last chosen shows fresh figures.
   */
  @Override protected void onResume() {
    loadData(timeType);
    super.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
  }

  /**
   * Classifies a finished gesture by comparing the ACTION_DOWN and ACTION_UP positions, and only
   * logs its direction. Returning true on ACTION_DOWN is what lets the later ACTION_UP reach this
   * listener.
   */
  private View.OnTouchListener mScrollViewTouchListener = new View.OnTouchListener() {
    @Override public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          downX = event.getX();
          downY = event.getY();
          return true;
        case MotionEvent.ACTION_UP:
          upX = event.getX();
          upY = event.getY();

          // The deltas are down minus up, so moving right or down gives a negative value; e.g.
          // down at x=50 and up at x=200 gives -150, which passes the threshold and is logged as
          // left to right.
          float deltaX = downX - upX;
          float deltaY = downY - upY;

          // horizontal swipe detection
          if (Math.abs(deltaX) > MIN_DISTANCE) {
            // left or right
            if (deltaX < 0) {
              Log.i(TAG, "onLeftToRightSwipe");
              return true;
            }
            if (deltaX > 0) {
              Log.i(TAG, "onRightToLeftSwipe");
              return true;
            }
          } else {
            Log.i(TAG, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
          }

          // vertical swipe detection
          if (Math.abs(deltaY) > MIN_DISTANCE) {
            // top or down
            if (deltaY < 0) {
              // This is reached only when the horizontal movement was 100 pixels or less, because
              // a horizontal swipe returns above; a diagonal gesture that passes both thresholds
              // is reported only as horizontal.
              Log.i(TAG, "onTopToBottomSwipe");
              return true;
            }
            if (deltaY > 0) {
              Log.i(TAG, "onBottomToTopSwipe");
              return true;
            }
          } else {
            Log.i(TAG, "Swipe was only " + Math.abs(deltaY) + " long, need at least " + MIN_DISTANCE);
          }
          // Neither direction passed the threshold, so the gesture is not consumed.
          return false;
      }
      // Other actions, such as ACTION_MOVE, are not consumed.
      return false;
    }
  };
}
