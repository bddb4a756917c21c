/*
 * Lets the user choose an area in one list, then tap sub-districts in a second list, and sends the
 * chosen ids to the server. loadDate fills the area list from getBuilding. Picking an area
 * refreshes the building adapter with that area's sub-districts. Tapping a building adds its id to
 * a set that the building adapter also holds. addBuild turns the set into an array and posts it
 * through binding. The current delivery range arrives as JSON in the "data" intent extra and is
 * handed to the building adapter.
 */
package me.zhai.nami.merchant.ui.activity;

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

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.StoreCloseAPI;
import me.zhai.nami.merchant.datamodel.AreaEntity;
import me.zhai.nami.merchant.datamodel.BindingWrap;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.DeliveryRangeWrap;
import me.zhai.nami.merchant.datamodel.DistrictsWrap;
import me.zhai.nami.merchant.datamodel.SubDistrictEntity;
import me.zhai.nami.merchant.ui.adapter.BuildingListAdapter;
import me.zhai.nami.merchant.ui.adapter.SchoolPartListAdapter;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessageDeliveryRangActivity extends AppCompatActivity {
  /**
   * Both lists are replaced, not changed in place, on load and on area selection; the click
   * listeners read the current field, so a row position always indexes the list last given to the
   * adapter.
   */
  private List<AreaEntity> areaEntityList = new ArrayList<AreaEntity>();
  private List<SubDistrictEntity> subDistrictEntities = new ArrayList<SubDistrictEntity>();
  /**
   * Shared by reference with BuildingListAdapter; being a HashSet, a building tapped twice is
   * stored once, and nothing here ever removes an id.
   */
  private Set<Integer> set = new HashSet<Integer>();
  private BuildingListAdapter buildingListAdapter;
  private SchoolPartListAdapter schoolPartListAdapter;
  private Integer[] builds;
  private DeliveryRangeWrap deliveryRangeWrap;

  @OnClick(R.id.add_build)
  void addBuild() {
    bindingBuilding();
  }

  @InjectView(R.id.add_build)
  TextView addBuild;
  @InjectView(R.id.add_delivery_range_parent)
  View addDeliveryRangeLayout;
  @InjectView(R.id.toolbar)
  Toolbar toolbar;
  @InjectView(R.id.school_part_list)
  ListView schoolPartList;
  @InjectView(R.id.building_list)
  ListView buildingList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_delivery_range);
    ButterKnife.inject(this);
    FontHelper.applyFont(this, addDeliveryRangeLayout, "fonts/Zhaimi-Medium.ttf");

    // initViews calls getData() on this result, so the activity expects a valid "data" extra.
    deliveryRangeWrap = new Gson().fromJson(getIntent().getStringExtra("data"), DeliveryRangeWrap.class);

    // initViews must run before loadDate, because the load callback refreshes the adapters it
    // creates.
    initToolbar();

    initViews();

    loadDate();
  }

  public void initViews() {
    schoolPartListAdapter = new SchoolPartListAdapter(areaEntityList, this);
    // The existing building list is passed only when it has entries; otherwise the adapter
    // receives null.
    if (deliveryRangeWrap.getData().getBuilding() != null
        && deliveryRangeWrap.getData().getBuilding().size() > 0) {
      buildingListAdapter = new BuildingListAdapter(subDistrictEntities, this,
          deliveryRangeWrap.getData().getBuilding(), set);
    } else {
      buildingListAdapter = new BuildingListAdapter(subDistrictEntities, this, null, set);
    }
    schoolPartList.setFocusableInTouchMode(false);
    schoolPartList.setAdapter(schoolPartListAdapter);
    buildingList.setAdapter(buildingListAdapter);
    schoolPartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The field is replaced, not only the adapter refreshed, so the building click listener
        // indexes the same list the adapter now shows.
        subDistrictEntities = areaEntityList.get(position).getSubDistrict();
        buildingListAdapter.refresh(subDistrictEntities);
      }
    });
    buildingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: if the selected area's sub-districts have ids 5 and 9, tapping row 1 adds 9;
        // tapping it again leaves the set as {9}.
        set.add(subDistrictEntities.get(position).getId());
        buildingListAdapter.refreshSet(set);
      }
    });
  }

  private void loadDate() {
    APIServiceGenerator.generate(StoreCloseAPI.class, this).getBuilding(
        new Callback<DistrictsWrap>() {
          @Override
          public void success(DistrictsWrap districtsWrap, Response response) {
            // A successful reply with a null or empty area list leaves both lists empty.
            if (districtsWrap.isSuccess()) {
              if (districtsWrap.getData().getArea() != null
                  && !districtsWrap.getData().getArea().isEmpty()) {
                areaEntityList = districtsWrap.getData().getArea();
                schoolPartListAdapter.refresh(areaEntityList);
                // Selects area 0 by default, loading its sub-districts and checking its row, as a
                // tap on the first row would.
                subDistrictEntities = areaEntityList.get(0).getSubDistrict();
                buildingListAdapter.refresh(areaEntityList.get(0).getSubDistrict());
                schoolPartList.setItemChecked(0, true);
                schoolPartList.setSelection(0);
              }
            } else {
              // On a reply that reports failure, shows the error text the server returned.
              ShowUtils.show(districtsWrap.getData().getError());
            }
          }

          @Override
          public void failure(RetrofitError error) {
            // Runs when the request itself fails, for example a network or conversion error, and
            // shows a fixed message.
            ShowUtils.show("加载失败");
          }
        });

  }

  private void bindingBuilding() {
    // Snapshots the set at the moment of the tap; an empty set sends no request and shows nothing.
    builds = set.toArray(new Integer[set.size()]);
    if (builds.length != 0) {
      System.out.println(builds[0]);
      // The request body carries every id chosen so far, not only the ids added since the last
      // bind.
      BindingWrap bindingWrap = new BindingWrap(builds);
      APIServiceGenerator.generate(StoreCloseAPI.class, this).binding(bindingWrap,
          new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
              if (commonWrap.isSuccess()) {
                ShowUtils.show("绑定成功");
              } else {
                ShowUtils.show(commonWrap.getData().getError());
              }
            }

            @Override
            public void failure(RetrofitError error) {
              ShowUtils.show("绑定失败");
            }
          });
    }
  }

  /**
   * Uses the injected toolbar as the action bar, with the up arrow shown and the title hidden.
   */
  private void initToolbar() {
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * The up arrow closes the screen; true is returned for every item, so none is passed on.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
    }
    return true;
  }

  /**
   * Session and page tracking start here and are paired with the calls in onPause.
   */
  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    MobclickAgent.onPageStart("MessageDeliveryRangActivity");
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    MobclickAgent.onPageEnd("MessageDeliveryRangActivity");
  }
}
