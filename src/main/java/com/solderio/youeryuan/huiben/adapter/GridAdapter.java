/*
 * Feeds an adapter view with borrowed books, one cell each showing the cover, name and category.
 * getView reuses recycled cells through the ViewHolder kept as the view's tag. As a result, the
 * findViewById lookups and the scale type setup run only when a cell is first inflated.
 */
package com.solderio.youeryuan.huiben.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.DataMin;
import com.solderio.youeryuan.contants.GlobalContants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<DataMin.BorrowedBookList> articleList;
	private ImageLoader loader;

	public GridAdapter(Context mContext, ArrayList<DataMin.BorrowedBookList> articleList) {
		this.mContext = mContext;
		this.articleList = articleList;
		loader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (articleList == null ? 0 : articleList.size());
	}

	@Override
	public DataMin.BorrowedBookList getItem(int position) {
		return articleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled cell is available, so a new one is inflated and its
		// holder attached as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.list_itemt_jiangt3,null);
			holder.iv_huiben = (ImageView) convertView.findViewById(R.id.iv_jt);
			holder.tv_hb_tite = (TextView) convertView.findViewById(R.id.tv_tite);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iv_huiben.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_hb_tite.setText(articleList.get(position).getBookname());
		// The cover address is BOOK_URL plus the item's logo path, loaded into the cell by the
		// shared ImageLoader instance.
		loader.displayImage(GlobalContants.BOOK_URL+ articleList.get(position).getBooklogourl(), holder.iv_huiben);
		holder.tv_content.setText(articleList.get(position).getBookcategory());
		return convertView;
	}
	/**
	 * Cached child views of one cell, stored as the cell's tag.
	 */
	class ViewHolder {
		public TextView tv_content;
		public TextView tv_hb_tite;
		public ImageView iv_huiben;
		public TextView tv_age;
		public TextView tv_bookcategory;
	}

}
