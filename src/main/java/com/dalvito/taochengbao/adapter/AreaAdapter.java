/*
 * Backs a list view with a list of areas, one plain text row each. refresh swaps the list
 * reference and redraws.
 */
package com.dalvito.taochengbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvito.taochengbao.bean.Area;

import java.util.List;

/**
 * One row per area, showing its name.
 */
public class AreaAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<Area> datas;

    public AreaAdapter(Context context, List<Area> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void refresh(List<Area> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows. getItem and getView are
        // only called for positions below this count.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform's simple_list_item_1 layout is a single TextView, which is why the new
            // or recycled row is cast to TextView below.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(datas.get(position).name);
        return convertView;
    }
}
