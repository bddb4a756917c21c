/*
 * Runs a store-opening application form. onCreate inflates the layout, binds every field, and
 * registers the activity as click listener for the three picker fields and the submit button.
 * Building choices are fetched from the server once, cached in mAreas, and offered as
 * "area-building" labels, while the speed and business-hour pickers write formatted text into
 * their fields. On submit, onClick checks the fields in a fixed order and stops at the first
 * failure with a toast. deliveryDetailInfo then turns the picked text back into a building id,
 * timestamps and minutes, and posts a NewBee, so the picker text formats and the parsers must stay
 * in step.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.MerchantAPI;
import me.zhai.nami.merchant.api.StoreCloseAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.AreaEntity;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.DistrictsWrap;
import me.zhai.nami.merchant.datamodel.NewBee;
import me.zhai.nami.merchant.datamodel.SubDistrictEntity;
import me.zhai.nami.merchant.helpers.numberpickerhelper.BusinessHourPopupHelper;
import me.zhai.nami.merchant.helpers.numberpickerhelper.ItemPopupWindowHelper;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * fill in information to apply as a new bee in merchant app.
 * <p/>
 * 申请成为bee页面
 */
public class ApplyNewBeeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag for building-id lookups and submission failures.
     */
    private static final String TAG = ApplyNewBeeActivity.class.getSimpleName();

    private EditText mPswFirstEt;
    private EditText mPswSecondEt;

    private RadioGroup mGenderRg;

    private EditText mIdCardNumEt;
    private EditText mStuCardNumEt;

    private EditText mAliAccountEt;
    private EditText mAliNameEt;

    private EditText mStoreNameEt;
    private EditText mDeliveryStartEt;

    private TextView mDeliveryTargetTv;
    private TextView mBusinessHourTv;
    private TextView mDeliveryDurationTv;

    /**
     * Root of the inflated layout; the font is applied across it and every popup helper is
     * anchored to it.
     */
    private View mParentV;

    /**
     * Built once in onCreate and used only to fetch the building list.
     */
    private StoreCloseAPI mBuildingsApi;

    /**
     * Cache of areas from the last successful building fetch; an empty list means nothing has
     * loaded yet, and parseBuildingId reads it to map the chosen label back to an id.
     */
    private List<AreaEntity> mAreas = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // Only the four ids given this listener in onCreate reach here; any other view id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.confirm_and_open_tv:
                String pswFirst = mPswFirstEt.getText().toString();
                if (TextUtils.isEmpty(pswFirst)) {
                    ShowUtils.show("密码不能为空");
                    return;
                }
                // Passwords are compared untrimmed, unlike the other text fields, so surrounding
                // spaces count toward a match.
                String pswSecond = mPswSecondEt.getText().toString();
                if (!TextUtils.equals(pswFirst, pswSecond)) {
                    ShowUtils.show("两次密码不符,请检查");
                    return;
                }

                boolean isMan;
                // Any state other than the male button being checked, including no selection (-1),
                // yields false.
                isMan = mGenderRg.getCheckedRadioButtonId() == R.id.male_check_btn;

                String idCardNum = mIdCardNumEt.getText().toString().trim();
                if (TextUtils.isEmpty(idCardNum)) {
                    ShowUtils.show("身份证号码不能为空");
                    return;
                }
                // Only the length is checked: a 17-character entry is rejected, but any 18
                // characters pass.
                if (idCardNum.length() != 18) {
                    ShowUtils.show("身份证号码不合规范");
                    return;
                }
                String stuCardNum = mStuCardNumEt.getText().toString().trim();
                if (TextUtils.isEmpty(stuCardNum)) {
                    ShowUtils.show("学生证号不能为空");
                    return;
                }

                String aliAccount = mAliAccountEt.getText().toString().trim();
                if (TextUtils.isEmpty(aliAccount)) {
                    ShowUtils.show("支付宝账号不能留空");
                    return;
                }

                String aliName = mAliNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(aliName)) {
                    ShowUtils.show("姓名不能留空");
                    return;
                }

                String storeName = mStoreNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(storeName)) {
                    ShowUtils.show("店铺名不能留空");
                    return;
                }

                // This text is set only by the building picker, so an empty value means no
                // building was chosen.
                String deliveryTarget = mDeliveryTargetTv.getText().toString().trim();
                if (TextUtils.isEmpty(deliveryTarget)) {
                    ShowUtils.show("请选择配送楼栋");
                    return;
                }

                String businessHour = mBusinessHourTv.getText().toString().trim();
                if (TextUtils.isEmpty(businessHour)) {
                    ShowUtils.show("请设置营业时间");
                    return;
                }

                String deliverySpeed = mDeliveryDurationTv.getText().toString().trim();
                if (TextUtils.isEmpty(deliverySpeed)) {
                    ShowUtils.show("请设置配送速度");
                    return;
                }

                int deliveryDuration;
                // Drops the last two characters, which are the two-character minutes suffix that
                // generalSpeed appends; for example "25分钟" becomes "25" and parses to 25. Text
                // shorter than two characters makes subSequence throw, and that is also reported
                // as a format error.
                try {
                    deliveryDuration = Integer.parseInt((String) deliverySpeed.subSequence(0,
                            deliverySpeed.length() - 2));
                } catch (Exception e) {
                    ShowUtils.show("设置配送速度格式不规范");
                    return;
                }

                String deliveryInitiation = mDeliveryStartEt.getText().toString().trim();
                if (TextUtils.isEmpty(deliveryInitiation)) {
                    ShowUtils.show("请设置起送价");
                    return;
                }

                float initiation;
                try {
                    // Accepts decimals such as "12.5"; non-numeric text throws and reaches the
                    // catch, and 0 and 10000 themselves pass the range check.
                    initiation = Float.valueOf(deliveryInitiation);
                    if (initiation < 0) {
                        ShowUtils.show("起送价不能为负");
                        return;
                    } else if (initiation > 10000) {
                        ShowUtils.show("起送价过大");
                        return;
                    }
                } catch (Exception e) {
                    ShowUtils.logE("ApplyNewBeeActivity.class", e.getMessage());
                    ShowUtils.show("请输入正确的起送价");
                    return;
                }

                // Both passwords are passed on even though they are known to be equal at this
                // point, because NewBee carries both.
                deliveryDetailInfo(pswFirst, pswSecond, isMan, idCardNum, stuCardNum, aliAccount,
                        aliName, storeName, deliveryTarget, businessHour, deliveryDuration,
                        initiation);
                break;

            case R.id.delivery_duration_tv:
                showSpeedPicker();
                break;

            case R.id.delivery_target_tv:
                loadBuildingsInfo();
                break;

            case R.id.business_hour_tv:
                showBusinessHourPicker();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand rather than by layout id so the root view can be kept for the font and
        // popup anchoring.
        mParentV = LayoutInflater.from(this).inflate(R.layout.activity_apply_new_bee, null,
                        false);
        setContentView(mParentV);
        FontHelper.applyFont(this, mParentV, "fonts/Zhaimi-Medium.ttf");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mPswFirstEt = (EditText) findViewById(R.id.password_first_et);
        // Puts the cursor in the first form field on open.
        mPswFirstEt.requestFocus();

        mPswSecondEt = (EditText) findViewById(R.id.password_second_et);

        mGenderRg = (RadioGroup) findViewById(R.id.gender_choice_rg);

        mIdCardNumEt =  (EditText) findViewById(R.id.id_card_et);
        mStuCardNumEt = (EditText) findViewById(R.id.stu_card_et);

        mAliAccountEt = (EditText) findViewById(R.id.ali_account_et);
        mAliNameEt = (EditText) findViewById(R.id.ali_name_et);

        mStoreNameEt = (EditText) findViewById(R.id.store_name_et);
        mDeliveryStartEt = (EditText) findViewById(R.id.delivery_start_et);

        mDeliveryTargetTv = (TextView) findViewById(R.id.delivery_target_tv);
        mDeliveryTargetTv.setOnClickListener(this);

        mBusinessHourTv = (TextView) findViewById(R.id.business_hour_tv);
        mBusinessHourTv.setOnClickListener(this);

        mDeliveryDurationTv = (TextView) findViewById(R.id.delivery_duration_tv);
        mDeliveryDurationTv.setOnClickListener(this);

        TextView sendApplyTv = (TextView) findViewById(R.id.confirm_and_open_tv);
        sendApplyTv.setOnClickListener(this);

        mBuildingsApi = APIServiceGenerator.generate(StoreCloseAPI.class, this);
    }

    private void loadBuildingsInfo() {
        // Reuses the cached list so later taps show the picker without another request.
        if (mAreas.size() != 0) {
            showBuildingPicker(mAreas);
            return;
        }
        // The progress dialog cannot be cancelled, so the user stays blocked until one of the
        // callbacks dismisses it.
        final MaterialDialog dialog = new MaterialDialog.Builder(ApplyNewBeeActivity.this)
                .content("加载楼栋信息")
                .cancelable(false)
                .progress(true, 0)
                .build();
        dialog.show();
        mBuildingsApi.getBuilding(new retrofit.Callback<DistrictsWrap>() {
            @Override
            public void success(DistrictsWrap districtsWrap, Response response) {
                dialog.dismiss();
                // A server-side failure shows the server's message and leaves the cache as it was,
                // so the next tap asks again.
                if (!districtsWrap.isSuccess()) {
                    ShowUtils.show(districtsWrap.getData().getError());
                    return;
                }
                // Clearing before adding keeps a reload from duplicating entries.
                mAreas.clear();
                mAreas.addAll(districtsWrap.getData().getArea());
                showBuildingPicker(mAreas);
            }

            @Override
            public void failure(RetrofitError error) {
                dialog.dismiss();
                // Failure leaves mAreas empty, so tapping the field again retries the request.
                ShowUtils.show("获取楼栋信息出错,请点击重试");
                dialog.dismiss();
            }
        });
    }

    private void showBuildingPicker(List<AreaEntity> areas) {
        // Flattens every area's buildings into one list of labels; area "A" with building "3#"
        // gives "A-3#", the same form parseBuildingId rebuilds to find the id.
        final List<String> buildingNames = new ArrayList<>();
        for (AreaEntity area : areas) {
            String areaPre = area.getName();
            for (SubDistrictEntity building : area.getSubDistrict()) {
                buildingNames.add(generalTwoString(areaPre, building.getName()));
            }
        }
        ItemPopupWindowHelper.from(ApplyNewBeeActivity.this)
                .initParentView(mParentV)
                .initTitle("选择供应楼栋")
                .initDisplayNums(buildingNames)
                .initOnSubmitClick(new ItemPopupWindowHelper.OnSubmitButtonClicked() {
                    @Override
                    public void onSubmitButtonClicked(View view, String selectedResult) {
                        // The chosen label is stored as display text and converted back to an id
                        // only on submit.
                        mDeliveryTargetTv.setText(selectedResult);
                    }
                })
                .build();
    }

    private void showSpeedPicker() {
        ItemPopupWindowHelper.from(ApplyNewBeeActivity.this)
                .initParentView(mParentV)
                .initTitle("选择配送速度")
                .initDisplayNums(generalSpeed())
                .initOnSubmitClick(new ItemPopupWindowHelper.OnSubmitButtonClicked() {
                    @Override
                    public void onSubmitButtonClicked(View view, String selectedResult) {
                        // Stores text such as "25分钟", which onClick later strips back to a number.
                        mDeliveryDurationTv.setText(selectedResult);
                    }
                })
                .build();
    }

    // 动态生成各个速度值  0-100min
    private List<String> generalSpeed() {
        // Produces 101 entries, "0分钟" through "100分钟".
        List<String> speeds = new ArrayList<>();
        for (int i = 0; i <= 100; i++) {
            speeds.add(i + "分钟");
        }
        return speeds;
    }

    private void showBusinessHourPicker() {
        BusinessHourPopupHelper.from(ApplyNewBeeActivity.this)
                .initParentView(mParentV)
                .initOnSubmitClick(new BusinessHourPopupHelper.OnSubmitButtonClicked() {
                    @Override
                    public void onSubmitButtonClicked(View view, String startTime, String endTime) {
                        // A zero-length span is rejected and the field keeps its previous value.
                        if (TextUtils.equals(startTime, endTime)) {
                            ShowUtils.show("营业时间设置无效");
                            return;
                        }
                        // Stored as "start-end"; deliveryDetailInfo splits on the hyphen to
                        // recover both parts.
                        mBusinessHourTv.setText(generalTwoString(startTime, endTime));
                    }
                })
                .build();
    }

    private void deliveryDetailInfo(String pswFirst, String pswSecond, boolean isMan,
                                    String idCardNum, String stuCardNum, String aliPayAccount,
                                    String realName, String storeName, String buildingSelect,
                                    String businessHour, int speed, float initiation) {
        // Blocks the screen until the submission callback dismisses it.
        final MaterialDialog dialog = new MaterialDialog.Builder(ApplyNewBeeActivity.this)
                .content("提交开店信息")
                .cancelable(false)
                .progress(true, 0)
                .build();
        dialog.show();

        NewBee newBee = new NewBee();
        newBee.setOnePassword(pswFirst);
        newBee.setTwoPassword(pswSecond);
        newBee.setGender(isMan);
        newBee.setIdNum(idCardNum);
        newBee.setStudentID(stuCardNum);
        newBee.setAlipayAccount(aliPayAccount);
        newBee.setReceiveName(realName);
        newBee.setStoreName(storeName);
        newBee.setDeliveryInitiation(initiation);
        // Depends on mAreas still holding the list the label was picked from; with no match this
        // is -1 and is sent as is.
        int buildingId = parseBuildingId(buildingSelect);
        ShowUtils.logI(TAG, String.valueOf(buildingId));
        newBee.setBindBuildingId(buildingId);
        // Takes the text before and after the first hyphen; a value such as "08:00-22:00" becomes
        // "1970-01-01 08:00:00" and "1970-01-01 22:00:00".
        newBee.setBeginOnStoreTime(parseTime(businessHour.split("-")[0]));
        newBee.setEndOnStoreTime(parseTime(businessHour.split("-")[1]));
        newBee.setDeliverySpend(speed);

        MerchantAPI merchantAPI = APIServiceGenerator.generate(MerchantAPI.class,
                ApplyNewBeeActivity.this);
        merchantAPI.applyAsNewBee(newBee, new retrofit.Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                dialog.dismiss();

                // On acceptance the app moves to LaunchScreenActivity and finishes this form, so
                // Back does not return to it.
                if (commonWrap.isSuccess()) {
                    startActivity(new Intent(ApplyNewBeeActivity.this,
                            LaunchScreenActivity.class));
                    finish();
                } else {
                    // A rejected application shows the server's message and keeps the form filled
                    // in for correction.
                    ShowUtils.show(commonWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dialog.dismiss();
                // A network failure also keeps the form, so the user can submit again.
                ShowUtils.show(R.string.net_error_message);
                ShowUtils.logE(TAG, error.getMessage());
            }
        });

    }

    /**
     * from string like xxxx-xx#, find the building whose area and building name match it
     * @param buildingSelect building select string
     * @return the building id to be setup, or -1 if none matches
     */
    private int parseBuildingId(String buildingSelect) {
        // Linear scan that returns the first match, so if two buildings give the same label the
        // first one's id wins.
        for (AreaEntity area : mAreas) {
            for (SubDistrictEntity buildingEntity : area.getSubDistrict()) {
                ShowUtils.logI(TAG, buildingEntity.getName());
                if (TextUtils.equals(generalTwoString(area.getName(), buildingEntity.getName()),
                        buildingSelect)) {
                    return buildingEntity.getId();
                }
            }
        }
        return -1;
    }

    private String parseTime(String dateTimeString) {
        // Anchors a time of day to a fixed date and adds seconds, for example "08:00" becomes
        // "1970-01-01 08:00:00".
        return "1970-01-01 " + dateTimeString + ":00";
    }

    private String generalTwoString(String firstStr, String secondStr) {
        // Shared joiner for building labels and business-hour text, which keeps the label format
        // and the hyphen split in deliveryDetailInfo consistent.
        return firstStr + "-" + secondStr;
    }

    @Override
    public String getPageTitle() {
        // Title text supplied to BaseActivity for this page.
        return "申请开店";
    }

    @Override
    public int getPageId() {
        return 32;
    }
}
