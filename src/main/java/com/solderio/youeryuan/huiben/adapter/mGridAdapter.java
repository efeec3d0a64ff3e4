/*
 * Fills a grid with books, each cell showing a square cover plus the name, age group and category.
 * The cover size is computed once in the constructor from the screen width, so three covers fit
 * across. It is applied when a cell is first inflated, and recycled cells reuse the ViewHolder
 * kept in the view's tag.
 */
package com.solderio.youeryuan.huiben.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.info.BookListInfo;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.UiUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class mGridAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<BookListInfo> list;
	private ImageLoader loader;
	private int h;
	private int width;

	public mGridAdapter(Context mContext, ArrayList<BookListInfo> list) {
		this.mContext = mContext;
		this.list = list;
		loader = ImageLoader.getInstance();
		// A third of the screen width minus 12. For example, a width of 1080 gives 1080 / 3 - 12 =
		// 348.
		width = UiUtils.getScreenWidth(mContext) / 3 -12;
		// The height equals the width, so covers are square.
		h = width * 1;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (list == null ? 0 : list.size());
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
		ViewHolder holder;
		// Built on every call but applied only to newly inflated cells, because recycled cells
		// already carry these sizes.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,h);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.list_item_bookdesc,
					null);
			holder.iv_bookdesc = (ImageView) convertView
					.findViewById(R.id.iv_bookdesc);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_age = (TextView) convertView
					.findViewById(R.id.tv_age);
			holder.tv_label = (TextView) convertView
					.findViewById(R.id.tv_label);
			holder.iv_bookdesc.setLayoutParams(params);
			// CENTER_CROP fills the square and trims whatever overflows, rather than stretching
			// the cover.
			holder.iv_bookdesc.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cover address is BOOK_URL plus the book's logo path.
		loader.displayImage(GlobalContants.BOOK_URL + list.get(position).getBooklogourl(),
				holder.iv_bookdesc);
		holder.tv_content.setText(list.get(position).getBookname());
		holder.tv_age.setText(list.get(position).getAgegroup());
		holder.tv_label.setText(list.get(position).getBookcategory());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_content;
		public ImageView iv_bookdesc;
		public TextView tv_age;
		public TextView tv_label;
	}
}
