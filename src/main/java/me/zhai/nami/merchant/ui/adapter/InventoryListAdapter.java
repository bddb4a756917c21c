/*
 * ListView adapter for inventory items. Each row shows a thumbnail, name, stock, unit, optional
 * format and a price button. getView sizes each row from the measured width of the product name,
 * then labels the price button with the quantity read from the cart field. Tapping that button
 * opens a number-picker dialog whose values are multiples of the item's minimum order amount.
 * Confirming writes the quantity into the same cart, saves it through CartUtils, redraws the rows
 * and sends a local broadcast so other listeners can react.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.Cart;
import me.zhai.nami.merchant.datamodel.InventoryItem;
import me.zhai.nami.merchant.datamodel.ItemData;
import me.zhai.nami.merchant.utils.CartUtils;
import me.zhai.nami.merchant.utils.ClickUtils;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.utils.FontHelper;

public class InventoryListAdapter extends BaseAdapter {
    /**
     * Action of the local broadcast sent after each confirmed change in the quantity dialog;
     * receivers must register for this exact string.
     */
    public static final String CARTCHANGEMESSAGE = "me.zhai.nami.merchant.cartChanged";
    Map<String, Object> queryOption = new HashMap<String, Object>();
    private Context context;
    private List<InventoryItem> list;
    private String storeName;
    private Cart cart;
    private TextView totalPrice;
    /**
     * Used as a width in dp: it is passed to DensityUtil.dip2px when the name's width and wrap
     * limit are worked out.
     */
    private int screen;

    public InventoryListAdapter(Context context, List<InventoryItem> list, int screen, String storename) {
        this.context = context;
        this.screen = screen;
        this.list = list;
        storeName = storename;
        // The cart is loaded once here, and getView reads quantities from this instance until
        // refreshAdapter or the dialog replaces or changes it.
        cart = CartUtils.get(context, storename);

    }

    /**
     * Reloads the cart from storage under the "zm" key before redrawing, so quantities changed
     * elsewhere appear in the price labels.
     */
    public void refreshAdapter(Map<String, Object> hashMap) {
        this.queryOption = hashMap;
        this.cart = CartUtils.get(MerchantApp.getAppContext(), "zm");
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        assert cart != null;
        final InventoryItem inventoryItem = list.get(position);
        Log.i("test minAmount", "getView " + inventoryItem.getMinOrderAmount());
        final ViewHolder viewHolder;
        // Holder pattern: views are looked up only when a row is first inflated, and reused rows
        // fetch them from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.inventory_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.inventoryFormat = (TextView) convertView.findViewById(R.id.inventory_item_format);
            viewHolder.inventoryName = (TextView) convertView.findViewById(R.id.inventory_item_name);
            viewHolder.inventoryPrice = (Button) convertView.findViewById(R.id.inventory_item_price);
            viewHolder.inventoryUnit = (TextView) convertView.findViewById(R.id.inventory_item_unit);
            viewHolder.inventoryLogo = (ImageView) convertView.findViewById(R.id.inventory_item_logo);
            viewHolder.inventorySub = (TextView) convertView.findViewById(R.id.inventory_item_sub);
            viewHolder.inventoryStock = (TextView) convertView.findViewById(R.id.inventory_item_stock);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FontHelper.applyFont(this.context, convertView, "fonts/Zhaimi-Medium.ttf");

        // Density converts dp to px; with density 2, a 98 dp row becomes (int)(98 * 2 + 0.5) = 196
        // px.
        float scale = this.context.getResources().getDisplayMetrics().density;

        Rect bounds = new Rect();
        inventoryItem.getName();
        // Measures the name's pixel width with the TextView's own paint, so the line estimate
        // matches the font it is drawn with.
        viewHolder.inventoryName.getPaint().getTextBounds(inventoryItem.getName(), 0, inventoryItem.getName().length(), bounds);
        // Text width in dp available to the name: the screen width minus the 78 dp left margin and
        // the 16 dp right margin set on the name below.
        int add = screen - 78 - 16;
        // one 20dp row per line of the name, added to the 78dp base height
        int lines = bounds.width() / DensityUtil.dip2px(context, (add)) + 1;
        // Worked example: screen 360 gives add = 266 dp, which is 532 px at density 2. A 1200 px
        // name gives lines = 1200 / 532 + 1 = 3 by integer division, so heightAdd = 20 * 2 + 78 =
        // 118 dp.
        int heightAdd = 20 * (lines - 1) + 78;
        // The width fills the list and the height is converted to px with +0.5f rounding.
        AbsListView.LayoutParams absListViewParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightAdd * scale + 0.5f));
        convertView.setLayoutParams(absListViewParams);

        // Gives the name view a height of 20 dp per estimated line, so a multi-line name is not
        // clipped.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, screen - 86), DensityUtil.dip2px(context, 20 * lines));
        rl.setMargins(DensityUtil.dip2px(context, 78.0f), DensityUtil.dip2px(context, 12.0f), DensityUtil.dip2px(context, 16.0f), 0);

        // Appends an image-processing query to the thumb URL before loading, and falls back to the
        // logo drawable on error.
        Picasso.with(context)
                .load(inventoryItem.getThumb() + "?imageMogr/v2/thumbnail/120x120")
                .error(R.drawable.logo)
                .into(viewHolder.inventoryLogo);
        viewHolder.inventoryName.setText(inventoryItem.getName().trim());
        viewHolder.inventoryName.setLayoutParams(rl);
        Log.e("test:", "" + inventoryItem.getProductUnitId());
        viewHolder.inventoryStock.setText("库存:" + inventoryItem.getStock());
        viewHolder.inventoryUnit.setText("单位:" + inventoryItem.getUnit());
        // A null weight hides the format line with INVISIBLE, which keeps its space so the row
        // layout stays the same.
        if (inventoryItem.getWeight() != null) {
            viewHolder.inventoryFormat.setText("规格:" + inventoryItem.getWeight());
            viewHolder.inventoryFormat.setVisibility(View.VISIBLE);
        } else {
            viewHolder.inventoryFormat.setVisibility(View.INVISIBLE);
        }

        //common price
        int quantity = cart.getCartItemQuantity(inventoryItem.getId());
        // With no quantity in the cart the button shows the price alone; otherwise it shows
        // price*quantity, e.g. price 12.5 with 3 in the cart shows ¥12.5*3.
        if (quantity == 0) {
            viewHolder.inventoryPrice.setText("¥" + inventoryItem.getPrice());
        } else {
            viewHolder.inventoryPrice.setText("¥" + inventoryItem.getPrice() + "*" + quantity);
        }

        viewHolder.inventoryPrice.setClickable(true);
        viewHolder.inventoryPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which ClickUtils.isFastClick returns true are ignored, so they do not
                // open the dialog.
                if (!ClickUtils.isFastClick()) {
                    showNumberPickerDialog(inventoryItem);
                }
            }
        });

        return convertView;
    }


    /**
     * The picker stores an index, and displayedArray maps each index to a quantity of index *
     * minimum order amount.
     */
    private void showNumberPickerDialog(final InventoryItem inventoryItem) {

        LinearLayout numberPickerWrap = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.number_picker_dialog, null);

        final NumberPicker numberPicker =
                (NumberPicker) numberPickerWrap.findViewById(R.id.dialog_with_number_picker_picker);
        int tmpMin = inventoryItem.getMinOrderAmount();
        // A minimum of zero or less is treated as 1, which also keeps the division below from
        // dividing by zero.
        if (tmpMin <= 0) {
            tmpMin = 1;
        }
        // Entries run from 0 up to the largest multiple not above 100. For example, minimum 6
        // gives 17 entries (0, 6, …, 96) and minimum 1 gives 101 entries (0 to 100). A minimum
        // above 100 gives just 0 and the minimum.
        int size = 100 / tmpMin + 1;
        final String[] displayedArray = new String[size];
        for (int i = 0; i < size; i++) {
            displayedArray[i] = String.valueOf(i * tmpMin);
        }

        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(displayedArray.length - 1);
        numberPicker.setDisplayedValues(displayedArray);

        String positiveButtonTitle;
        // The current quantity decides both the button label (add versus modify) and the starting
        // picker index.
        int tmp = CartUtils.get(context, "zm").getCartItemQuantity(inventoryItem.getId());
        if (tmp == 0) {
            positiveButtonTitle = "加入购物车";
        } else {
            positiveButtonTitle = "修改购物车";
        }
        // Integer division picks the index; for example, 10 in the cart with minimum 4 starts at
        // index 2, which shows 8.
        numberPicker.setValue(tmp / tmpMin);
        numberPicker.setWrapSelectorWheel(true);

        TextView name = (TextView) numberPickerWrap.findViewById(R.id.inventory_item_name);
        name.setText(inventoryItem.getName());
        TextView unit = (TextView) numberPickerWrap.findViewById(R.id.inventory_item_unit);
        unit.setText(inventoryItem.getUnit());

        new MaterialDialog.Builder(context)
                .title("选择数量")
                .customView(numberPickerWrap, false)
                .positiveText(positiveButtonTitle)
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Reads the quantity back from the displayed string, so the result is
                        // always index * minimum.
                        int tmpNum = Integer.parseInt(displayedArray[numberPicker.getValue()]);
                        // A nonzero quantity is stored on the item and added to the adapter's
                        // cart, and zero removes the item. Either way the cart is then saved under
                        // "zm".
                        if (tmpNum != 0) {
                            assert cart != null;
                            inventoryItem.setQuantity(tmpNum);
                            cart.addCartItem(new ItemData(inventoryItem));
                            CartUtils.set(context, cart, "zm");
                        } else {
                            assert cart != null;
                            cart.delCartItem(inventoryItem.getId());
                            CartUtils.set(context, cart, "zm");
                        }
                        // Redraws the rows so the price label shows the new quantity, then
                        // notifies listeners before closing.
                        notifyDataSetChanged();
                        sendMessage();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * LocalBroadcastManager delivers the intent only to receivers registered inside this app
     * process.
     */
    private void sendMessage() {
        Intent intent = new Intent(CARTCHANGEMESSAGE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    class ViewHolder {
        TextView inventorySub;
        ImageView inventoryLogo;
        TextView inventoryName;
        TextView inventoryUnit;
        Button inventoryPrice;
        TextView inventoryFormat;
        TextView inventoryStock;
    }
}
