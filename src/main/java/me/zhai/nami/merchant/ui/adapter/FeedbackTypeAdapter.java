/*
 * Supplies type names to a spinner, one text row per string in typeList. getView inflates
 * item_feedback_type from the parent's context and caches a TypeViewHolder in the tag for reuse.
 * It then sets the text and applies the medium font to it. Drop-down rows come from BaseAdapter,
 * whose default draws them with getView.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.utils.FontHelper;

public class FeedbackTypeAdapter extends BaseAdapter implements SpinnerAdapter {

    /**
     * The constructor replaces this empty list with its argument, so the caller's list, which must
     * be non-null, is the one shown.
     */
    private List<String> typeList = new ArrayList<>();

    public FeedbackTypeAdapter(List<String> typeList) {
        this.typeList = typeList;
    }

    @Override
    public int getCount() {
        return typeList.size();
    }

    @Override
    public Object getItem(int position) {
        return typeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String typeNameString = typeList.get(position);
        TypeViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_type, parent, false);
            viewHolder = new TypeViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TypeViewHolder) convertView.getTag();
        }
        viewHolder.typeName.setText(typeNameString);

        // The font goes only to the name view, using the context of the row itself.
        FontHelper.applyFont(convertView.getContext(), viewHolder.typeName, "fonts/Zhaimi-Medium.ttf");
        return convertView;
    }

    public static class TypeViewHolder {

        @InjectView(R.id.name_type)
        TextView typeName;

        public TypeViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
