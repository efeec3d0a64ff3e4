/*
 * Grid adapter that shows one string from a fixed array in each cell, reusing a recycled cell view
 * when one is passed in.
 */
package com.solderio.youeryuan.huiben.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solderio.youeryuan.R;

/**
 * 书柜筛选弹窗（年龄/主题/国别）的表格适配器，第一项是“不筛选”
 */
public class popGridAdapter extends BaseAdapter {

	private String[] items;
	private Context mContext;

	public popGridAdapter(String[] items, Context mContext) {
		this.items = items;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null array gives an empty grid, so getItem and getView are not called with it.
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when there is no recycled view; the text is set every time because a
			// reused cell still holds its old text.
			convertView = View.inflate(mContext, R.layout.grid_item_pop, null);
		}
		TextView tv_pop = convertView.findViewById(R.id.tv_pop);
		tv_pop.setText(items[position]);
		return convertView;
	}
}
