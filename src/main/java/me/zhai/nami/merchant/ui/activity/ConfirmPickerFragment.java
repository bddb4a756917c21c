/*
 * Shows a bottom-anchored dialog with two non-wrapping wheels, one over the date strings and one
 * over the time-period strings of the ExpectTimeModel.DataEntity given to getInstance, and reports
 * the chosen pair as one string. The entity travels through the fragment arguments and is read
 * back in onCreateDialog, so the dialog is always built from the arguments. The listener must be
 * set with setOnDateHourSelectListener before the submit view is tapped, because the click handler
 * calls it directly.
 */
package me.zhai.nami.merchant.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.ExpectTimeModel;

public class ConfirmPickerFragment extends DialogFragment {
    private static final String TIME_TAG = "TIME_TAG";
    private ExpectTimeModel.DataEntity timeItem;
    private NumberPicker datePicker;
    private NumberPicker hourPicker;
    private OnDateHourSelectListener onDateHourSelectListener;

    /**
     * Stores the item as a Serializable argument under TIME_TAG; onCreateDialog reads it back from
     * there, so the fragment should be created through this method.
     */
    public static ConfirmPickerFragment getInstance(ExpectTimeModel.DataEntity item){
        ConfirmPickerFragment fragment=new ConfirmPickerFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable(TIME_TAG, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnDateHourSelectListener(OnDateHourSelectListener onDateHourSelectListener){
        this.onDateHourSelectListener=onDateHourSelectListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        timeItem=(ExpectTimeModel.DataEntity)getArguments().getSerializable(TIME_TAG);
        final Dialog dialog=new Dialog(getActivity(),R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_time_picker);
        dialog.setCanceledOnTouchOutside(true);
        Window window=dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.gravity= Gravity.BOTTOM;
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        datePicker=(NumberPicker)dialog.findViewById(R.id.date_number_picker);
        hourPicker=(NumberPicker)dialog.findViewById(R.id.hour_number_picker);
        // Each picker's range is 0 to size-1 and its labels are the list entries, so a picker
        // value is also an index into the array; three dates give values 0, 1 and 2. Each list
        // needs at least one entry for the max value to be valid.
        final String[] dates=new String[timeItem.getDate().size()];
        timeItem.getDate().toArray(dates);
        final String[] hours=new String[timeItem.getTimePeriod().size()];
        timeItem.getTimePeriod().toArray(hours);
        datePicker.setMinValue(0);
        datePicker.setMaxValue(dates.length-1);
        // With wrapping off, scrolling stops at the first and last entry instead of cycling round.
        datePicker.setWrapSelectorWheel(false);
        datePicker.setDisplayedValues(dates);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(hours.length-1);
        hourPicker.setWrapSelectorWheel(false);
        hourPicker.setDisplayedValues(hours);
        TextView submitTv=(TextView)dialog.findViewById(R.id.item_menu_submit);
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final arrays captured here are the ones the pickers were built from. Picking
                // the second date and the first period gives dates[1] + " " + hours[0].
                String dateSelect=dates[datePicker.getValue()];
                String hourSelect=hours[hourPicker.getValue()];
                String result=dateSelect+" "+hourSelect;
                onDateHourSelectListener.onDateHourSet(result);
                dialog.dismiss();
            }
        });
        return dialog;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface OnDateHourSelectListener{
        void onDateHourSet(String timeString);
    }
}
