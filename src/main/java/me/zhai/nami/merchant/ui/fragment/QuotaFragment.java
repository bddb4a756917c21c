/*
 * Runs a form for creating a red-packet subsidy. Tapping a row opens a full-screen popup anchored
 * to the bottom, showing either a NumberPicker over preset choices or a free-text box for the
 * activity intro. The chosen value is written into that row's TextView. Those TextViews are the
 * form's only state: confirm reads them back, validates each one, builds a Subsidy and posts it
 * through RedPacketsAPI. On success it clears the form and opens BonusRecordsActivity. onCreate
 * must fill the option and title maps before any popup opens.
 */
package me.zhai.nami.merchant.ui.fragment;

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

import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.RedPacketsAPI;
import me.zhai.nami.merchant.datamodel.BonusCreateResultWrap;
import me.zhai.nami.merchant.datamodel.Subsidy;
import me.zhai.nami.merchant.ui.activity.BonusRecordsActivity;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QuotaFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = QuotaFragment.class.getSimpleName();

    /**
     * These constants are the shared keys for bonusSettingMap, titleMap, showNumPicker and
     * echoView. TYPEATYINTR has a title but no option array, and that absence is what selects the
     * text-entry popup.
     */
    private static final int TYPEFACEVALUE = 0;
    private static final int TYPEUSELIMIT = 1;
    private static final int TYPENUM = 2;
    private static final int TYPEFETCHLIMIT = 3;
    private static final int TYPELIFETIME = 4;
    private static final int TYPEUSECODITION = 5;
    private static final int TYPEATYINTR = 6;

    @InjectView(R.id.bonus_activity_name)
    EditText bonusActname;
    @InjectView(R.id.bonus_face_value)
    View bonusFaceValue;
    @InjectView(R.id.bonus_face_value_content)
    TextView bonusFaceValuesContent;
    @InjectView(R.id.bonus_use_limit)
    View bonusUseLimit;
    @InjectView(R.id.bonus_use_limit_content)
    TextView bonusLimitContent;
    @InjectView(R.id.bonus_activity_intro)
    View bonusActivityIntro;
    @InjectView(R.id.bonus_activity_intro_content)
    TextView bonusActivityIntroContent;
    @InjectView(R.id.bonus_num)
    View bonusNum;
    @InjectView(R.id.bonus_num_content)
    TextView bonusNumContent;
    @InjectView(R.id.bonus_total)
    TextView bonusTotal;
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

    /**
     * Maps each picker type to the labels it shows. Picker index i both displays and returns
     * array[i], so order here is the order on screen.
     */
    private Map<Integer, String[]> bonusSettingMap = new HashMap<>();
    /**
     * Maps each type to the popup's title text.
     */
    private Map<Integer, String> titleMap = new HashMap<>();

    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bonusSettingMap.put(TYPEFACEVALUE, new String[] {"1", "2", "5", "10", "20", "50"});
        bonusSettingMap.put(TYPEUSELIMIT, new String[] {"不限金额", "5", "10", "50", "100", "200"});
        // formatIntegerString(1, 10) yields "1" through "10", ten entries.
        bonusSettingMap.put(TYPENUM, formatIntegerString(1, 10));
        bonusSettingMap.put(TYPEFETCHLIMIT, new String[] {"不限", "1", "2"});
        // Gives thirty day choices, "1" to "30".
        bonusSettingMap.put(TYPELIFETIME, formatIntegerString(1, 30));
        bonusSettingMap.put(TYPEUSECODITION, new String[] {"所有用户", "仅新用户"});

        titleMap.put(TYPEFACEVALUE, "红包面值");
        titleMap.put(TYPEUSELIMIT, "满多少可用");
        titleMap.put(TYPENUM, "红包个数");
        titleMap.put(TYPEFETCHLIMIT, "每人每天显领");
        titleMap.put(TYPELIFETIME, "有限期");
        titleMap.put(TYPEUSECODITION, "使用条件");
        titleMap.put(TYPEATYINTR, "活动简介");
    }

    /**
     * Builds an inclusive range of decimal strings. For example, low=2 and high=4 gives length
     * 4-2+1=3 and the result ["2","3","4"]. When low > high it returns null instead of an empty
     * array.
     */
    private String[] formatIntegerString(int low, int high) {
        if (low > high) {
            return null;
        }
        int length = high - low  + 1;
        String[] result = new String[length];
        for (int i = 0; i < length; i ++) {
            result[i] = String.valueOf(low + i);
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept because showNumPicker anchors popups to it and onActivityCreated
        // applies the font to it.
        view = inflater.inflate(R.layout.fragment_quota, container, false);
        ButterKnife.inject(this, view);

        bonusFaceValue.setOnClickListener(this);
        bonusUseLimit.setOnClickListener(this);
        bonusNum.setOnClickListener(this);
        bonusLifeTime.setOnClickListener(this);
        bonusUseCondition.setOnClickListener(this);
        bonusConfirm.setOnClickListener(this);
        bonusActivityIntro.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The font is applied here because the view field is only set once onCreateView has run.
        FontHelper.applyFont(getActivity(), view, "fonts/Zhaimi-Medium.ttf");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Row ids map one-to-one onto TYPE constants. The confirm branch validates fields in
        // on-screen order and returns at the first empty one with a prompt, so no request is sent.
        switch (v.getId()) {
            case R.id.bonus_activity_intro:
                showNumPicker(TYPEATYINTR);
                break;
            case R.id.bonus_face_value:
                showNumPicker(TYPEFACEVALUE);
                break;
            case R.id.bonus_use_limit:
                showNumPicker(TYPEUSELIMIT);
                break;
            case R.id.bonus_num:
                showNumPicker(TYPENUM);
                break;
            case R.id.bonus_use_condition:
                showNumPicker(TYPEUSECODITION);
                break;
            case R.id.bonus_life_time:
                showNumPicker(TYPELIFETIME);
                break;
            case R.id.bonus_confirm:
                //提交数据
                String subsidyName = bonusActname.getText().toString().trim();
                if(TextUtils.isEmpty(subsidyName)) {
                    ShowUtils.show("请设置活动名称");
                    return;
                }
                String bonusDesc = bonusActivityIntroContent.getText().toString().trim();
                if(TextUtils.isEmpty(bonusDesc)) {
                    ShowUtils.show("请设置活动简介");
                    return;
                }
                String faceValueString = bonusFaceValuesContent.getText().toString().trim();
                if(TextUtils.isEmpty(faceValueString)) {
                    ShowUtils.show("请设置红包面值");
                    return;
                }
                // The face value comes from the preset digit strings, so parsing as a double
                // succeeds for picker-set values.
                double gitAmount = Double.parseDouble(faceValueString);
                String limitString = bonusLimitContent.getText().toString().trim();
                if(TextUtils.isEmpty(limitString)) {
                    ShowUtils.show("请设置红包满减条件");
                    return;
                }
                // The no-limit label becomes 0.0, and any other choice is parsed as a number.
                double passAmount = parseLimitString(limitString);
                String splitNumString = bonusNumContent.getText().toString().trim();
                if(TextUtils.isEmpty(splitNumString)) {
                    ShowUtils.show("请设置红包数量");
                    return;
                }
                int splitNumber = Integer.parseInt(splitNumString);
                // Here the empty check is done by the -1 result, since parseString returns -1 for
                // an empty or unknown label.
                int useCondition = parseString(bonusUseConditionContent.getText().toString().trim());
                if(useCondition == -1) {
                    ShowUtils.show("请设置使用条件");
                    return;
                }
                String lifeTimeString = bonusLifeTimeContent.getText().toString().trim();
                if(TextUtils.isEmpty(lifeTimeString)) {
                    ShowUtils.show("请设置红包有效期");
                    return;
                }

                // Re-reads the same TextView already checked as non-empty in lifeTimeString.
                int effectiveDays = Integer.parseInt(bonusLifeTimeContent.getText().toString().trim());
                Subsidy subsidy = new Subsidy(1);
                subsidy.setName(subsidyName);
                subsidy.setBonusDesc(bonusDesc);
                subsidy.setGitAmount(gitAmount);
                subsidy.setPassAmount(passAmount);
                subsidy.setSplitNumber(splitNumber);
                // The sum is computed from the double face value, not taken from the displayed
                // total. For example, 5 × 10 sends 50.0.
                subsidy.setSumAmount(splitNumber * gitAmount);
                subsidy.setEffectiveDays(effectiveDays);
                subsidy.setUseCondition(useCondition);

                RedPacketsAPI redPacketsAPI = APIServiceGenerator.generate(RedPacketsAPI.class, getActivity());
                // The call is asynchronous. success also covers server-side rejection, where
                // isSuccess is false and the server's error text is shown instead.
                redPacketsAPI.createRedPockets(subsidy, new Callback<BonusCreateResultWrap>(){
                    @Override
                    public void success(BonusCreateResultWrap bonusCreateResultWrap, Response response) {
                        if(!bonusCreateResultWrap.isSuccess()) {
                            ShowUtils.show(bonusCreateResultWrap.getData().getError());
                        } else {
                            ShowUtils.show("红包生成成功");
                            // The form is cleared before the activity check, so fields reset even
                            // when no records screen opens.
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
                        // Network or HTTP failures keep the form filled, so the user can resubmit
                        // as is.
                        ShowUtils.show("网络错误，请稍后重试");
                        ShowUtils.logE(TAG, error.getMessage());
                    }
                });


                break;
        }
    }

    /**
     * Empties every content field. The recompute at the end then sees blank strings and shows "$
     * 0".
     */
    private void clearAll() {
        bonusActname.setText("");
        bonusActivityIntroContent.setText("");
        bonusFaceValuesContent.setText("");
        bonusLimitContent.setText("");
        bonusNumContent.setText("");
        bonusLifeTimeContent.setText("");
        bonusUseConditionContent.setText("");

        notifyBonusTotal();
    }

    /**
     * Maps the use-condition label to the code sent to the server: the new-users-only label gives
     * 2, the all-users label gives 1, and anything else, including "", gives -1.
     */
    private int parseString(String trim) {
        int resultCode = -1;
        if(TextUtils.equals(trim, "仅新用户")) {
            resultCode = 2;
        } else if(TextUtils.equals(trim, "所有用户")) {
            resultCode = 1;
        }
        return resultCode;
    }

    /**
     * The no-limit label maps to 0.0. Otherwise the text must be numeric, as the picker presets
     * are.
     */
    private double parseLimitString(String limitString) {
        double result;
        if(TextUtils.equals(limitString, "不限金额")) {
            result = 0.0;
        } else {
            result = Double.parseDouble(limitString);
        }
        return result;
    }

    /**
     * Builds a new focusable PopupWindow on every call. Tapping the outer popup_parent layout
     * dismisses it. The TYPE argument picks both the title and the input mode.
     */
    public void showNumPicker(final int TYPE) {
        String title = titleMap.get(TYPE);
        final String[] displayArray = bonusSettingMap.get(TYPE);
        View popupWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_item_menu, null);
        final PopupWindow itemMenuPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        FontHelper.applyFont(getActivity(), popupWindowView, "fonts/Zhaimi-Medium.ttf");

        TextView itemMenuSubmit = (TextView) popupWindowView.findViewById(R.id.item_menu_submit);
        TextView popupTitle = (TextView) popupWindowView.findViewById(R.id.popup_title);
        popupTitle.setText(title);
        final EditText editTextPrice = (EditText) popupWindowView.findViewById(R.id.edit_price);
        final NumberPicker numberPicker = (NumberPicker) popupWindowView.findViewById(R.id.dialog_with_number_picker_picker);
        LinearLayout popupParentLayout = (LinearLayout) popupWindowView.findViewById(R.id.popup_parent);
        popupParentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemMenuPopupWindow.dismiss();
            }
        });

        itemMenuPopupWindow.setOutsideTouchable(false);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        ColorDrawable dw = new ColorDrawable(0);
        itemMenuPopupWindow.setBackgroundDrawable(dw);
        // Shown over the fragment's root at the bottom; view must already be set by onCreateView.
        itemMenuPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        if(TYPE != TYPEATYINTR) {
            editTextPrice.setVisibility(View.GONE);
            numberPicker.setVisibility(View.VISIBLE);
            // The range 0..length-1 matches displayArray, so getValue() is always a valid index
            // into it. For example, the face-value list of 6 gives a max of 5.
            numberPicker.setMinValue(0);
            numberPicker.setMaxValue(displayArray.length - 1);
            numberPicker.setDisplayedValues(displayArray);
            numberPicker.setWrapSelectorWheel(true);

            // Blocking descendant focus stops the picker's inner text field from taking focus and
            // opening the keyboard.
            numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            itemMenuSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemMenuPopupWindow.dismiss();
                    // The label itself, not the index, is echoed, and confirm later parses these
                    // labels.
                    echoView(TYPE, displayArray[numberPicker.getValue()]);
                }
            });
        } else {
            editTextPrice.setVisibility(View.VISIBLE);
            numberPicker.setVisibility(View.GONE);

            // Prefills with the current intro, so reopening edits the previous text instead of
            // starting blank.
            editTextPrice.setText(bonusActivityIntroContent.getText().toString().trim());

            itemMenuSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The 40-character limit is checked on the untrimmed text, while confirm trims
                    // it later.
                    String atyIntro = editTextPrice.getText().toString();
                    if(TextUtils.isEmpty(atyIntro)) {
                        ShowUtils.show("请输入活动简介");
                    } else if(atyIntro.length() > 40) {
                        ShowUtils.show("活动简介不能超过四十个字符");
                    } else {
                        itemMenuPopupWindow.dismiss();
                        echoView(TYPE, atyIntro);
                    }
                }
            });
        }


    }

    /**
     * Writes a picked value into its row. Only face value and count feed the total, so only those
     * two cases recompute it. TYPEFETCHLIMIT has no case and is ignored.
     */
    private void echoView(int TYPE, String result) {
        switch (TYPE) {
            case TYPEFACEVALUE:
                bonusFaceValuesContent.setText(result);
                notifyBonusTotal();
                break;
            case TYPEUSELIMIT:
                bonusLimitContent.setText(result);
                break;
            case TYPENUM:
                bonusNumContent.setText(result);
                notifyBonusTotal();
                break;
            case TYPELIFETIME:
                bonusLifeTimeContent.setText(result);
                break;
            case TYPEUSECODITION:
                bonusUseConditionContent.setText(result);
                break;
            case TYPEATYINTR:
                bonusActivityIntroContent.setText(result);
                break;
        }
    }

    /**
     * Shows "$ 0" until both face value and count are set, and otherwise shows their product. For
     * example, face "20" and count "3" give 60, shown as "$ 60".
     */
    private void notifyBonusTotal() {
        String gitAmountString = bonusFaceValuesContent.getText().toString().trim();
        String splitNumString = bonusNumContent.getText().toString().trim();
        if(TextUtils.isEmpty(gitAmountString) || TextUtils.isEmpty(splitNumString)) {
            bonusTotal.setText("$ 0");
            return;
        }

        double gitAmount = Double.parseDouble(gitAmountString);
        int splitNumber = Integer.parseInt(splitNumString);
        // The cast applies to gitAmount alone, so this is integer multiplication on the truncated
        // face value.
        int total = (int) gitAmount * splitNumber;
        bonusTotal.setText("$ " + total);

    }
}
