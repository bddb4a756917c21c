/*
 * Shows one merchandise item passed in through the launching intent and lets the merchant change
 * its price, record an extra sold quantity out of stock, and move it to another store catalog.
 * Each action opens a full-screen popup anchored to the root view and sends a Retrofit request. On
 * success the callback updates the shared mItemData, re-renders through notifyItemDataChange and
 * sets mHasChanged. Catalog names are fetched lazily: rendering while mCatalogs is empty triggers
 * loadCatalog, whose callback renders again. Pressing back reports ITEM_CHG as the result when any
 * edit has succeeded.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.CatalogAPI;
import me.zhai.nami.merchant.api.ItemAPI;
import me.zhai.nami.merchant.api.PurchaseAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.CatalogUpdateWrap;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.ItemData;
import me.zhai.nami.merchant.datamodel.MerchandiseCatalogWrap;
import me.zhai.nami.merchant.datamodel.RestSuccess;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the click listener for its three action buttons; onClick dispatches on the view id.
 */
public class MerItemActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MerItemActivity.class.getSimpleName();
    public static final String TRANSIT_PIC = "picture";
    /**
     * Intent extra key under which the caller must put a Serializable ItemData; onCreate
     * dereferences it straight away, so the extra is required.
     */
    public static final String MER_ITEM_TAG ="MER_ITEM_TAG";
    /**
     * Result code set in onBackPressed when at least one edit succeeded; otherwise no result is
     * set here.
     */
    public static final int ITEM_CHG=11;

    private TextView mItemNameTv;
    private TextView mItemPriceTv;
    private TextView mItemSalesTv;
    private TextView mItemUnitTv;
    private TextView mItemCatalogTv;
    private CatalogAPI mCatalogAPI;
    /**
     * Store catalogs, with a synthetic entry of id 0 at index 0 once loaded; an empty list means
     * not yet loaded, and showCatalogInfo treats that as its cue to fetch.
     */
    private List<MerchandiseCatalogWrap.DataEntity> mCatalogs = new ArrayList<>();
    /**
     * Root view, kept as the anchor for every popup's showAtLocation call.
     */
    private View mParentViewV;
    /**
     * The item being shown; the price, stock, sales and catalog edits all mutate this one object
     * before re-rendering.
     */
    private ItemData mItemData;
    /**
     * Set by each successful server edit and never cleared, so one success is enough to report a
     * change.
     */
    private boolean mHasChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParentViewV = LayoutInflater.from(this).inflate(R.layout.activity_mer_item, null, false);
        setContentView(mParentViewV);
        FontHelper.applyFont(this, mParentViewV, "fonts/Zhaimi-Medium.ttf");

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        ImageView merItemFaceIv = (ImageView) findViewById(R.id.mer_item_face_iv);
        mItemNameTv = (TextView) findViewById(R.id.mer_item_name_tv);
        mItemPriceTv = (TextView) findViewById(R.id.mer_item_price_tv);
        mItemSalesTv = (TextView) findViewById(R.id.mer_item_sales_tv);
        mItemUnitTv = (TextView) findViewById(R.id.mer_item_unit_tv);
        mItemCatalogTv = (TextView) findViewById(R.id.mer_item_catalog_tv);
        TextView mChangePriceTv = (TextView) findViewById(R.id.change_price_tv);
        mChangePriceTv.setOnClickListener(this);
        TextView mApplyLostTv = (TextView) findViewById(R.id.apply_lost_order_tv);
        mApplyLostTv.setOnClickListener(this);
        TextView mSetCatalogTv = (TextView) findViewById(R.id.set_catalog_tv);
        mSetCatalogTv.setOnClickListener(this);

        //取得商品数据
        mItemData = (ItemData) getIntent().getSerializableExtra(MER_ITEM_TAG);
        // Gives the image the TRANSIT_PIC name so that a shared-element transition keyed by that
        // name can target it.
        ViewCompat.setTransitionName(merItemFaceIv, TRANSIT_PIC);
        Picasso.with(this).load(mItemData.getThumb()).into(merItemFaceIv);

        //取得商品分类数据
        mCatalogAPI = APIServiceGenerator.generate(CatalogAPI.class, this);

        // First render; the catalog line stays blank until the catalog fetch completes and calls
        // showCatalogInfo again.
        notifyItemDataChange(mItemData);
    }

    /**
     * Redraws every text field from itemData. Callers mutate the item first and then call this, so
     * the screen shows the local copy rather than a fresh read from the server.
     */
    private void notifyItemDataChange(ItemData itemData) {
        mItemNameTv.setText(itemData.getName());
        // The format receives the suggested price and then the actual price, in that order.
        String priceString = String.format(getResources().getString(R.string.mer_item_name), itemData.getSuggestPrice(), itemData.getPrice());
        mItemPriceTv.setText(priceString);
        String salesString = String.format(getResources().getString(R.string.item_sale_info), itemData.getSales(), itemData.getStock());
        mItemSalesTv.setText(salesString);
        // The first format argument is the constant 1, followed by the item's unit string.
        String unitString = String.format(getResources().getString(R.string.mer_item_unit), 1, itemData.getUnit());
        mItemUnitTv.setText(unitString);
        // Also the entry point for lazy catalog loading; see showCatalogInfo.
        showCatalogInfo();
    }

    @Override
    public String getPageTitle() {
        return "修改商品信息";
    }

    @Override
    public int getPageId() {
        return 14;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //改价
            case R.id.change_price_tv:
                popupPriceChangeView(mItemData);
                break;
            //缺货申请
            case R.id.apply_lost_order_tv:
                showApplyLostOrderPopupWindow(mItemData);
                break;
            //设置分类
            case R.id.set_catalog_tv:
                showCatalogSelector(mItemData);
                break;
            default:
                break;
        }
    }

    //加载分类
    private void loadCatalog() {
        mCatalogAPI.listSelfCatalogs(new Callback<MerchandiseCatalogWrap>() {
            @Override
            public void success(MerchandiseCatalogWrap catalogWrap, Response response) {
                if (!catalogWrap.isSuccess()) {
                    ShowUtils.show(R.string.net_error_message);
                } else {
                    // The server's list replaces the old one outright and the synthetic entry is
                    // then inserted into it, so the list returned by getData() has to accept add.
                    mCatalogs.clear();
                    mCatalogs = catalogWrap.getData();
                    //添加全部分类
                    MerchandiseCatalogWrap.DataEntity dataEntity = new MerchandiseCatalogWrap.DataEntity();
                    // Id 0 marks this entry, so an item whose storeCatalogId is 0 is shown under
                    // this name, and picking it in the selector binds catalog id 0.
                    dataEntity.setId(0);
                    dataEntity.setName(getResources().getString(R.string.catalog_all));
                    mCatalogs.add(0, dataEntity);
                    // Re-render now that names are available; after the insert the list is never
                    // empty, so this call does not loop back into loadCatalog.
                    showCatalogInfo();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ShowUtils.show(R.string.net_error_message);
            }
        });
    }

    private void showCatalogInfo() {
        // An empty list starts a fetch instead. If the fetch fails or the server reports no
        // success, the list stays empty and the next render tries again.
        if (mCatalogs.size() != 0) {
            for (MerchandiseCatalogWrap.DataEntity catalog : mCatalogs) {
                // Linear match on id; if no catalog matches, the text view keeps whatever it
                // showed before.
                if (catalog.getId() == mItemData.getStoreCatalogId()) {
                    String catalogString = String.format(getResources().getString(R.string.mer_item_catalog), catalog.getName());
                    mItemCatalogTv.setText(catalogString);
                    break;
                }
            }
        }
        else{
            loadCatalog();
        }
    }

    //设置商品分类
    private void showCatalogSelector(final ItemData itemData) {
        // Before the catalogs have loaded, the button does nothing.
        if (mCatalogs.size() != 0) {
            setCatalog(itemData, mCatalogs);
        }
    }
    /**
     * Builds a one-column picker in which picker value i is list index i; submitting binds the
     * item to the chosen catalog's id. Example: for the list [all(0), Drinks(5), Snacks(8)],
     * leaving the wheel on Snacks gives value 2 and sends catalog id 8 with the item id in the
     * options map.
     */
    public void setCatalog(final ItemData itemData, final List<MerchandiseCatalogWrap.DataEntity> listCatalogs) {
        View numberPickerPopView = LayoutInflater.from(this).inflate(R.layout.popupwindow_number_picker, null);
        final PopupWindow itemMenuPw = new PopupWindow(numberPickerPopView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        FontHelper.applyFont(this, numberPickerPopView, "fonts/Zhaimi-Medium.ttf");
        TextView mItemMenuSubmitTv = (TextView) numberPickerPopView.findViewById(R.id.item_menu_submit);
        TextView mPopupTitleTv = (TextView) numberPickerPopView.findViewById(R.id.popup_title);
        final NumberPicker mNumberPickerNp = (NumberPicker) numberPickerPopView.findViewById(R.id.dialog_with_number_picker_picker);

        mPopupTitleTv.setText(getResources().getString(R.string.please_choose_catalog));

        int size = listCatalogs.size();
        final String[] displayedArray = new String[size];
        for (int i = 0; i < size; i++) {
            displayedArray[i] = String.valueOf(listCatalogs.get(i).getName());
        }

        mNumberPickerNp.setMinValue(0);
        // The maximum is size - 1, so the values cover every list index exactly;
        // showCatalogSelector only calls this with a non-empty list.
        mNumberPickerNp.setMaxValue(displayedArray.length - 1);
        mNumberPickerNp.setDisplayedValues(displayedArray);
        // No wrapping, so scrolling stops at the first and last catalog.
        mNumberPickerNp.setWrapSelectorWheel(false);
        // Keeps the picker's inner text field from taking focus, so the soft keyboard does not
        // open over the wheel.
        mNumberPickerNp.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        LinearLayout popupParentLlyt = (LinearLayout) numberPickerPopView.findViewById(R.id.popup_parent);
        popupParentLlyt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the popup's root layout closes it without sending anything.
                itemMenuPw.dismiss();
            }
        });
        itemMenuPw.setOutsideTouchable(false);
        // Color 0 is fully transparent, so the popup has a background drawable but draws nothing
        // of its own behind its layout.
        final ColorDrawable dw = new ColorDrawable(0);
        itemMenuPw.setBackgroundDrawable(dw);
        itemMenuPw.showAtLocation(mParentViewV, Gravity.BOTTOM, 0, 0);
        mItemMenuSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int catalogSelectedId = listCatalogs.get(mNumberPickerNp.getValue()).getId();
                Map<String, Object> catalogOptions = new HashMap<>();
                catalogOptions.put("itemId", itemData.getId());
                mCatalogAPI.bindCatalog(catalogSelectedId, catalogOptions, new Callback<CatalogUpdateWrap>() {
                    @Override
                    public void success(CatalogUpdateWrap catalogUpdateWrap, Response response) {
                        if (!catalogUpdateWrap.isSuccess()) {
                            ShowUtils.show(catalogUpdateWrap.getData().getError());
                        } else {
                            mHasChanged = true;
                            // The stored catalog id comes from the response's data id, not from
                            // the locally chosen catalogSelectedId.
                            mItemData.setStoreCatalogId(catalogUpdateWrap.getData().getId());
                            notifyItemDataChange(mItemData);
                            ShowUtils.show("分类修改成功");
                        }
                        // The popup stays open until the server answers, and it closes on both the
                        // success and the refusal path.
                        itemMenuPw.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ShowUtils.show(R.string.net_error_message);
                        ShowUtils.logE(TAG, error.getMessage());
                        itemMenuPw.dismiss();
                    }
                });
            }
        });

    }

    //--------------------------------------------------------申请缺货
    //申请缺货提示
    public void showApplyLostOrderPopupWindow(final ItemData itemData) {
        // Without stock there is nothing to record as sold, and the picker below needs a stock of
        // at least 1.
        if (itemData.getStock() <= 0) {
            ShowUtils.show("商品已无库存,无法补单");
            return;
        }
        View numberPickerPopView = LayoutInflater.from(this).inflate(R.layout.popupwindow_number_picker, null);
        final PopupWindow itemMenuPw = new PopupWindow(numberPickerPopView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        FontHelper.applyFont(this, numberPickerPopView, "fonts/Zhaimi-Medium.ttf");
        TextView itemMenuSubmit = (TextView) numberPickerPopView.findViewById(R.id.item_menu_submit);
        final NumberPicker numberPicker = (NumberPicker) numberPickerPopView.findViewById(R.id.dialog_with_number_picker_picker);

        // Caps the choice at 100 even when there is more stock. Example: stock 7 offers 1 to 7;
        // stock 250 offers 1 to 100.
        int maxQuantity = itemData.getStock() <= 100 ? itemData.getStock() : 100;
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(maxQuantity);
        // Wrapping lets the wheel jump from the cap back to 1.
        numberPicker.setWrapSelectorWheel(true);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        LinearLayout popupParentLayout = (LinearLayout) numberPickerPopView.findViewById(R.id.popup_parent);
        popupParentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemMenuPw.dismiss();
            }
        });
        itemMenuPw.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0);
        itemMenuPw.setBackgroundDrawable(dw);
        itemMenuPw.showAtLocation(mParentViewV, Gravity.BOTTOM, 0, 0);
        itemMenuSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the confirmation dialog opens; the chosen quantity is
                // read now and passed on by value.
                itemMenuPw.dismiss();
                final int quantity = numberPicker.getValue();
                alertApplyLostOrder(itemData.getId(), quantity);
            }
        });
    }

    //显示申请框
    private void alertApplyLostOrder(final int id, final int quantity) {
        // The apply_lost_order_content string takes the quantity as its format argument.
        String applyContent = getResources().getString(R.string.apply_lost_order_content, quantity);
        new MaterialDialog.Builder(this)
                .title(R.string.apply_lost_order)
                .content(applyContent)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(final MaterialDialog dialog) {

                        PurchaseAPI purchaseAPI = APIServiceGenerator.generate(PurchaseAPI.class, MerItemActivity.this);

                        // The request body holds remark as an empty string and productList with a
                        // single entry of id and quantity.
                        List<Map<String, Integer>> productOptions = new ArrayList<>();
                        HashMap<String, Integer> product = new HashMap<>();
                        product.put("id", id);
                        product.put("quantity", quantity);
                        productOptions.add(product);

                        Map<String, Object> addOptions = new HashMap<>();
                        addOptions.put("remark", "");
                        addOptions.put("productList", productOptions);
                        purchaseAPI.supplementaryOrder(addOptions, new Callback<RestSuccess>() {
                            @Override
                            public void success(RestSuccess restSuccess, Response response) {
                                if (restSuccess.isSuccess()) {
                                    dialog.dismiss();
                                    mHasChanged = true;
                                    ShowUtils.show(R.string.apply_lost_order_successfully);
                                    // Applies the order to the local copy instead of refetching.
                                    // Example: stock 10, sales 3 and quantity 4 give stock 6 and
                                    // sales 7.
                                    mItemData.setStock(mItemData.getStock() - quantity);
                                    mItemData.setSales(mItemData.getSales() + quantity);
                                    notifyItemDataChange(mItemData);
                                } else {
                                    ShowUtils.show(restSuccess.getData().getError());
                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                ShowUtils.show(R.string.net_error_message);
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onNegative(final MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //--------------------------------------------------------------改价
    private void popupPriceChangeView(final ItemData itemData) {

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popupwindow_price_change, null);
        final PopupWindow popWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

        ColorDrawable dw = new ColorDrawable(0);
        popWindow.setBackgroundDrawable(dw);
        // Resize mode lets the popup shrink above the soft keyboard, so the price field and the
        // submit button stay visible.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popWindow.showAtLocation(mParentViewV, Gravity.BOTTOM, 0, 0);
        View bgView = popupView.findViewById(R.id.popup_parent);
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        final EditText priceEt = ((EditText) popupView.findViewById(R.id.edit_price));
        // Prefilled with the current price and fully selected on focus, so typing replaces the old
        // value.
        priceEt.setText(String.valueOf(itemData.getPrice()));
        priceEt.setSelectAllOnFocus(true);
        final TextView itemMenuSubmitTv = (TextView) popupView.findViewById(R.id.item_menu_submit);

        //设置立即显示键盘
        final Handler handler = new Handler();
        // Even with a zero delay the runnable is queued on this thread's message loop, so it runs
        // after this method returns, once the popup is showing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) priceEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED opens the keyboard whether or not the field has been focused by a
                // touch.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

            }
        }, 0);

        itemMenuSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String priceString = priceEt.getText().toString().trim();
                // Empty and unparseable input show the same prompt and leave the popup open.
                // Example: "12.5" parses to 12.5f and proceeds, while "12,5" throws and returns
                // here.
                if (TextUtils.isEmpty(priceString)) {
                    ShowUtils.show(R.string.please_input_new_price);
                }
                else {
                    float price;
                    try {
                        price = Float.parseFloat(priceString);
                    } catch (NumberFormatException e) {
                        ShowUtils.show(R.string.please_input_new_price);
                        return;
                    }
                    // The popup closes right after the request is sent, and updatePrice's progress
                    // dialog covers the wait.
                    updatePrice(itemData,price);
                    popWindow.dismiss();
                }
            }
        });
    }

    /**
     * Shows a progress dialog, sends a map holding only the new price for the item's id, and
     * writes the price into itemData and re-renders only when the response reports success.
     */
    public void updatePrice(final ItemData itemData,final float newPrice) {
        final MaterialDialog mDialog = new MaterialDialog.Builder(this)
                .content(R.string.please_wait)
                .cancelable(true)
                .progress(true, 0)
                .build();
        mDialog.show();

        Map<String, Object> patchInfo = new HashMap<>();
        patchInfo.put("price", newPrice);
        ItemAPI itemAPI = APIServiceGenerator.generate(ItemAPI.class, this);
        itemAPI.updatePrice(itemData.getId(), patchInfo, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                mDialog.dismiss();
                if (commonWrap.isSuccess()) {
                    ShowUtils.show(R.string.change_applied);
                    mHasChanged = true;
                    // When called from this screen's price popup, itemData is mItemData itself, so
                    // the new price also holds for later edits and for the result.
                    itemData.setPrice(newPrice);
                    notifyItemDataChange(itemData);
                } else {
                    ShowUtils.show(commonWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mDialog.dismiss();
                ShowUtils.show(R.string.net_error_message);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Reports the result only on this back path, and only when some edit succeeded earlier.
        if(mHasChanged){
            setResult(ITEM_CHG);
        }
        super.onBackPressed();
    }
}
