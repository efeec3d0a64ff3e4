/*
 * Feeds a two-column grid of articles: each cell shows an article's maintitle and its thumbnail,
 * which is loaded through the shared Universal Image Loader instance. The constructor computes one
 * cell width from the screen width. getView reuses that width for each newly inflated cell and
 * caches the cell's views in a ViewHolder kept in the view's tag.
 */
package com.solderio.youeryuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.DianDianData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<DianDianData.ArticleList> articleList;
    private ImageLoader loader;
    private int width;

    public GridViewAdapter(Context context, ArrayList<DianDianData.ArticleList> articleList) {
        this.mContext = context;
        this.articleList = articleList;
        loader = ImageLoader.getInstance();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // Six dp is converted to pixels and subtracted from half the screen. For example, a
        // 1080-pixel-wide screen at density 3 gives 6*3+0.5=18.5, truncated to 18, so width is
        // 540-18=522.
        int desity = dip2px(context, 6);
        //屏幕一半的宽度减去间距
        width = (screenWidth / 2) - desity;
    }

    @Override
    public int getCount() {
        return articleList.size();
    }

    @Override
    public Object getItem(int i) {
        return articleList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        //定义长和宽
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, width * 12 / 17);
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.grid_item_diandianbook, null);
            holder.iv_book = (ImageView) view.findViewById(R.id.iv_book);
            holder.tv_book_1 = (TextView) view.findViewById(R.id.tv_book_1);
            holder.iv_book.setLayoutParams(param);
            holder.iv_book.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_book_1.setText(articleList.get(i).maintitle);
        loader.displayImage(articleList.get(i).thumbnailurl, holder.iv_book);
        return view;
    }

    class ViewHolder {
        public ImageView iv_book;
        public TextView tv_book_1;
        public TextView tv_book_2;
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast, which truncates toward zero;
     * this rounding holds only for non-negative inputs.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
