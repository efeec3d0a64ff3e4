/*
 * Lists the readers' comments for one book. When arguments are present, onCreateView reads the
 * saved token and the book id and starts a POST request. The JSON reply is parsed with Gson into
 * BookContentData, and its comment list backs the list adapter. Each row shows the commenter's
 * head image, name, text and a month-day date.
 */
package com.solderio.youeryuan.huiben.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.BookContentData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.PrefUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class Fragment_bookTips extends Fragment {
    private ArrayList<BookContentData.CommentList> commentList;
    private String Token;
    private String URL;
    private String bookid;
    private ListView lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booktips, container, false);
        // The token falls back to "00000" when none is stored, and it is sent as is in the URL.
        Token = PrefUtils.getString(getActivity(), "TOKEN", "00000");
        lv = (ListView) view.findViewById(R.id.lv_booktips);
        Bundle arguments = getArguments();
        if (arguments != null) {
            bookid = arguments.getString("bookid");
            // Without arguments no request is made and the list stays empty.
            getDataFromService();
        }
        return view;
    }

    public void getDataFromService() {
        // Math.round(5.1) yields 5, so the URL ends in "&5".
        URL = "http://app.example:8080/ParentService/StudentBookHouseCtrl?Token=" + Token + "&code=5004&bookId=" + bookid + "&" + Math.round(5.1);
        HttpUtils utils = new HttpUtils();
        HttpRequest.HttpMethod method = HttpRequest.HttpMethod.HEAD;
        utils.send(HttpRequest.HttpMethod.POST, URL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String string = responseInfo.result;
                Gson gson = new Gson();
                BookContentData data = gson.fromJson(string, BookContentData.class);
                commentList = data.getCommentList();
                // The adapter is only attached when the reply has a comment list. The adapter's
                // getCount also returns 0 for a null list.
                if (commentList != null) {
                    lv.setAdapter(new MyAdapter());
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {

            }
        });
    }

    class MyAdapter extends BaseAdapter {
        private ImageLoader loader = ImageLoader.getInstance();

        @Override
        public int getCount() {
            return commentList == null ? 0 : commentList.size();
        }

        @Override
        public Object getItem(int position) {
            return commentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The ViewHolder stored in the row tag caches the four child views, so findViewById runs
         * only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                view = View.inflate(getActivity(), R.layout.list_item_fragment_booktips, null);
                holder.iv_head = (ImageButton) view.findViewById(R.id.iv_head);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
                holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(holder);
            }

            // The head image address is the student-head prefix for this activity plus the
            // comment's headImg value.
            loader.displayImage(GlobalContants.getStudentHead(getActivity()) + (commentList.get(position)).getHeadImg(), holder.iv_head);
            holder.tv_name.setText(commentList.get(position).getName());
            holder.tv_content.setText(commentList.get(position).getContents());
            // The time value is turned into a Long, which DateFormat.format reads as epoch
            // milliseconds. It is shown in the device's time zone as month-day, so the year is not
            // displayed.
            SimpleDateFormat formater = new SimpleDateFormat("MM-dd");
            String time = formater.format(Long.valueOf(commentList.get(position).time));
            holder.tv_date.setText(time);
            return view;
        }
    }

    /**
     * Row view cache kept in each row's tag.
     */
    class ViewHolder {
        public ImageButton iv_head;
        public TextView tv_name;
        public TextView tv_date;
        public TextView tv_content;
    }

}
