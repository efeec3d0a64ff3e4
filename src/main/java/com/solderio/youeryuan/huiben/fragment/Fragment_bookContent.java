/*
 * Shows a book's description and a grid of its content images, both read from the fragment
 * arguments. The image names arrive as one comma-separated string. The inner adapter splits that
 * string and loads each image, prefixed with the book base URL, into a row sized to the screen
 * width.
 */
package com.solderio.youeryuan.huiben.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Fragment_bookContent extends Fragment {
    private TextView tv_desc;
    private MyGridView gv_content;
    private String imageurl;
    private MyAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookcontent, container, false);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        gv_content = (MyGridView) view.findViewById(R.id.gv_bookcontent);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String content = arguments.getString("bookdesc");
            tv_desc.setText(content);
            imageurl = arguments.getString("bookdescimgurl");
            // The adapter is only created when image names exist, so an empty or missing value
            // leaves the grid with no adapter and no rows.
            if (!TextUtils.isEmpty(imageurl)) {
                adapter = new MyAdapter();
                gv_content.setAdapter(adapter);
            }
        }
        return view;
    }

    /**
     * Inner class, because its constructor reads the outer imageurl field and calls getActivity().
     * The fragment must therefore be attached and imageurl set before it is built.
     */
    class MyAdapter extends BaseAdapter {

        private ImageLoader loader = ImageLoader.getInstance();
        private String[] image;
        private int width;

        public MyAdapter() {
            // For example, "a.jpg,b.jpg" gives two items. String.split drops trailing empty
            // strings, so "a.jpg," gives one.
            image = imageurl.split(",");
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            // The display width in pixels, read once and reused for every row.
            width = wm.getDefaultDisplay().getWidth();
        }

        @Override
        public int getCount() {
            return image.length;
        }

        @Override
        public Object getItem(int position) {
            return image[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // A recycled row is reused as is; only the image and its sizing are set again below.
            if (convertView != null) {
                view = convertView;
            } else {
                view = View.inflate(getActivity(), R.layout.list_item_framgent_content, null);
            }
            ImageView iv_content = (ImageView) view.findViewById(R.id.iv_content);
            ViewGroup.LayoutParams lp = iv_content.getLayoutParams();
            // Each image fills the screen width with its height wrapping the content. The maximum
            // height is five widths, so a 1080-pixel screen caps rows at 5400 pixels.
            lp.width = width;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            iv_content.setLayoutParams(lp);
            iv_content.setMaxWidth(width);
            iv_content.setMaxHeight(width * 5);

            // The full address is GlobalContants.BOOK_URL followed by the split name.
            loader.displayImage(GlobalContants.BOOK_URL + image[position], iv_content);
            return view;
        }

    }

}
