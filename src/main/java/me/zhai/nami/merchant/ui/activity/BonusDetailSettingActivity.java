/*
 * The list of types from the intent is handed to StickyListAdapter, and this activity keeps the
 * same instance. The adapter's three click callbacks each route to showNumPicker with a type code
 * and the row position. The picker's submit callback writes the converted value into that list
 * element in place, then tells the adapter to redraw. Confirm reads the same edited list, so it
 * returns exactly what the adapter shows.
 */
package me.zhai.nami.merchant.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.StoreSubsidyDetail;
import me.zhai.nami.merchant.helpers.numberpickerhelper.ItemPopupWindowHelper;
import me.zhai.nami.merchant.ui.adapter.StickyListAdapter;
import me.zhai.nami.merchant.ui.fragment.RandomBonusFragment;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.StringFormatUtils;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Sets face value, count and use limit (满多少可用, "不限" for none) of each type of a random
 * red-packet campaign, one StickyListAdapter section per type. The types come in under
 * RandomBonusFragment.TYPEARRAYKEY; confirm returns them, all set, as RESULT_OK with the list
 * under "result".
 */
public class BonusDetailSettingActivity extends BaseActivity implements StickyListAdapter.OnBonusDetailItemClickListener {

    /**
     * These codes double as indices into TITLES, so their order must stay in step with it: 0 face
     * value, 1 count, 2 use limit.
     */
    private static final int TYPEFACEVALUE = 0;
    private static final int TYPENUM = 1;
    private static final int TYPEUSELIMIT = 2;

    /**
     * Picker options as strings. On submit they go through StringFormatUtils.convertString, so
     * every entry here must be a string that method accepts, "不限" included.
     */
    private static final String[] FACE_VALUES = {"1", "2", "5", "10", "20", "50"};
    private static final String[] USE_LIMITS = {"不限", "5", "10", "50", "100", "200"};
    private static final String[] TITLES = {"红包面值", "红包个数", "满多少可用"};

    /**
     * Shared with the adapter. Picker edits mutate its elements directly, so nothing is copied
     * back before the result is returned.
     */
    private ArrayList<StoreSubsidyDetail> bonusTypeList;
    private StickyListAdapter adapter;
    private View parentV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentV = LayoutInflater.from(this).inflate(R.layout.activity_bonus_detail_setting, null);
        FontHelper.applyFont(this, parentV, "fonts/Zhaimi-Medium.ttf");
        setContentView(parentV);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Confirm calls size() on this list, so callers must always pass the extra.
        bonusTypeList = getIntent().getParcelableArrayListExtra(RandomBonusFragment.TYPEARRAYKEY);
        StickyListHeadersListView listView = (StickyListHeadersListView) findViewById(R.id.bonus_detail_list);
        adapter = new StickyListAdapter(this, bonusTypeList);
        adapter.setOnBonusDetailItemClickListener(this);
        listView.setAdapter(adapter);

        Button confirm = (Button) findViewById(R.id.bonus_detail_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the types in list order and stops at the first one not prepared. The
                // message is 1-based: if the element at index 0 is unprepared, it reads
                // "请设置红包1的信息".
                for (int i = 0; i < bonusTypeList.size(); i++) {
                    if (!bonusTypeList.get(i).isPrepared()) {
                        ShowUtils.show("请设置红包" + (i + 1) + "的信息");
                        return;
                    }
                }
                Intent result = new Intent();
                // The whole edited list goes back under "result" with RESULT_OK. Leaving by the up
                // arrow returns no data.
                result.putParcelableArrayListExtra("result", bonusTypeList);
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });
    }

    @Override
    public void onFaceValueClick(View view, int position) {
        showNumPicker(TYPEFACEVALUE, position);
    }

    @Override
    public void onQuantityClick(View view, int position) {
        showNumPicker(TYPENUM, position);
    }

    @Override
    public void onUseLimitClick(View view, int position) {
        showNumPicker(TYPEUSELIMIT, position);
    }

    /**
     * The same bottom picker the item screen uses; the picked option is written into the type at
     * position and the list redrawn.
     */
    private void showNumPicker(final int type, final int position) {
        // Picks the options for the picker. The count options are built on each open by
        // StringFormatUtils.formatIntegerString(1, 10), not taken from a constant.
        final String[] displayArray;
        if (type == TYPEFACEVALUE) {
            displayArray = FACE_VALUES;
        } else if (type == TYPENUM) {
            displayArray = StringFormatUtils.formatIntegerString(1, 10);
        } else {
            displayArray = USE_LIMITS;
        }
        ItemPopupWindowHelper.from(this)
                .initParentView(parentV)
                .initTitle(TITLES[type])
                .initDisplayNums(displayArray)
                .initOnSubmitClick(new ItemPopupWindowHelper.OnSubmitButtonClicked() {
                    @Override
                    public void onSubmitButtonClicked(View parentView, String result) {
                        // type and position are captured as finals, so the value lands in the row
                        // and field that opened the picker. Face value goes to setGitAmount, count
                        // to setCount, and use limit to setPassAmount.
                        double value = StringFormatUtils.convertString(result);
                        StoreSubsidyDetail detail = bonusTypeList.get(position);
                        if (type == TYPEFACEVALUE) {
                            detail.setGitAmount(value);
                        } else if (type == TYPENUM) {
                            detail.setCount(value);
                        } else {
                            detail.setPassAmount(value);
                        }
                        // Without this, the section keeps showing the old value even though the
                        // list element has changed.
                        adapter.notifyDataSetChanged();
                    }
                })
                .build();
    }

    @Override
    public String getPageTitle() {
        return "红包种类设置";
    }

    @Override
    public int getPageId() {
        return 0;
    }
}
