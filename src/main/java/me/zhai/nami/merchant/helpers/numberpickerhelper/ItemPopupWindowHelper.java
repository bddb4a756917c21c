/*
 * Shows a full-screen popup with a title and one number picker over a caller-supplied list of
 * labels, and on submit passes the selected label to a callback. The builder collects the labels
 * (from an array or a List), an optional initial label, the title, the parent view and the
 * listener. build() inflates the layout, sets up the picker, shows the window at the bottom and
 * wires submit. Labels and a parent view must be set before build(), because the labels size the
 * picker and the parent anchors the window. A listener must be set before submit, because it is
 * called without a null check.
 */
package me.zhai.nami.merchant.helpers.numberpickerhelper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.utils.FontHelper;

public class ItemPopupWindowHelper {

    public static PopupWindowBuilder from(Context context) {
        return new PopupWindowBuilder(context);
    }

    public static class PopupWindowBuilder {
        private Context context;
        private View parentView;
        private String title = "";
        /**
         * Picker value i shows displayNum[i], and the submitted result is read back from this same
         * array.
         */
        private String[] displayNum;
        /**
         * Matched by text against the labels; null or no match leaves the picker on its first
         * label.
         */
        private String initSet;

        private OnSubmitButtonClicked onSubmitButtonClicked;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder initParentView(View view) {
            this.parentView = view;
            return this;
        }

        public PopupWindowBuilder initDisplayValue(String initSet) {
            this.initSet = initSet;
            return this;
        }

        /**
         * Keeps the caller's array itself, so later changes to it alter what the picker shows and
         * what submit returns.
         */
        public PopupWindowBuilder initDisplayNums(String[] displayNums) {
            this.displayNum = displayNums;
            return this;
        }

        /**
         * Copies the list into a new array, so later edits to the list do not reach the popup; a
         * null list fails at size().
         */
        public PopupWindowBuilder initDisplayNums(List<String> displayNums) {
            int size = displayNums.size();
            this.displayNum = new String[size];
            for (int i = 0; i < size; i++) {
                this.displayNum[i] = displayNums.get(i);
            }
            return this;
        }

        public PopupWindowBuilder initTitle(int titleResource) {
            this.title = context.getResources().getString(titleResource);
            return this;
        }

        public PopupWindowBuilder initTitle(String titleName) {
            this.title = titleName;
            return this;
        }

        public PopupWindowBuilder initOnSubmitClick(OnSubmitButtonClicked onSubmitButtonClicked) {
            this.onSubmitButtonClicked = onSubmitButtonClicked;
            return this;
        }


        public void build() {
            View popupWindowView = LayoutInflater.from(context).inflate(R.layout.popupwindow_number_picker, null);
            final PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            FontHelper.applyFont(context, popupWindowView, "fonts/Zhaimi-Medium.ttf");

            TextView itemMenuSubmit = (TextView) popupWindowView.findViewById(R.id.item_menu_submit);
            TextView popupTitle = (TextView) popupWindowView.findViewById(R.id.popup_title);

            final NumberPicker numberPicker = (NumberPicker) popupWindowView.findViewById(R.id.dialog_with_number_picker_picker);
            numberPicker.setVisibility(View.VISIBLE);
            numberPicker.setMinValue(0); //from array first value
            // An empty label array would give a max value of -1, which NumberPicker rejects, so at
            // least one label is needed.
            numberPicker.setMaxValue(displayNum.length - 1); //to array last value
            numberPicker.setDisplayedValues(displayNum);
            if (initSet != null) {
                // The first label equal to initSet wins. For example, labels {"1","2","2"} with
                // initSet "2" select index 1.
                for (int i = 0; i < displayNum.length; i++) {
                    if (TextUtils.equals(initSet, displayNum[i])) {
                        numberPicker.setValue(i);
                        break;
                    }
                }
            }
            // Wrapping lets scrolling past the last label come back to the first, but only when
            // there are more labels than the wheel shows at once; a short list does not wrap.
            numberPicker.setWrapSelectorWheel(true);
            // Blocking descendant focus keeps the inner text field from taking focus, so no
            // keyboard opens.
            numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            LinearLayout popupParentLayout = (LinearLayout) popupWindowView.findViewById(R.id.popup_parent);
            // A tap on the full-screen backdrop closes the window without reporting a choice.
            popupParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // The title is empty unless an initTitle overload was called; the last such call wins.
            popupTitle.setText(title);

            popupWindow.setOutsideTouchable(false);
            // Color 0 is fully transparent, so only the inflated layout is visible.
            ColorDrawable dw = new ColorDrawable(0);
            popupWindow.setBackgroundDrawable(dw);
            // parentView must be set and attached, because showAtLocation uses it to find the
            // window to show in.
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);


            itemMenuSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker runs from 0 to length - 1, so its value indexes displayNum
                    // directly. For example, labels {"5","10","15"} at value 2 return "15".
                    String result = displayNum[numberPicker.getValue()];
                    // The window is dismissed before the callback, so the listener runs with the
                    // popup closed.
                    popupWindow.dismiss();
                    // v is the clicked submit button, not the parent view the parameter name
                    // suggests.
                    onSubmitButtonClicked.onSubmitButtonClicked(v, result);
                }
            });

        }

    }

    public interface OnSubmitButtonClicked {
        public void onSubmitButtonClicked(View parentView, String result);
    }

}
