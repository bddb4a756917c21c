/*
 * Builds a form for creating a random red-packet campaign and posts it as a Subsidy through
 * RedPacketsAPI when confirmed. Pick lists and a short text editor in a popup fill read-only
 * content fields, and a separate detail screen sets the count and amount for each bonus type.
 * bonusTypeArrayList is the shared state: echoView resizes it when the type count changes,
 * onActivityResult replaces it with the edited list, and refreshBonusInfo derives the displayed
 * total count and amount from it. The type count must be picked before the detail screen opens. A
 * successful create runs clearAll before opening the records screen.
 */
package me.zhai.nami.merchant.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.RedPacketsAPI;
import me.zhai.nami.merchant.datamodel.BonusCreateResultWrap;
import me.zhai.nami.merchant.datamodel.StoreSubsidyDetail;
import me.zhai.nami.merchant.datamodel.Subsidy;
import me.zhai.nami.merchant.ui.activity.BonusDetailSettingActivity;
import me.zhai.nami.merchant.ui.activity.BonusRecordsActivity;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.StringFormatUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RandomBonusFragment extends Fragment implements View.OnClickListener {

    /**
     * Extra key under which the detail screen receives the list. The edited list comes back under
     * "result" instead.
     */
    public static final String TYPEARRAYKEY = "TYPEARRAYKEY";
    /**
     * Picker kinds serve as keys into bonusSettingMap and titleMap and as the TYPE passed to
     * showNumPicker and echoView. TYPEATYINTR has a title but no choice list, because it uses a
     * text box.
     */
    private static final int TYPEFACEVALUE = 0;
    private static final int TYPEMAX = 1;
    private static final int TYPENUM = 2;
    private static final int TYPEFETCHLIMIT = 3;
    private static final int TYPELIFETIME = 4;
    private static final int TYPEUSECODITION = 5;
    private static final int TYPEATYINTR = 6;
    private static final String TAG = RandomBonusFragment.class.getSimpleName();
    /**
     * Request code matched in onActivityResult to pick out the detail screen's reply.
     */
    private static final int DETAILSETTINGCODE = 1;
    @InjectView(R.id.bonus_activity_name)
    EditText bonusActname;

    @InjectView(R.id.bonus_face_value_setting)
    View bonusFaceValueSettings;

    @InjectView(R.id.bonus_num)
    View bonusNum;
    @InjectView(R.id.bonus_num_content)
    TextView bonusNumContent;

    @InjectView(R.id.bonus_activity_intro)
    View bonusAtyIntro;
    @InjectView(R.id.bonus_activity_intro_content)
    TextView bonusAtyIntroContent;

    @InjectView(R.id.bonus_total)
    TextView bonusTotal;
    //红包种类
    @InjectView(R.id.bonus_type_num)
    View bonusTypeNum;
    @InjectView(R.id.bonus_type_num_content)
    TextView bonusTypeNumContent;

    @InjectView(R.id.bonus_use_condition)
    View bonusUseCondition;
    @InjectView(R.id.bonus_use_condition_content)
    TextView bonusUseConditionContent;

    @InjectView(R.id.bonus_life_time)
    View bonusLifeTime;
    @InjectView(R.id.bonus_life_time_content)
    TextView bonusLifeTimeContent;

    @InjectView(R.id.bonus_confirm)
    Button bonusConfirm;

    private View view;
    /**
     * Choice labels for each picker kind. The NumberPicker selects by index, so the order here
     * decides which label sits at each position.
     */
    private Map<Integer, String[]> bonusSettingMap = new HashMap<>();
    private Map<Integer, String> titleMap = new HashMap<>();

    /**
     * Holds one entry per bonus type, so its size is the chosen type count. Each entry's count and
     * amount feed refreshBonusInfo and the request body. onActivityResult replaces the whole
     * object, so references to an older list go stale.
     */
    private ArrayList<StoreSubsidyDetail> bonusTypeArrayList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bonusSettingMap.put(TYPEFACEVALUE, new String[]{"1", "2", "5", "10", "20", "50"});
        bonusSettingMap.put(TYPENUM, StringFormatUtils.formatIntegerString(1, 10));
        bonusSettingMap.put(TYPEMAX, StringFormatUtils.formatIntegerString(1, 5));
        // This list mixes a word with numbers, so its labels could not be read back through
        // parseInt.
        bonusSettingMap.put(TYPEFETCHLIMIT, new String[]{"不限", "1", "2"});
        /*
        领取有效期／天，1-30
         */
        bonusSettingMap.put(TYPELIFETIME, StringFormatUtils.formatIntegerString(1, 30));
        /*
        使用条件
         */
        bonusSettingMap.put(TYPEUSECODITION, new String[]{"所有用户", "仅新用户"});
        // Titles shown in the popup header, looked up by the same kind keys as the choice lists.
        titleMap.put(TYPEFACEVALUE, "红包面值");
        titleMap.put(TYPENUM, "红包个数");
        titleMap.put(TYPEMAX, "红包种类");
        titleMap.put(TYPEFETCHLIMIT, "每人每天显领");
        titleMap.put(TYPELIFETIME, "有限期");
        titleMap.put(TYPEUSECODITION, "使用条件");
        titleMap.put(TYPEATYINTR, "活动简介");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is kept because onActivityCreated applies the font to it and showNumPicker
        // anchors every popup to it.
        view = inflater
                .inflate(R.layout.fragment_random_bonus, container, false);
        ButterKnife.inject(this, view);

        // Each row routes through onClick by view id. bonusActname is an EditText typed into
        // directly, so it gets no listener.
        bonusFaceValueSettings.setOnClickListener(this);
        bonusNum.setOnClickListener(this);
        bonusTypeNum.setOnClickListener(this);
        bonusLifeTime.setOnClickListener(this);
        bonusUseCondition.setOnClickListener(this);
        bonusConfirm.setOnClickListener(this);
        bonusAtyIntro.setOnClickListener(this);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Applies the font to the whole inflated tree once the view exists, covering every text
        // view in the layout.
        FontHelper.applyFont(getActivity(), view, "fonts/Zhaimi-Medium.ttf");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bonus_activity_intro:
                showNumPicker(TYPEATYINTR);
                break;
            case R.id.bonus_use_condition:
                showNumPicker(TYPEUSECODITION);
                break;
            case R.id.bonus_life_time:
                showNumPicker(TYPELIFETIME);
                break;
            case R.id.bonus_confirm:
                // Checks run in form order and stop at the first problem with a toast, so each tap
                // shows at most one message.
                String subsidyName = bonusActname.getText().toString().trim();
                if (TextUtils.isEmpty(subsidyName)) {
                    ShowUtils.show("请输入活动名称");
                    return;
                }
                String bonusDesc = bonusAtyIntroContent.getText().toString().trim();
                if (TextUtils.isEmpty(bonusDesc)) {
                    ShowUtils.show("请输入活动简介");
                    return;
                }
                // refreshBonusInfo writes the summed count here, so 0 means no types or all counts
                // are zero. -1 means the text is empty, as it is right after clearAll.
                int splitNumber = parseInt(bonusNumContent.getText().toString().trim());
                if (splitNumber == -1 || splitNumber == 0) {
                    ShowUtils.show("红包信息不完整");
                    return;
                }
                int effectiveDays = parseInt(bonusLifeTimeContent.getText().toString().trim());
                if (effectiveDays == -1) {
                    ShowUtils.show("请设置红包有效期");
                    return;
                }
                int useCondition = parseUseCondition(bonusUseConditionContent.getText().toString().trim());
                if (useCondition == -1) {
                    ShowUtils.show("请设置使用条件");
                    return;
                }

                // The sum is recomputed from the list rather than read from bonusTotal, which
                // shows only the integer part.
                double sumAmount = refreshBonusInfo();
                Subsidy subsidy = new Subsidy(2);
                subsidy.setName(subsidyName);
                subsidy.setBonusDesc(bonusDesc);
                subsidy.setSumAmount(sumAmount);
                subsidy.setSplitNumber(splitNumber);
                subsidy.setEffectiveDays(effectiveDays);
                subsidy.setUseCondition(useCondition);
                subsidy.setDetails(bonusTypeArrayList);
                RedPacketsAPI redPacketsAPI = APIServiceGenerator.generate(RedPacketsAPI.class, getActivity());
                redPacketsAPI.createRedPockets(subsidy, new Callback<BonusCreateResultWrap>() {
                    @Override
                    public void success(BonusCreateResultWrap bonusCreateResultWrap, Response response) {

                        // When the server rejects the request, its error text is shown and the
                        // form stays filled, so the user can adjust and retry.
                        if (!bonusCreateResultWrap.isSuccess()) {
                            ShowUtils.show(bonusCreateResultWrap.getData().getError());
                        } else {
                            ShowUtils.show("创建红包成功");
                            clearAll();
                            // A screen left meanwhile opens no records.
                            if (getActivity() == null) {
                                return;
                            }
                            Intent intent = new Intent(getActivity(), BonusRecordsActivity.class);
                            intent.putExtra("HASNEWSHARE", true);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // For a network or conversion failure, a generic message goes to the user
                        // and the detail goes to the log. The form is kept.
                        ShowUtils.show("网络错误，请稍候重试");
                        ShowUtils.logE(TAG, error.getMessage());
                    }
                });
                break;
            case R.id.bonus_type_num:
                showNumPicker(TYPEMAX);

                break;
            case R.id.bonus_face_value_setting:

                // The detail screen edits existing entries, so the type count must be picked
                // first. An empty list would leave it nothing to edit.
                if (bonusTypeArrayList.size() == 0) {
                    ShowUtils.show("请先选择红包种类");
                    return;
                }
                Intent intent = new Intent(getActivity(), BonusDetailSettingActivity.class);
                intent.putParcelableArrayListExtra(TYPEARRAYKEY, bonusTypeArrayList);
                // The edited list returns through onActivityResult under DETAILSETTINGCODE.
                startActivityForResult(intent, DETAILSETTINGCODE);
                break;
            default:
                break;
        }
    }

    /**
     * The list is cleared first, so refreshBonusInfo writes "0" to the count and total.
     * bonusNumContent is then blanked afterwards, so the next confirm reads -1 there rather than
     * 0.
     */
    private void clearAll() {
        bonusTypeArrayList.clear();
        refreshBonusInfo();
        bonusActname.setText("");
        bonusAtyIntroContent.setText("");
        bonusTypeNumContent.setText("");
        bonusNumContent.setText("");
        bonusLifeTimeContent.setText("");
        bonusUseConditionContent.setText("");
    }

    /**
     * Maps the two use-condition labels to request codes 1 and 2. Any other text, including empty,
     * gives -1, which confirm treats as unset. These literals must match the labels stored in
     * bonusSettingMap for this kind.
     */
    private int parseUseCondition(String trim) {
        int result = -1;
        if (TextUtils.isEmpty(trim)) {
            result = -1;
        } else if (TextUtils.equals("所有用户", trim)) {
            result = 1;
        } else if (TextUtils.equals("仅新用户", trim)) {
            result = 2;
        }
        return result;
    }

    /**
     * Empty text gives -1 as the unset marker. Non-empty text goes to Integer.parseInt, which
     * throws NumberFormatException on anything but an integer.
     */
    private int parseInt(String trim) {
        int result;
        if (TextUtils.isEmpty(trim)) {
            result = -1;
        } else {
            result = Integer.parseInt(trim);
        }
        return result;
    }


    /**
     * Builds a fresh full-screen, focusable popup on each call, anchored at the bottom of the
     * fragment root. List kinds get a NumberPicker whose choice is passed to echoView, and the
     * intro kind gets a text box limited to 40 characters.
     */
    public void showNumPicker(final int TYPE) {
        String title = titleMap.get(TYPE);
        final String[] displayArray = bonusSettingMap.get(TYPE);
        View popupWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_item_menu, null);
        final PopupWindow itemMenuPopupWindow = new PopupWindow(popupWindowView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        FontHelper.applyFont(getActivity(), popupWindowView, "fonts/Zhaimi-Medium.ttf");
        TextView itemMenuSubmit = (TextView) popupWindowView.findViewById(R.id.item_menu_submit);
        TextView popupTitle = (TextView) popupWindowView.findViewById(R.id.popup_title);
        final EditText editTextPrice = (EditText) popupWindowView.findViewById(R.id.edit_price);
        final NumberPicker numberPicker = (NumberPicker) popupWindowView.findViewById(R.id.dialog_with_number_picker_picker);
        LinearLayout popupParentLayout = (LinearLayout) popupWindowView.findViewById(R.id.popup_parent);
        // Tapping the surrounding parent area closes the popup without applying any value.
        popupParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemMenuPopupWindow.dismiss();
            }
        });
        popupTitle.setText(title);
        itemMenuPopupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0);
        itemMenuPopupWindow.setBackgroundDrawable(dw);
        itemMenuPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        if (TYPE != TYPEATYINTR) {
            numberPicker.setVisibility(View.VISIBLE);
            editTextPrice.setVisibility(View.GONE);
            // The wheel works on indices 0 to length-1 and shows the labels through
            // setDisplayedValues. For example, the use-condition list has two labels, so the
            // maximum is 1; picking index 1 sends the second label to echoView, which
            // parseUseCondition later maps to 2.
            numberPicker.setMinValue(0);
            // Any kind reaching this branch needs an entry in bonusSettingMap, otherwise
            // displayArray is null here.
            numberPicker.setMaxValue(displayArray.length - 1);
            numberPicker.setDisplayedValues(displayArray);
            numberPicker.setWrapSelectorWheel(true);
            // Blocking descendant focus keeps the wheel's inner text field from taking keyboard
            // input, so values are chosen only by scrolling.
            numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            itemMenuSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemMenuPopupWindow.dismiss();
                    echoView(TYPE, displayArray[numberPicker.getValue()]);
                }
            });
        } else {
            numberPicker.setVisibility(View.GONE);
            editTextPrice.setVisibility(View.VISIBLE);
            // The current intro is prefilled so editing starts from it. The hint appears only when
            // there is no text yet.
            String input = bonusAtyIntroContent.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                editTextPrice.setHint("请输入四十字之内的活动简介");
            } else {
                editTextPrice.setText(input);
            }
            itemMenuSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is not trimmed here, so spaces count toward the 40-character limit.
                    // Confirm trims it later when building the request.
                    String result = editTextPrice.getText().toString();
                    if (TextUtils.isEmpty(result)) {
                        ShowUtils.show("请输入活动简介");
                    } else if (result.length() > 40) {
                        ShowUtils.show("活动简介过长，无法保存");
                    } else if (result.length() > 40) {
                        ShowUtils.show("活动简介过长，无法保存");
                    } else {
                        itemMenuPopupWindow.dismiss();
                        echoView(TYPE, result);
                    }
                }
            });
        }
    }

    /**
     * 显示值
     */
    private void echoView(int TYPE, String result) {
        // Only kinds whose label is stored in a content field are handled. Any other kind falls to
        // default and its value is dropped.
        switch (TYPE) {
            case TYPEMAX:
                bonusTypeNumContent.setText(result);
                // The type-count labels must be integers for this parse to succeed.
                int num = Integer.parseInt(result);
                // Picking the same count keeps the entries and their detail settings. A different
                // count, for example 3 changed to 2, replaces every entry with a blank
                // StoreSubsidyDetail, losing amounts set on the detail screen, and the totals are
                // recomputed.
                if (num != bonusTypeArrayList.size()) {
                    bonusTypeArrayList.clear();
                    for (int i = 0; i < num; i++) {
                        bonusTypeArrayList.add(new StoreSubsidyDetail());
                    }
                    refreshBonusInfo();
                }
                break;
            case TYPELIFETIME:
                bonusLifeTimeContent.setText(result);
                break;
            case TYPEUSECODITION:
                bonusUseConditionContent.setText(result);
                break;
            case TYPEATYINTR:
                bonusAtyIntroContent.setText(result);
                break;
            default:
                break;
        }
    }

    /**
     * 细节设置完成后
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK applies a change. Any other result keeps the current list untouched.
        if (requestCode == DETAILSETTINGCODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // The returned list replaces the field, so the entries edited on the detail
                    // screen become what confirm sends.
                    bonusTypeArrayList = data.getParcelableArrayListExtra("result");
                    refreshBonusInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sums getCount and getCount times getGitAmount over the list. For example, entries (3, 5.0)
     * and (2, 2.5) give count 5 and amount 20.0, shown as "5" and "20". The total text is cast to
     * int, so an amount of 12.5 shows as "12" while the returned 12.5 goes to setSumAmount.
     */
    private double refreshBonusInfo() {
        int totalNum = 0;
        double sumTotal = 0;
        for (StoreSubsidyDetail storeSubsidyDetail : bonusTypeArrayList) {
            totalNum += storeSubsidyDetail.getCount();
            sumTotal += storeSubsidyDetail.getCount() * storeSubsidyDetail.getGitAmount();
        }
        if (totalNum >= 0) {
            bonusNumContent.setText(String.valueOf(totalNum));
            bonusTotal.setText(String.valueOf(((int) sumTotal)));
        }
        return sumTotal;
    }
}
