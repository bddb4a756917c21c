/*
 * Shows a full-screen popup with two number pickers for choosing a start time and an end time in
 * half-hour steps, and hands the chosen labels to a callback. from() returns a builder.
 * initParentView must be called before build(), because build() anchors the window on that view.
 * initOnSubmitClick must be called as well, because submit calls the listener without a null
 * check. build() creates the time labels, inflates the layout and sets up both pickers, then shows
 * the window at the bottom and only then wires the submit button. Both pickers start at index 0,
 * so "00:00" is preselected in each.
 */
package me.zhai.nami.merchant.helpers.numberpickerhelper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.utils.FontHelper;

public class BusinessHourPopupHelper {

    public static PopupWindowBuilder from(Context context) {
        return new PopupWindowBuilder(context);
    }

    public static class PopupWindowBuilder {
        private Context context;
        private View parentView;

        private OnSubmitButtonClicked onSubmitButtonClicked;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder initParentView(View view) {
            this.parentView = view;
            return this;
        }

        public PopupWindowBuilder initOnSubmitClick(OnSubmitButtonClicked onSubmitButtonClicked) {
            this.onSubmitButtonClicked = onSubmitButtonClicked;
            return this;
        }


        public void build() {
            // half-hour slots from 00:00 to 23:30
            final String[] hours = new String[48];
            // Index i maps to hour i / 2, with ":30" added when i is odd. For example, i = 0 gives
            // "00:00", i = 19 gives "09:30" and i = 47 gives "23:30".
            for (int i = 0; i < 48; i++) {
                String hour;
                // Hours below 10 get a leading zero, so every label has the fixed "HH:mm" width.
                if (i / 2 < 10) {
                    hour = "0" + i / 2;
                } else {
                    hour = String.valueOf(i / 2);
                }
                hours[i] = hour + (i % 2 == 0 ? ":00" : ":30");
            }

            View popupWindowView = LayoutInflater.from(context).inflate(R.layout.popupwindow_hour_menu, null);
            // The last argument makes the window focusable. Because the window fills the screen,
            // the layout's root acts as the backdrop.
            final PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            FontHelper.applyFont(context, popupWindowView, "fonts/Zhaimi-Medium.ttf");

            TextView itemMenuSubmit = (TextView) popupWindowView.findViewById(R.id.item_menu_submit);

            final NumberPicker startHourPicker = (NumberPicker) popupWindowView.findViewById(R.id.start_hour);
            final NumberPicker endHourPicker = (NumberPicker) popupWindowView.findViewById(R.id.end_hour);

            startHourPicker.setMinValue(0); //from array first value
            startHourPicker.setMaxValue(hours.length - 1); //to array last value
            startHourPicker.setDisplayedValues(hours);
            // Blocking descendant focus keeps the picker's inner text field from taking focus, so
            // no keyboard opens and values change only by scrolling.
            startHourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            endHourPicker.setMinValue(0); //from array first value
            endHourPicker.setMaxValue(hours.length - 1); //to array last value
            endHourPicker.setDisplayedValues(hours);
            endHourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            LinearLayout popupParentLayout = (LinearLayout) popupWindowView.findViewById(R.id.popup_parent);
            // A tap on the backdrop closes the window without reporting any choice.
            popupParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            popupWindow.setOutsideTouchable(false);
            // Color 0 is fully transparent, so only the inflated layout is visible.
            ColorDrawable dw = new ColorDrawable(0);
            popupWindow.setBackgroundDrawable(dw);
            // showAtLocation uses parentView only to find its window, so the view must be
            // attached; a null parentView fails here.
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);


            itemMenuSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each picker's value is a direct index into hours, because both pickers run
                    // from 0 to 47. For example, a value of 17 reads "08:30". Start and end are
                    // passed as chosen, and comparing them is left to the listener.
                    String startHour = hours[startHourPicker.getValue()];
                    String endHour = hours[endHourPicker.getValue()];
                    // The window is dismissed before the callback, so the listener runs with the
                    // popup already closed.
                    popupWindow.dismiss();
                    // v is the clicked submit button, not the parent view the interface's
                    // parameter name suggests.
                    onSubmitButtonClicked.onSubmitButtonClicked(v, startHour, endHour);
                }
            });

        }

    }

    public interface OnSubmitButtonClicked {
        public void onSubmitButtonClicked(View parentView, String startHour, String endHour);
    }

}
