/*
 * Adapter for editing each agent item's sale price: every row shows the specification, the super
 * price, an input box, and a hint with the commission and the allowed range from the super price
 * to twice it. A per-holder MyTextWatcher parses whatever is typed back into the item at the
 * holder's current position, so getSubItems returns the list with the user's edits in place. A
 * second watcher, attached once per holder, trims input to two decimals, turns a lone "." into
 * "0." and collapses a leading 0 not followed by "." to "0". A modifiedPrice of 0.0 means unedited
 * or unparsable, and binding replaces it with the original price.
 */
package me.zhai.nami.merchant.points.agent.product.priceeditor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.points.ProductPriceInfoModel;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

public class PriceEditorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced wholesale by setSubItems; the text watchers write edited prices straight into these
     * items.
     */
    List<ProductPriceInfoModel.DataEntity.AgentItemInfoEntity> subItems = new ArrayList<>();
    Set<Map<Integer, Double>> editPrice = new HashSet<>();

    public List<ProductPriceInfoModel.DataEntity.AgentItemInfoEntity> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<ProductPriceInfoModel.DataEntity.AgentItemInfoEntity> subItems) {
        this.subItems = subItems;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_price_editor, parent, false);
        // Each holder gets its own MyTextWatcher, attached once in the holder constructor; binding
        // only moves its position, so recycled rows never stack watchers of this kind.
        return new ItemViewHolder(itemView, new MyTextWatcher());
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        ProductPriceInfoModel.DataEntity.AgentItemInfoEntity item = subItems.get(position);
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;

        //更新当前holder的myTextWatcher所对应的位置
        ((ItemViewHolder) holder).myTextWatcher.updatePosition(position);

        // 0.0 is the unedited sentinel; an item whose edit was cleared or failed to parse also
        // returns to its original price here.
        if (item.getModifiedPrice() == 0.0) {
            item.setModifiedPrice(item.getPrice());
        } //如果不等于0.0, 就说明已经被编辑过了,就不用加载原先的价格

        double tmpPrice = item.getModifiedPrice();
        viewHolder.editPriceEt.setHint(String.valueOf(tmpPrice));
        // setText fires MyTextWatcher, which parses the text back into the same item, e.g. 19.9
        // becomes "19.9" and then 19.9 again.
        viewHolder.editPriceEt.setText(String.valueOf(tmpPrice));
        FontHelper.applyFont(viewHolder.itemView.getContext(), viewHolder.editPriceEt, "fonts/Zhaimi-Medium.ttf");
        viewHolder.subItemNameTv.setText(item.getSpecification());

        viewHolder.subItemPriceTv.setText(String.valueOf(item.getSuperPrice()));

        double minPrice = item.getSuperPrice();
        // For a super price of 10.0 the hint shows 10.00 to 20.00; the range is only displayed
        // here, not checked.
        double maxPrice = item.getSuperPrice() * 2;
        String hintStr = String.format(Locale.CHINA, "＊当前提成为%.2f元,“我的售价”不可低于%.2f元，" +
                        "不可高于%.2f,快去赚取提成吧＊",
                item.getCommission(), minPrice, maxPrice);

        viewHolder.subItemHintTv.setText(hintStr);
        // Added only on the first bind of a holder; the watcher captures that holder's final
        // reference, which stays valid because a holder always keeps its own views.
        if (viewHolder.formatWatcher == null) {
            viewHolder.formatWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().contains(".")) {
                    // For "12.345" the length is 6 and "." is at index 2, so 6 - 1 - 2 = 3 > 2;
                    // the text is cut to "12.34" and the cursor moved to the end, and this setText
                    // re-enters the watcher with the shorter text.
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0,
                                charSequence.toString().indexOf(".") + 3);
                        viewHolder.editPriceEt.setText(charSequence);
                        viewHolder.editPriceEt.setSelection(charSequence.length());
                    }
                }
                // substring(0) is the whole trimmed string, so only input that is exactly "."
                // becomes "0.", with the cursor placed after the dot.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    viewHolder.editPriceEt.setText(charSequence);
                    viewHolder.editPriceEt.setSelection(2);
                }

                if (charSequence.toString().startsWith("0") && charSequence.toString().trim()
                        .length() > 1) {
                    // "05" has "5" as second character, so the box is reset to "0"; "0.5" is kept
                    // because its second character is ".".
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        viewHolder.editPriceEt.setText(charSequence.subSequence(0, 1));
                        viewHolder.editPriceEt.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
            };
            viewHolder.editPriceEt.addTextChangedListener(viewHolder.formatWatcher);
        }
    }

    @Override
    public int getItemCount() {
        return subItems.size();
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView subItemNameTv;
        TextView subItemPriceTv;
        EditText editPriceEt;
        TextView subItemHintTv;
        MyTextWatcher myTextWatcher;
        TextWatcher formatWatcher;

        public ItemViewHolder(View itemView, MyTextWatcher myTextWatcher) {
            super(itemView);
            this.myTextWatcher = myTextWatcher;
            subItemNameTv = (TextView) itemView.findViewById(R.id.name_tv);
            subItemPriceTv = (TextView) itemView.findViewById(R.id.origin_price_tv);
            editPriceEt = (EditText) itemView.findViewById(R.id.edit_price_et);
            editPriceEt.addTextChangedListener(this.myTextWatcher);
            subItemHintTv = (TextView) itemView.findViewById(R.id.hint_tv);
        }
    }

    private class MyTextWatcher implements TextWatcher {
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Uses the position set by the latest bind of the holder that owns this watcher.
            String str = editable.toString();
            ProductPriceInfoModel.DataEntity.AgentItemInfoEntity item =
                    subItems.get(position);

            // Empty text stores the 0.0 sentinel, so the next bind shows the original price again;
            // a parse failure does the same and is logged.
            if (TextUtils.isEmpty(str)) {
                item.setModifiedPrice(0.0);
            } else {
                try {
                    item.setModifiedPrice(Double.valueOf(str));
                } catch (Exception e) {
                    item.setModifiedPrice(0.0);
                    ShowUtils.logE("parse error", e.getMessage());
                }
            }
        }
    }
}
