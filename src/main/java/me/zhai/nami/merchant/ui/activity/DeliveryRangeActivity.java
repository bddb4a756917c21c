/*
 * Shows the buildings a merchant delivers to and lets the user unbind one or go on to add more.
 * Each onResume fetches the range from the store API into deliveryRange and buildList, refreshes
 * the adapter and toggles the empty view. Tapping a row asks for confirmation, adds that building
 * id to set and sends removeBinding, whose success fetches the list again. The add control passes
 * the last fetched deliveryRange to MessageDeliveryRangActivity as JSON.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.StoreCloseAPI;
import me.zhai.nami.merchant.datamodel.BindingWrap;
import me.zhai.nami.merchant.datamodel.BuildingEntity;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.DeliveryRangeWrap;
import me.zhai.nami.merchant.ui.adapter.DeliveryRangeAdapter;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeliveryRangeActivity extends AppCompatActivity {

  private DeliveryRangeAdapter deliveryRangeAdapter;
  /**
   * Last reply from getDeliveryRange, stored even when it reports failure, so setAddRange can
   * forward it; null until the first reply arrives.
   */
  private DeliveryRangeWrap deliveryRange;
  @InjectView(R.id.toolbar) Toolbar toolbar;
  @InjectView(R.id.delivery_range_parent) View deliveryRangeLayout;
  @InjectView(R.id.add_range) TextView addRange;
  @InjectView(R.id.delivery_range) ListView deliveryRangeListView;
  @InjectView(R.id.empty_wrap) View emptyWrap;
  @InjectView(R.id.empty_title) TextView emptyTitle;

  /**
   * Rows on screen; replaced by the server's list on each successful fetch, so a clicked position
   * indexes the same list the adapter was refreshed with.
   */
  private List<BuildingEntity> buildList;
  private Integer[] builds;
  /**
   * Ids the user confirmed for unbinding; nothing here clears it, so each removeBinding request
   * carries every id confirmed since initViews ran.
   */
  private Set<Integer> set;

  @OnClick(R.id.add_range) void setAddRange() {
    Intent intent = new Intent(this, MessageDeliveryRangActivity.class);
    // Before any reply, deliveryRange is null and Gson writes the text null.
    String string = new Gson().toJson(deliveryRange);
    intent.putExtra("data", string);
    startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_delivery_range);
    ButterKnife.inject(this);
    // Both calls need the injected views, so they must follow ButterKnife.inject.
    FontHelper.applyFont(this, deliveryRangeLayout, "fonts/Zhaimi-Medium.ttf");
    FontHelper.applyFont(this, addRange, "fonts/iconfont.ttf");

    initToolbar();
    initViews();
  }

  @Override protected void onResume() {
    super.onResume();
    // Fetching here rather than in onCreate reloads the list each time the user returns, for
    // example from the range editor.
    getDeliveryRange();
    MobclickAgent.onPageStart("DeliveryRangeActivity");
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("DeliveryRangeActivity");
    MobclickAgent.onPause(this);
  }

  private void initViews() {
    // The adapter starts over this empty list; rows appear only when getDeliveryRange calls
    // refresh.
    set = new HashSet<Integer>();
    buildList = new ArrayList<BuildingEntity>();
    deliveryRangeAdapter = new DeliveryRangeAdapter(this, buildList);

    deliveryRangeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final BuildingEntity buiding = buildList.get(position);
        new MaterialDialog.Builder(DeliveryRangeActivity.this).content("确定不在"
            + buiding.getAreaName()
            + buiding.getBuildingName()
            + "出售商品吗")
            .negativeText("取消")
            .positiveText("确定")
            .callback(new MaterialDialog.ButtonCallback() {
              @Override public void onPositive(MaterialDialog dialog) {
                // Confirming adds the id and sends the whole set at once; cancelling leaves set
                // unchanged.
                set.add(buiding.getId());
                removeBinding();
              }

              @Override public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
              }
            })
            .show();
      }
    });
    deliveryRangeListView.setAdapter(deliveryRangeAdapter);
  }

  private void initToolbar() {
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("");
  }

  private void getDeliveryRange() {
    StoreCloseAPI api =
        APIServiceGenerator.generate(StoreCloseAPI.class, DeliveryRangeActivity.this);
    api.getDeliveryRange(new Callback<DeliveryRangeWrap>() {
      @Override public void success(DeliveryRangeWrap deliveryRangeWrap, Response response) {
        deliveryRange = deliveryRangeWrap;
        // Three outcomes: a non-empty list hides the empty view; an empty list still refreshes the
        // adapter, clearing old rows, and shows the no-bound-buildings text; success false shows
        // the server or network error text and the reply's error message.
        if (deliveryRange.isSuccess()) {
          if (deliveryRange.getData().getBuilding().size() > 0) {
            buildList = deliveryRangeWrap.getData().getBuilding();
            deliveryRangeAdapter.refresh(buildList);
            emptyWrap.setVisibility(View.GONE);
          } else {
            buildList = deliveryRangeWrap.getData().getBuilding();
            deliveryRangeAdapter.refresh(buildList);
            emptyWrap.setVisibility(View.VISIBLE);
            emptyTitle.setText("没有绑定过楼栋");
          }
        } else {
          emptyWrap.setVisibility(View.VISIBLE);
          emptyTitle.setText("服务器或网络错误");
          ShowUtils.show(deliveryRange.getData().getError());
        }
      }

      // On a transport failure buildList and the adapter keep their previous rows; only the empty
      // view and its text change.
      @Override public void failure(RetrofitError error) {
        emptyWrap.setVisibility(View.VISIBLE);
        emptyTitle.setText("服务器或网络错误");
      }
    });
  }

  /**
   * 解绑商家减少的楼栋
   */
  private void removeBinding() {
    // Copies the set into the array BindingWrap takes; a HashSet gives the ids in no fixed order.
    builds = set.toArray(new Integer[set.size()]);
    BindingWrap bindingWrap = new BindingWrap(builds);
    StoreCloseAPI api =
        APIServiceGenerator.generate(StoreCloseAPI.class, DeliveryRangeActivity.this);
    api.removeBinding(bindingWrap, new Callback<CommonWrap>() {
      @Override public void success(CommonWrap commonWrap, Response response) {
        if (commonWrap.isSuccess()) {
          ShowUtils.show("解绑成功");
          // Reloading lets the list reflect the server's range after the unbind.
          getDeliveryRange();
        } else {
          ShowUtils.show(commonWrap.getData().getError());
        }
      }

      @Override public void failure(RetrofitError error) {
        ShowUtils.show("解绑失败");
      }
    });
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Returns true for every item; only the home arrow acts, closing this screen.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
    }
    return true;
  }
}
