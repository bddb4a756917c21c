/*
 * Shows a paged, searchable list of customer orders filtered by the status argument. From the list
 * the merchant can confirm, complete, cancel or pay for an order, or expand it to see its line
 * items. Every list load goes through loadData(int), which writes the page into the shared options
 * map (status, page, keyWords) and then either replaces orderList on page 1 or appends to it.
 * Scrolling, pull-to-refresh, push broadcasts, onResume and search all trigger these loads. Search
 * text is debounced by a Timer and handed back through the Handler. After list loads and order
 * actions, controlMusic starts or pauses ZMService sound depending on whether any order still has
 * the status "待确认".
 */
package me.zhai.nami.merchant.ui.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.snowplowanalytics.snowplow.tracker.Tracker;
import com.snowplowanalytics.snowplow.tracker.events.Structured;
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.CollectionAPI;
import me.zhai.nami.merchant.api.OrderAPI;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.Order;
import me.zhai.nami.merchant.datamodel.OrderDetailWrap;
import me.zhai.nami.merchant.datamodel.OrderWrap;
import me.zhai.nami.merchant.service.ZMService;
import me.zhai.nami.merchant.ui.activity.ScannerActivity;
import me.zhai.nami.merchant.ui.adapter.CustomerOrderAdapter;
import me.zhai.nami.merchant.ui.adapter.ItemRecyclerViewAdapter;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.TrackerUtils;
import me.zhai.nami.merchant.utils.amap.AMapUtils;
import me.zhai.nami.merchant.views.ExSwipeRefreshLayout;
import me.zhai.nami.merchant.views.FullyLinearLayoutManager;
import me.zhai.nami.merchant.views.IconCenterEditText;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.subscriptions.CompositeSubscription;

