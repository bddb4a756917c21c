/*
 * Feeds a list widget one row per AreaEntity, and each row shows that entity's name. The list is
 * held by reference. refresh swaps the whole list and then asks the widget to redraw. getCount
 * treats a null list as empty, so the adapter can be created before data arrives. Rows are
 * recycled: each row keeps a SchoolPartHolder in its view tag, and ButterKnife fills the holder's
 * fields when the holder is constructed.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.AreaEntity;
import me.zhai.nami.merchant.utils.FontHelper;

public class SchoolPartListAdapter extends BaseAdapter {

    private Context context;
    private List<AreaEntity> areaEntities;

    public SchoolPartListAdapter(List<AreaEntity> schoolPartList, Context context) {
        this.areaEntities = schoolPartList;
        this.context = context;
    }

    public void refresh(List<AreaEntity> newSchoolPartList) {
        this.areaEntities = newSchoolPartList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return areaEntities == null ? 0 : areaEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return areaEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an entity across a refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SchoolPartHolder schoolPartHolder = null;
        // Inflation and view lookup happen only for a new row. A recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_region_name, parent, false);
            schoolPartHolder = new SchoolPartHolder(convertView);
            convertView.setTag(schoolPartHolder);
        } else {
            schoolPartHolder = (SchoolPartHolder) convertView.getTag();
        }

        // The font is applied on every bind, including recycled rows.
        FontHelper.applyFont(context, convertView, "fonts/Zhaimi-Medium.ttf");
        schoolPartHolder.regionName.setText(areaEntities.get(position).getName());

        return convertView;
    }

    /**
     * Inner holder whose annotated fields are filled by the matching ViewInjector through
     * ButterKnife.inject.
     */
    public class SchoolPartHolder {
        @InjectView(R.id.tv_region_name)
        TextView regionName;
        @InjectView(R.id.ll_region_wrap)
        View regionWrap;

        public SchoolPartHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
