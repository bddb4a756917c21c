/*
 * Lets a merchant pick an area from a list and bind or unbind each of its buildings, with a
 * delivery mode and a starting price. Each onResume opens a fresh CompositeSubscription and calls
 * initData, which zips the district list and the store's bound buildings into mBuildingMap; onNext
 * refills the area list, and loadBoundInfo copies binding details onto the chosen area's
 * sub-districts. Switch toggles and row taps open either a bind dialog or an unbind confirmation;
 * both edit the entity in place, and postBindChange then sends it and reloads through initData.
 * onPause unsubscribes and nulls the subscription, which turns later initData calls into no-ops.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.StoreCloseAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.AreaEntity;
import me.zhai.nami.merchant.datamodel.BindData;
import me.zhai.nami.merchant.datamodel.BuildingEntity;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.DeliveryRangeWrap;
import me.zhai.nami.merchant.datamodel.DistrictsWrap;
import me.zhai.nami.merchant.datamodel.SubDistrictEntity;
import me.zhai.nami.merchant.ui.adapter.BuildingRvAdapter;
import me.zhai.nami.merchant.ui.adapter.SchoolPartListAdapter;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DeliverySettingActivity extends BaseActivity
        implements BuildingRvAdapter.OnBuildingClickListener{
    private static final String TAG=DeliverySettingActivity.class.getSimpleName();
    private static final String DISTRICT_KEY="districtKey";
    private static final String STORE_BOUND_KEY ="storeBindedKey";

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.school_part_list)
    ListView mSchoolPartList;
    @InjectView(R.id.building_rv)
    RecyclerViewEmptySupport mBuildingRv;

    /**
     * This is the same list object handed to the area adapter, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<AreaEntity> mAreaList=new ArrayList<>();
    /**
     * After loadBoundInfo this points at the chosen area's own sub-district list, so edits made
     * through it change the area entities themselves; clicks index into it by adapter position.
     */
    private List<SubDistrictEntity> mBuildingList=new ArrayList<>();
    /**
     * Holds the last zipped results: the areas under DISTRICT_KEY and the bound buildings under
     * STORE_BOUND_KEY. loadBoundInfo reads the bound list from here.
     */
    private Map<String,Object> mBuildingMap=new HashMap<>();

    private SchoolPartListAdapter mAreaAdapter;
    private BuildingRvAdapter mBuildingAdapter;

    private StoreCloseAPI mStoreCloseAPI;

    private CompositeSubscription mCompositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand so that the same root view can be passed to FontHelper after
        // setContentView.
        View view=LayoutInflater.from(this).inflate(R.layout.activity_delivery_setting,null,false);
        setContentView(view);
        ButterKnife.inject(this);
        FontHelper.applyFont(this,view,"fonts/Zhaimi-Medium.ttf");

        setSupportActionBar(mToolbar);
        assert (getSupportActionBar()!=null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mStoreCloseAPI= APIServiceGenerator.generate(StoreCloseAPI.class,this);

        mAreaAdapter=new SchoolPartListAdapter(mAreaList,this);
        mSchoolPartList.setAdapter(mAreaAdapter);
        // Tapping an area shows its buildings with their binding data merged in.
        mSchoolPartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadBoundInfo(position);
            }
        });

        mBuildingAdapter=new BuildingRvAdapter();
        mBuildingAdapter.setOnBuildingClickListener(this);
        mBuildingRv.setLayoutManager(new LinearLayoutManager(this));
        mBuildingRv.setAdapter(mBuildingAdapter);
    }

    /**
     * Needs initData to have filled mBuildingMap first, because the bound list comes from it.
     * Every bound building is compared by id with every sub-district of the chosen area, and each
     * match gets setBind; bound ids 3 and 7 checked against area ids 1, 3 and 5 update only id 3.
     */
    private void loadBoundInfo(int position){
        mBuildingList=mAreaList.get(position).getSubDistrict();
        List<BuildingEntity> boundList=(List)mBuildingMap.get(STORE_BOUND_KEY);
        for (int i=0;i<boundList.size();i++){
            for (int j=0;j<mBuildingList.size();j++){
                BuildingEntity boundBuilding=boundList.get(i);
                SubDistrictEntity building=mBuildingList.get(j);
                if (boundBuilding.getId()==building.getId())
                    building.setBind(boundBuilding);
            }
        }
        mBuildingAdapter.refresh(mBuildingList);
    }

    @Override
    public String getPageTitle() {
        return "配送范围";
    }

    @Override
    public int getPageId() {
        return 20;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new container is made on each resume because onPause unsubscribes and discards the
        // previous one; initData relies on it being non-null.
        mCompositeSubscription=new CompositeSubscription();
        // Every resume reloads with the first area, position 0, checked.
        initData(0);
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCompositeSubscription!=null){
            // Unsubscribing drops any zip result still in flight, so its onNext is not delivered
            // while the activity is paused.
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription=null;
        }
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    private void initData(final int checkedPosition){
        // While paused there is no subscription; onResume reloads the lists.
        if (mCompositeSubscription==null)
            return;
        // zip waits for one item from each request and combines them. The map holds data only when
        // both wrappers report success; otherwise the function returns null.
        Observable fetchData=Observable.zip(
                mStoreCloseAPI.getBuilding(),
                mStoreCloseAPI.getDeliveryRange(),
                new Func2<DistrictsWrap, DeliveryRangeWrap, Map>() {
                    @Override
                    public Map call(DistrictsWrap districtsWrap,
                                    DeliveryRangeWrap deliveryRangeWrap) {
                        Map map=null;
                        if (districtsWrap.isSuccess()&&deliveryRangeWrap.isSuccess()){
                            mBuildingMap.put(DISTRICT_KEY,districtsWrap.getData().getArea());
                            mBuildingMap.put(STORE_BOUND_KEY,deliveryRangeWrap.getData().getBuilding());
                            // The activity's own map is returned, so onNext reads the same object
                            // that loadBoundInfo reads later.
                            map=mBuildingMap;
                        }
                        return map;
                    }
                });

        // The requests are subscribed on a new thread and results arrive on the main thread, where
        // the views are updated. An error in either request ends in onError, which shows a toast
        // and writes a log line.
        mCompositeSubscription.add(fetchData
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ShowUtils.show(R.string.network_error);
                        ShowUtils.logE(TAG, e.getMessage());
                    }

                    @Override
                    public void onNext(Map<String, Object> stringObjectMap) {
                        mAreaList.clear();
                        mAreaList.addAll((Collection<? extends AreaEntity>) stringObjectMap.get(DISTRICT_KEY));

                        mAreaAdapter.refresh(mAreaList);
                        // setItemChecked marks the area row as chosen and setSelection scrolls to
                        // it. checkedPosition keeps the user's area when a bind change reloads the
                        // data.
                        mSchoolPartList.setItemChecked(checkedPosition,true);
                        mSchoolPartList.setSelection(checkedPosition);
                        loadBoundInfo(checkedPosition);
                    }
                }));
    }

    @Override
    public void onBuildingItemClicked(int position) {
        // A row tap opens the edit dialog only for a building that is already bound; unbound rows
        // are bound through the switch instead.
        SubDistrictEntity building= mBuildingList.get(position);
        if (building.isBinded())
            makeDialog(building,position);
    }

    @Override
    public void onCheckedChange(final CompoundButton buttonView,
                                final boolean isChecked,
                                final int position) {

        // isPressed is true only while the user is touching the switch, so setChecked calls made
        // from code, such as the revert in onNegative, do not re-enter this logic.
        if (buttonView.isPressed()){
            if (isChecked){
                //弹出配送方式/配送起点价/绑定操作
                SubDistrictEntity building= mBuildingList.get(position);
                makeDialog(building,position);
            }else {
                //带确认窗口的解绑操作
                MaterialDialog dialog=new MaterialDialog.Builder(this)
                        .title(R.string.hint)
                        .content(R.string.confirm_unbound_building)
                        .cancelable(true)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                SubDistrictEntity building=mBuildingList
                                        .get(position);
                                List<BindData> bindDataList=new ArrayList<>();
                                // The entity is changed before the request is sent. postBindChange
                                // reloads in every outcome, replacing the lists with server data
                                // whether or not the request succeeded.
                                building.setBinded(false);
                                building.setDeliveryToBed(true);
                                bindDataList.add(building.getBindData());

                                postBindChange(bindDataList,position);
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                                // Cancelling flips the switch back to its previous state; the
                                // switch is not pressed at this point, so onCheckedChange ignores
                                // the change.
                                buttonView.setChecked(!isChecked);
                                dialog.dismiss();
                            }
                        })
                        .negativeText(R.string.cancel)
                        .positiveText(R.string.unbound_confirm)
                        .build();
                dialog.show();
            }
        }
    }

    /**
     * Used by both the switch-on path and row taps. The form is prefilled from the entity's
     * current starting price and delivery mode.
     */
    private void makeDialog(final SubDistrictEntity building, final int position){
        View dialogView=LayoutInflater.from(this)
                .inflate(R.layout.dialog_bind_building,null,false);
        FontHelper.applyFont(this,dialogView,"fonts/Zhaimi-Medium.ttf");
        final MaterialDialog dialog=new MaterialDialog.Builder(this)
                .customView(dialogView, false)
                .cancelable(true)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Rebinds that row after every dismissal, whether the dialog was submitted
                        // or cancelled.
                        mBuildingAdapter.notifyItemChanged(position);
                    }
                })
                .build();
        dialog.show();
        Button submit=(Button)dialogView.findViewById(R.id.dialog_submit);
        final RadioGroup radioGroup=(RadioGroup)dialogView.findViewById(R.id.delivery_method);
        final TextInputLayout deliveryInitialWrapper=
                (TextInputLayout)dialogView.findViewById(R.id.delivery_initiation_wrapper);
        deliveryInitialWrapper.getEditText()
                .setText(String.valueOf(building.getDeliveryInitiation()));
        if (building.isDeliveryToBed())
            radioGroup.check(R.id.bed_chosen);
        else
            radioGroup.check(R.id.building_chosen);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If neither radio button is checked, the id matches no case and deliveryToBed
                // stays false.
                boolean deliveryToBed=false;
                switch (radioGroup.getCheckedRadioButtonId()){
                    case R.id.bed_chosen:
                        deliveryToBed=true;
                        break;
                    case R.id.building_chosen:
                        deliveryToBed=false;
                        break;
                }
                String initialString=deliveryInitialWrapper.getEditText().getText().toString();
                // An empty price keeps the dialog open and shows a hint. Otherwise the text is
                // parsed as a decimal int, so "15" gives 15.
                if (TextUtils.isEmpty(initialString)){
                    ShowUtils.show(R.string.please_input_delivery_start_price);
                }else{
                    int initDelivery=Integer.parseInt(initialString);
                    // The bind flag, price and mode are written to the entity before getBindData
                    // builds the request item.
                    building.setBinded(true);
                    building.setDeliveryInitiation(initDelivery);
                    building.setDeliveryToBed(deliveryToBed);
                    List<BindData> bindDataList=new ArrayList<>();
                    bindDataList.add(building.getBindData());

                    postBindChange(bindDataList,position);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * On success, reloads both lists and keeps the currently checked area. On a server-reported
     * or network error, both lists are reloaded as well, so rows show the stored state.
     */
    private void postBindChange(List<BindData> bindDataList, final int position){
        mStoreCloseAPI.bind(bindDataList,new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                if (!commonWrap.isSuccess()){
                    ShowUtils.show(commonWrap.getData().getError());
                    initData(mSchoolPartList.getCheckedItemPosition());
                }else{
                    ShowUtils.show(R.string.update_successfully);
                    initData(mSchoolPartList.getCheckedItemPosition());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ShowUtils.show(R.string.network_error);
                ShowUtils.logE(TAG, error.getMessage());
                // If the activity has been paused by the time this callback runs, initData returns
                // early and the next onResume reloads instead.
                initData(mSchoolPartList.getCheckedItemPosition());
            }
        });
    }
}