public class CustomerOrderFragment extends Fragment implements
    CustomerOrderAdapter.OnRecyclerViewItemClickListener {

  private static final String TAG = CustomerOrderFragment.class.getSimpleName();
  /**
   * Bundle key written by newInstance and read back in onCreate.
   */
  private static final String ORDER_STATUS = "ORDER_STATUS";

  /**
   * Milliseconds shared by the height ValueAnimator and the fade AlphaAnimation when an order card
   * expands or collapses.
   */
  private static final int ANIMATION_DURATION = 300;
  /**
   * Request code passed with the ScannerActivity intent in onPayBtnClick.
   */
  private static final int SCANNER_QUEST_CODE = 1;
  /**
   * Pay-method values stored under PAYMETHODCHOSEN in the scanner intent.
   */
  public static final int WECHAT_CHOSEN = 1;
  public static final int ALIPAY_CHOSEN = 2;
  private static final int SEARCH_QUIT = 2;
  /**
   * Handler message codes: SEARCH_CLEAR empties the visible list, and SEARCHING runs a keyword
   * search.
   */
  private static final int SEARCH_CLEAR = 3;
  private static final int SEARCHING = 4;
  /**
   * Debounce delay: a search fires only after the text has stayed unchanged for this long.
   */
  private final long DELAY = 500; // ms
  @InjectView(R.id.refresh_orders)
  ExSwipeRefreshLayout swipeRefreshLayout;
  @InjectView(R.id.recycler_view)
  RecyclerView recyclerView;
  @InjectView(R.id.empty_v)
  View emptyView;
  @InjectView(R.id.search_et)
  IconCenterEditText searchEt;
  @InjectView(R.id.quit_search_tv)
  TextView quitSearchTv;

  /**
   * Orders gathered across pages. The list is cleared when page 1 returns, appended to for later
   * pages, and handed whole to the adapter each time.
   */
  private List<Order> orderList = new ArrayList<>();
  private CustomerOrderAdapter orderRecyclerViewAdapter;
  private Context context;
  private String status;
  private OrderAPI orderAPI;
  private CollectionAPI collectionAPI;
  private BroadcastReceiver orderChangeReceive;
  /**
   * Query parameters shared by every list request: status (left out for the empty-status tab),
   * page, and keyWords once a search has run. keyWords stays until the quit button removes it, so
   * later refreshes and page loads keep filtering.
   */
  private Map<String, String> options = new HashMap<>();
  /**
   * Last page requested. It is set before the response arrives and rolled back by one if that page
   * fails.
   */
  private int page = 1;
  /**
   * True while a list request is in flight, so the scroll listener does not start a second one.
   */
  private boolean isLoadingData = false;
  /**
   * Set once a page comes back empty, which stops further paging until a page-1 load resets it.
   */
  private boolean isLoadComp = false;
  private CompositeSubscription mCompositeSubscription;
  private List<OrderDetailWrap.DataEntity.OrdersDetailEntity> orderItemList =
      new ArrayList<>();
  /**
   * Moves search work from the Timer thread back to the thread that created the fragment, where
   * the adapter and views can be touched.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case SEARCH_CLEAR:
          // Runs on every keystroke, so old results vanish at once, before the debounced search
          // returns.
          orderList.clear();
          orderRecyclerViewAdapter.notifyDataSetChanged();
          break;
        case SEARCHING:
          String keywords = (String) msg.obj;
          // Goes through loadData(String), which stores the keywords and reloads from page 1.
          loadData(keywords);
          break;
        default:
          break;
      }
    }
  };
  /**
   * Latest client created by trackLocation, kept so onDestroy can release it.
   */
  private AMapLocationClient mLocationClient;


  public CustomerOrderFragment() {
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param statusStr order status to filter by
   * @return A new instance of fragment CustomerOrderFragment.
   */
  public static CustomerOrderFragment newInstance(String statusStr) {
    CustomerOrderFragment fragment = new CustomerOrderFragment();
    Bundle args = new Bundle();
    args.putString(ORDER_STATUS, statusStr);

    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    this.context = context;
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      status = getArguments().getString(ORDER_STATUS);
      // An empty status means no status filter is sent. The page still starts at 1 either way.
      if (!"".equals(status)) {
        options.put("status", status);
      }
      options.put("page", String.valueOf(page));
    }


    orderAPI = APIServiceGenerator.generate(OrderAPI.class, context);
    collectionAPI = APIServiceGenerator.generate(CollectionAPI.class, context);
    // The adapter is created once per fragment and survives view recreation; onCreateView attaches
    // it again to each new RecyclerView.
    orderRecyclerViewAdapter = new CustomerOrderAdapter(context);
    orderRecyclerViewAdapter.setOnRecyclerViewItemClickListener(this);
    mCompositeSubscription = new CompositeSubscription();
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_customer_order, container,
        false);
    ButterKnife.inject(this, view);

    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView
        .getContext()));
    recyclerView.setAdapter(orderRecyclerViewAdapter);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward or resting scrolls (dy >= 0) can trigger paging.
        if (dy >= 0) {
          int totalItemCount = recyclerView.getLayoutManager().getItemCount();
          int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
          int lastVisibleItemPosition =
              ((LinearLayoutManager) recyclerView.getLayoutManager())
                  .findLastCompletelyVisibleItemPosition();
          // Near-end test. With 20 items, 5 attached children and last fully visible index 15, 15
          // + 5 >= 20 triggers a load; at index 14, 19 < 20 does not.
          if (lastVisibleItemPosition + visibleItemCount >= totalItemCount) {
            if (!isLoadingData) {
              if (isLoadComp) {
                // After everything has loaded, the toast shows only when the very last item (index
                // totalItemCount - 1) is fully visible.
                if (lastVisibleItemPosition + 1 == totalItemCount) {
                  ShowUtils.show("订单加载完毕");
                }
              } else {
                // loadData sets this.page itself, so page is not incremented here; a failed
                // request rolls it back instead.
                int current = page + 1;
                loadData(current);
              }
            }
          }
          super.onScrolled(recyclerView, dx, dy);
        }
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }
    });

    swipeRefreshLayout
        .setColorSchemeResources(R.color.style_color_accent);
    swipeRefreshLayout
        .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            // Refresh always goes back to page 1 and keeps any keyWords already in options.
            loadData(1);
          }
        });
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    FontHelper.applyFont(getActivity(), view,
        "fonts/Zhaimi-Medium.ttf");
    searchEt.addTextChangedListener(new TextWatcher() {
      private Timer timer = new Timer();

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
                                int count) {
        Message message = new Message();
        message.what = SEARCH_CLEAR;
        handler.sendMessage(message);
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Cancels the pending search and starts a fresh Timer, because a cancelled Timer cannot
        // schedule again. As a result, only the last edit within DELAY fires a search.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
          @Override
          public void run() {
            String content = searchEt.getText().toString();
            // Auto-search runs only for text of at most 11 characters or exactly 18. For example,
            // 11 characters searches, 15 does not, and 18 does; lengths 12 to 17 are instead
            // rejected with a prompt when the search key is pressed.
            if (content.length() <= 11 || content.length() == 18) {
              Message message = new Message();
              message.what = SEARCHING;
              message.obj = searchEt.getText().toString();
              handler.sendMessage(message);
            }
          }
        }, DELAY);
      }
    });

    searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true (action consumed) only when a search-key press is rejected. A started
        // search, or any other editor action, returns false so default editor handling continues.
        boolean isSearchAsync = true;
        String content = v.getText().toString().trim();
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          // Emptiness is checked on the untrimmed text, while the length rule and the query use
          // the trimmed text.
          if (TextUtils.isEmpty(searchEt.getText().toString())) {
            ShowUtils.show(R.string.keyword_could_not_be_empty);
          } else if (content.length() > 11 && content.length() < 18) {
            ShowUtils.show("请输入完整18位的订单号,进行查询");
          } else {
            loadData(searchEt.getText().toString().trim());
            isSearchAsync = false;
          }
        } else {
          isSearchAsync = false;
        }
        return isSearchAsync;
      }
    });

    quitSearchTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Setting empty text also fires the TextWatcher, so the list is emptied at once and a
        // debounced search for the empty string follows DELAY later.
        searchEt.setText("");
        searchEt.clearFocus();
        // keyWords is removed before reloading, so the page-1 request is no longer filtered by the
        // old search.
        options.remove("keyWords");
        quitSearchTv.setVisibility(View.GONE);
        loadData(1);

      }
    });
    searchEt
        .setOnFocusChangedListener(new IconCenterEditText.OnFocusChangedListener() {
          @Override
          public void focusGot() {
            quitSearchTv.setVisibility(View.VISIBLE);
          }

          @Override
          public void focusLost() {
            quitSearchTv.setVisibility(View.GONE);
          }
        });


    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onResume() {
    // 通过订阅推送广播，在订单变化时刷新本页
    if ("未完成A".equals(status) || "".equals(status)) {
      // 只为未完成和所有订阅
      LocalBroadcastManager localBroadcastManager =
          LocalBroadcastManager.getInstance(getActivity());
      // Only the tab with status "未完成A" and the empty-status tab listen for push refreshes.
      // onPause unregisters the receiver, so each resume registers it at most once.
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("me.zhai.nami.merchant.PushReceiver.refreshKey");
      orderChangeReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // A push broadcast reloads page 1, keeping the current status and keyWords filters.
          loadData(1); // 通知刷新
        }
      };
      localBroadcastManager.registerReceiver(orderChangeReceive,
          intentFilter);
    }

    // Page-tracking ids per tab; any status that matches neither literal falls to the last branch.
    if (TextUtils.equals(status, "未完成A")) {
      TrackerUtils.onPageStart(7, "未完成");
    } else if (TextUtils.equals(status, "")) {
      TrackerUtils.onPageStart(9, "所有");
    } else {
      TrackerUtils.onPageStart(8, "已完成");
    }
    // Every resume reloads page 1, so coming back to the tab shows fresh data.
    loadData(1);
    super.onResume();
    MobclickAgent.onPageStart("CustomerOrderFragment");
  }

  @Override
  public void onPause() {
    // The null check covers tabs that never registered a receiver. Setting the field to null
    // prevents a second unregister on the next pause.
    if (orderChangeReceive != null) {
      LocalBroadcastManager.getInstance(context).unregisterReceiver(
          orderChangeReceive);
      orderChangeReceive = null;
    }
    if (TextUtils.equals(status, "未完成A")) {
      TrackerUtils.onPageEnd(7, "未完成");
    } else if (TextUtils.equals(status, "")) {
      TrackerUtils.onPageEnd(9, "所有");
    } else {
      TrackerUtils.onPageEnd(8, "已完成");
    }
    super.onPause();
    MobclickAgent.onPageEnd("CustomerOrderFragment");
  }

  /**
   * Stores the keyword in the shared options so later page loads and refreshes keep the filter,
   * then restarts at page 1.
   */
  private void loadData(String keyWord) {
    options.put("keyWords", keyWord);
    loadData(1);
  }

  private void loadData(final int page) {

    swipeRefreshLayout.setRefreshing(true);
    // The flag is set before the request so the scroll listener skips further loads until a
    // callback clears it.
    isLoadingData = true;
    this.page = page;
    options.put("page", String.valueOf(page));
    orderAPI.list(options, new Callback<OrderWrap>() {
      @Override
      public void success(OrderWrap orderWrap, Response response) {

        swipeRefreshLayout.setRefreshing(false);
        isLoadingData = false;
        // A server-reported failure leaves orderList, page and isLoadComp unchanged and shows the
        // server's error text.
        if (!orderWrap.isSuccess()) {
          ShowUtils.show(orderWrap.getData().getError());
          return;
        }
        // Page 1 replaces the list, scrolls to the top and re-enables paging; any other page
        // appends.
        if (page == 1) {
          recyclerView.scrollToPosition(0);
          orderList.clear();
          isLoadComp = false;
        }
        orderList.addAll(orderWrap.getData().getOrders());
        orderRecyclerViewAdapter.setupOrders(orderList);
        // An empty page marks the end. For example, page 3 returning 0 orders sets isLoadComp, so
        // scrolling no longer asks for page 4.
        if (orderWrap.getData().getOrders().size() == 0) {
          isLoadComp = true;
        }
        if (orderList.size() == 0) {
          emptyView.setVisibility(View.VISIBLE);
        } else {
          emptyView.setVisibility(View.GONE);
        }
        controlMusic();
      }

      @Override
      public void failure(RetrofitError error) {
        isLoadingData = false;
        swipeRefreshLayout.setRefreshing(false);
        // Rolls back only if no newer load has changed this.page in the meantime. For example,
        // page 3 fails while this.page is still 3, so it becomes 2 and the next scroll retries
        // page 3.
        if (page > 1 && CustomerOrderFragment.this.page == page) {
          CustomerOrderFragment.this.page = page - 1;
        }

        ShowUtils.show(R.string.network_error);
        controlMusic();
      }
    });
  }

  @Override
  public void onGreyClick(Order order, int position) {
    cancel(order, position);
  }

  @Override
  public void onBlueClick(Order order, int position) {
    // The blue button acts by status: "待确认" confirms, "已确认" completes, and any other status only
    // shows a toast.
    if ("待确认".equals(order.getStatus())) {
      confirm(order, position);
    } else if ("已确认".equals(order.getStatus())) {
      complete(order, position);
    } else {
      ShowUtils.show("订单状态异常，请联系客服");
    }
  }

  public void onItemClick(final View view,
                          final CustomerOrderAdapter.OrderViewHolder viewHolder,
                          final Order order, final int position) {

    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
        .getLayoutManager();
    // Scrolls the tapped card to the top, 6dp below the edge, before it expands or collapses.
    layoutManager.scrollToPositionWithOffset(position,
        DensityUtil.dip2px(context, 6));

    // items stays empty on the collapse path, where runExpandAnimation only needs the current
    // height.
    final List<OrderDetailWrap.DataEntity.OrdersDetailEntity> items =
        new ArrayList<>();
    // Expanding fetches the order's details first. The progress bar shows until the animation ends
    // or the request fails.
    if (!viewHolder.isViewExpanded()) {
      viewHolder.detailProgressBar.setVisibility(View.VISIBLE);
      orderAPI.get(order.getOrderNo(), new retrofit.Callback<OrderDetailWrap>() {
        @Override
        public void success(OrderDetailWrap orderDetailWrap,
                            Response response) {
          if (!orderDetailWrap.isSuccess()) {
            viewHolder.detailProgressBar.setVisibility(View.GONE);
            ShowUtils.show(orderDetailWrap.getData().getError());
          } else {
            items.clear();
            items.addAll(orderDetailWrap.getData().getOrdersDetail());
            runExpandAnimation(view, viewHolder, items);
          }
        }

        @Override
        public void failure(RetrofitError error) {
          viewHolder.detailProgressBar.setVisibility(View.GONE);
          ShowUtils.show(R.string.network_error);
        }
      });
    } else {
      runExpandAnimation(view, viewHolder, items);
    }
  }

  @Override
  public void onPayBtnClick(View view, final Order order, int position) {
    new MaterialDialog.Builder(context)
        .title(R.string.please_choose_pay_method)
        .items(R.array.scan_pay)
        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
          @Override
          public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
            // Maps list position to pay method: index 0 gives WECHAT_CHOSEN (1), any other index
            // gives ALIPAY_CHOSEN (2).
            int payMethod = which == 0 ? WECHAT_CHOSEN : ALIPAY_CHOSEN;
            Bundle bundle = new Bundle();
            bundle.putString("ORDERNOKEY", order.getOrderNo());
            bundle.putInt("PAYMETHODCHOSEN", payMethod);
            Intent intent = new Intent(context, ScannerActivity.class);
            intent.putExtras(bundle);
            // Started through the fragment with SCANNER_QUEST_CODE as the request code.
            startActivityForResult(intent, SCANNER_QUEST_CODE);
            dialog.dismiss();
            return false;
          }
        })
        .show();
  }

  private void runExpandAnimation(final View view,
                                  final CustomerOrderAdapter.OrderViewHolder viewHolder,
                                  List<OrderDetailWrap.DataEntity.OrdersDetailEntity> items) {

    final int originalHeight = view.getHeight();
    // The target height adds 68dp per detail item. For example, a 200px card with 3 items targets
    // 200px plus three times the pixel value of 68dp. With no items, expandedHeight equals
    // originalHeight.
    final int expandedHeight = originalHeight + items.size() *
        DensityUtil.dip2px(context, 68);

    ValueAnimator valueAnimator;
    // Collapsing clears the flag at once. The detail list fades out, and is emptied and hidden
    // when the fade ends.
    if (viewHolder.isViewExpanded()) {
      valueAnimator = ValueAnimator.ofInt(expandedHeight, originalHeight);

      Animation animation = new AlphaAnimation(1, 0);
      animation.setDuration(ANIMATION_DURATION);
      animation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
          viewHolder.getRecyclerView().removeAllViews();
          viewHolder.getRecyclerView().setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });
      viewHolder.setIsViewExpanded(false);
      viewHolder.getRecyclerView().startAnimation(animation);
      viewHolder.getExpandCollapse().setText("▼ 订单详情");
    } else {
      // Expanding sets the flag and attaches the adapter first. The detail list becomes visible
      // only when the value animation ends.
      viewHolder.setIsViewExpanded(true);
      valueAnimator = ValueAnimator.ofInt(originalHeight, expandedHeight);
      setupItems(viewHolder.getRecyclerView(), items);
      viewHolder.getExpandCollapse().setText("▲ 订单详情");
    }
    valueAnimator.setDuration(ANIMATION_DURATION);
    // The ValueAnimator gets no update listener. Its end callback, after ANIMATION_DURATION, is
    // what shows the detail list and hides the progress bar.
    valueAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        viewHolder.getRecyclerView().setVisibility(View.VISIBLE);
        viewHolder.detailProgressBar.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    valueAnimator
        .start();
  }

  private void setupItems(RecyclerView recyclerView,
                          List<OrderDetailWrap.DataEntity.OrdersDetailEntity> items) {
    // Each expansion installs a new layout manager and adapter over the fetched items.
    recyclerView.setLayoutManager(new FullyLinearLayoutManager(
        context));
    ItemRecyclerViewAdapter adapter = new ItemRecyclerViewAdapter(context,
        items);
    recyclerView.setAdapter(adapter);
  }

  private void cancel(final Order order, final int position) {
    // Asks for confirmation before doCancelOrder runs; declining only dismisses the dialog.
    new MaterialDialog.Builder(context).title("提示")
        .content("确认取消订单吗？").positiveText("确定").negativeText("取消")
        .callback(new MaterialDialog.ButtonCallback() {
          @Override
          public void onPositive(MaterialDialog dialog) {
            doCancelOrder(order, position);
          }

          @Override
          public void onNegative(MaterialDialog dialog) {
            dialog.dismiss();
          }
        }).show();
  }

  private void doCancelOrder(final Order order, final int position) {
    // The non-cancelable progress dialog blocks input until the request returns.
    final MaterialDialog progressDialog = new MaterialDialog.Builder(context)
        .title("取消订单").content("请稍候 ...").progress(true, 0).cancelable(false)
        .build();
    progressDialog.show();
    // Location tracking runs alongside the request. It is tagged "2" here, while confirm uses "1".
    trackLocation(order, "2");
    OrderAPI orderApi = APIServiceGenerator.generate(OrderAPI.class, context);
    orderApi.cancel(order.getOrderNo(), new Callback<CommonWrap>() {
      @Override
      public void success(CommonWrap commonWrap, Response response) {

        progressDialog.dismiss();
        if (!commonWrap.isSuccess()) {
          ShowUtils.show(commonWrap.getData().getError());
          return;
        }
        // On success the order is updated locally and only its row is redrawn, so the list is not
        // reloaded.
        order.setStatus("已取消");
        orderRecyclerViewAdapter.notifyItemChanged(position);
        // controlMusic scans orderList again, so the sound pauses once no order still has the
        // status "待确认".
        controlMusic();
      }

      @Override
      public void failure(RetrofitError error) {
        progressDialog.dismiss();
        ShowUtils.show("网络错误，请检查网络链接");
        controlMusic();
      }
    });
  }

  private void confirm(final Order order, final int position) {
    final MaterialDialog progressDialog = new MaterialDialog.Builder(context)
        .title("确认订单").content("请稍候 ...").progress(true, 0).cancelable(false)
        .build();
    progressDialog.show();
    // Sends the location event tagged "1" alongside the confirm request.
    trackLocation(order, "1");
    OrderAPI orderApi = APIServiceGenerator.generate(OrderAPI.class, context);
    orderApi.confirm(order.getOrderNo(), new Callback<CommonWrap>() {
      @Override
      public void success(CommonWrap commonWrap, Response response) {

        progressDialog.dismiss();
        if (!commonWrap.isSuccess()) {
          ShowUtils.show(commonWrap.getData().getError());
          return;
        }
        // Moves the order locally to the status that onBlueClick routes to complete on the next
        // press.
        order.setStatus("已确认");
        orderRecyclerViewAdapter.notifyItemChanged(position);
        controlMusic();
      }

      @Override
      public void failure(RetrofitError error) {
        progressDialog.dismiss();
        ShowUtils.show(R.string.network_error);
      }
    });
  }

  /**
   * Makes a single battery-saving location fix and sends one tracker event if the fix succeeds.
   * Each client is released once its fix arrives; mLocationClient holds the latest, which
   * onDestroy releases.
   */
  private void trackLocation(final Order order, final String action) {
    //初始化定位
    final AMapLocationClient locationClient = new AMapLocationClient(MerchantApp.getAppContext());
    mLocationClient = locationClient;
    //初始化定位参数
    AMapLocationClientOption locationOption = new AMapLocationClientOption();
    //设置定位模式为低功耗模式Battery_Saving
    locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
    //设置为单次定位
    locationOption.setOnceLocation(true);
    //设置定位参数
    mLocationClient.setLocationOption(locationOption);

    mLocationClient.setLocationListener(new AMapLocationListener() {
      @Override
      public void onLocationChanged(AMapLocation aMapLocation) {
        // Releases the client captured by this call, not mLocationClient, so a later trackLocation
        // call cannot make this listener release the wrong client.
        locationClient.onDestroy();
        // AMap error code 0 means a usable fix; in any other case no event is sent.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
          ShowUtils.logI(TAG, AMapUtils.getLocationStr(aMapLocation));
          Tracker tracker = TrackerUtils.getTracker(MerchantApp.getAppContext());
          Map<String, Object> eventMap = new HashMap<>();
          eventMap.put("order_no", order.getOrderNo());
          eventMap.put("merchant_id", order.getMerchantId());
          eventMap.put("latitude", aMapLocation.getLatitude());
          eventMap.put("longitude", aMapLocation.getLongitude());
          SelfDescribingJson eventData = new SelfDescribingJson("iglu:com.acme/confirmOrder/jsonschema/1-0-0", eventMap);
          List<SelfDescribingJson> list = new ArrayList<>();
          list.add(eventData);
          // Sent as a structured "button" event whose action is the caller's code, with order
          // number, merchant id and coordinates attached as a self-describing context.
          tracker.track(Structured.builder()
              .category("button")
              .action(action)
              .customContext(list)
              .build()
          );
        }
      }
    });

    //启动定位
    mLocationClient.startLocation();
  }

  /**
   * Completion sends no location event, unlike confirm and cancel.
   */
  private void complete(final Order order, final int position) {
    final MaterialDialog progressDialog = new MaterialDialog.Builder(
        context).title("完成订单").content("请稍候 ...")
        .progress(true, 0).cancelable(false).build();
    progressDialog.show();
    OrderAPI orderApi = APIServiceGenerator.generate(OrderAPI.class, context);
    orderApi.complete(order.getOrderNo(), new Callback<CommonWrap>() {
      @Override
      public void success(CommonWrap commonWrap, Response response) {
        progressDialog.dismiss();
        if (!commonWrap.isSuccess()) {
          ShowUtils.show(commonWrap.getData().getError());
          return;
        }
        // Sets "已完成", a status for which onBlueClick only shows a toast.
        order.setStatus("已完成");
        orderRecyclerViewAdapter.notifyItemChanged(position);
        controlMusic();
      }

      @Override
      public void failure(RetrofitError error) {
        progressDialog.dismiss();
        ShowUtils.show("网络错误，请稍后再试");
        controlMusic();
      }
    });
  }

  // 播放音乐
  private void controlMusic() {
    Intent startIntent = new Intent(context, ZMService.class);
    // Only the tabs that list pending orders control the sound; other tabs never start or pause
    // it.
    if ("未完成A".equals(status) || "".equals(status)) {
      boolean isDingDongStarted = false;
      // The scan stops at the first order still "待确认". An empty list pauses the sound.
      for (Order o : orderList) {
        if ("待确认".equals(o.getStatus())) {
          startIntent.setAction("ACTION_START_MUSIC");
          context.startService(startIntent);
          isDingDongStarted = true;
          break;
        }
      }
      if (!isDingDongStarted) {
        // 没有待确认的 status，暂停叮咚声
        startIntent.setAction("ACTION_PAUSE_MUSIC");
        context.startService(startIntent);
      }
    }
  }

  @Override
  public void onDestroy() {
    // Releases the latest location client and unsubscribes the composite. The null checks cover
    // cases where neither was created or the composite was already released.
    super.onDestroy();
    //销毁定位客户端
    if (mLocationClient != null) {
      mLocationClient.onDestroy();
    }
    if (mCompositeSubscription != null) {
      mCompositeSubscription.unsubscribe();
      mCompositeSubscription = null;
    }
  }
}
