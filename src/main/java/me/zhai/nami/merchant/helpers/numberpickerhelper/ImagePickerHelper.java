/*
 * Shows a full-screen popup with a title and a horizontal list of images in which one can be
 * checked, and on submit reports the checked id and image path. from() returns a builder whose
 * init methods only store settings. build() then inflates the layout, hands the stored list to
 * ImgPickerAdapter, preselects mInitId when it is non-zero, shows the window at the bottom of
 * mParentView's window and wires submit. The selection lives in the adapter, and submit reads it
 * back through getCheckedId and getCheckedImgPath. Without a listener, submit only closes the
 * popup.
 */
package me.zhai.nami.merchant.helpers.numberpickerhelper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.CollectionImageWrap;
import me.zhai.nami.merchant.ui.adapter.ImgPickerAdapter;
import me.zhai.nami.merchant.utils.FontHelper;

public class ImagePickerHelper {

    public static PopupWindowBuilder from(Context context) {
        return new PopupWindowBuilder(context);
    }

    public static class PopupWindowBuilder {
        private Context mContext;
        private View mParentView;
        /**
         * The title is shown as is and stays empty unless an initTitle overload was called;
         * whichever initTitle call comes last wins.
         */
        private String mTitle = "";
        /**
         * The value 0 means no preselection, because build() skips setCheckedId for it; an image
         * whose id is 0 therefore cannot be preselected this way.
         */
        private int mInitId;

        /**
         * Handed to ImgPickerAdapter as is when build() runs.
         */
        private List<CollectionImageWrap.DataEntity> imgs;


        private OnSubmitButtonClicked onSubmitButtonClicked;

        public PopupWindowBuilder(Context context) {
            this.mContext = context;
        }

        public PopupWindowBuilder initParentView(View view) {
            this.mParentView = view;
            return this;
        }

        /**
         * Despite its name, this takes the id of the image to check at first, not a display value.
         */
        public PopupWindowBuilder initDisplayValue(int initId) {
            this.mInitId = initId;
            return this;
        }

        public PopupWindowBuilder initImgs(List<CollectionImageWrap.DataEntity> imgs) {
            this.imgs = imgs;
            return this;
        }

        public PopupWindowBuilder initTitle(int titleResource) {
            // The string resource is resolved at once through the context given to the
            // constructor.
            this.mTitle = mContext.getResources().getString(titleResource);
            return this;
        }

        public PopupWindowBuilder initTitle(String titleName) {
            this.mTitle = titleName;
            return this;
        }

        public PopupWindowBuilder initOnSubmitClick(OnSubmitButtonClicked onSubmitButtonClicked) {
            this.onSubmitButtonClicked = onSubmitButtonClicked;
            return this;
        }


        public void build() {
            View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_img_picker, null);
            final PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            FontHelper.applyFont(mContext, popupWindowView, "fonts/Zhaimi-Medium.ttf");

            TextView itemMenuSubmit = (TextView) popupWindowView.findViewById(R.id.item_menu_submit);
            TextView popupTitle = (TextView) popupWindowView.findViewById(R.id.popup_title);

            RecyclerView imgPicker = (RecyclerView) popupWindowView.findViewById(R.id.img_picker_rv);
            // A horizontal, non-reversed layout, so images scroll sideways in list order.
            imgPicker.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            final ImgPickerAdapter adapter = new ImgPickerAdapter(imgs);
            imgPicker.setAdapter(adapter);
            if (mInitId != 0) {
                adapter.setCheckedId(mInitId);
            }


            LinearLayout popupParentLayout = (LinearLayout) popupWindowView.findViewById(R.id.popup_parent);
            // A tap on the full-screen backdrop closes the window without reporting any choice.
            popupParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            popupTitle.setText(mTitle);

            popupWindow.setOutsideTouchable(false);

            // Color 0 is fully transparent, so only the inflated layout is visible.
            ColorDrawable dw = new ColorDrawable(0);
            popupWindow.setBackgroundDrawable(dw);
            // mParentView must be set and attached, because showAtLocation uses it to find the
            // window to show in.
            popupWindow.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);


            itemMenuSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the choice is not read and submit just dismisses the
                    // popup.
                    if (onSubmitButtonClicked != null) {
                        // Both values come from the adapter's state at the moment of the click;
                        // what they hold when nothing is checked depends on ImgPickerAdapter.
                        int checkedId = adapter.getCheckedId();
                        String path = adapter.getCheckedImgPath();

                        onSubmitButtonClicked.onSubmitButtonClicked(v, checkedId, path);
                    }
                    // Here the window is dismissed after the callback, the reverse order of the
                    // other two helpers, so the listener runs while the popup is still showing.
                    popupWindow.dismiss();
                }
            });

        }

    }

    public interface OnSubmitButtonClicked {
        /**
         * parentView receives the clicked submit button.
         */
        public void onSubmitButtonClicked(View parentView, int checkedId, String path);
    }

}
