/*
 * Lists the books the user has collected. onStart sends a GET request each time the screen becomes
 * visible and stores the returned book list in a field. A new adapter then reads that list, and
 * tapping a row opens Activity_BookContent with that row's book id.
 */
package com.solderio.youeryuan.huiben.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.BookCollectionData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class Activity_my_Collection extends Activity {


    private ImageButton ibtn_search;
    private ListView lv_bookbag;
    private ImageLoader loader;
    /**
     * Replaced by every successful response and read by the adapter and the click handler by
     * position; it stays null until the first accepted reply.
     */
    private ArrayList<BookCollectionData.MyCollectionBooks> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去头
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_collection);
        ibtn_search = (ImageButton) findViewById(R.id.ibtn_search);//返回
        lv_bookbag = (ListView) findViewById(R.id.lv_bookbag);
        loader = ImageLoader.getInstance();
        ibtn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_bookbag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An exception thrown while building or starting the Intent is caught here, and
                // the tap then does nothing.
                try {
                    Intent intent = new Intent(Activity_my_Collection.this, Activity_BookContent.class);
                    intent.putExtra("bookid", list.get(position).bookid + "");
                    startActivity(intent);
                } catch (Exception e) {

                }

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because the fetch runs in onStart rather than onCreate, returning to this screen
        // requests the collection again.
        getDataFromService();
    }

    //从网络获取数据
    private void getDataFromService() {
        String token = PrefUtils.getString(Activity_my_Collection.this, "TOKEN", "00000");
        // Code 5008 selects the collection query; a missing token is sent as "00000".
        String url = "http://app.service.example:8080/ParentService/StudentBookHouseCtrl?Token=" + token + "&code=5008";

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("result----", responseInfo.result);
                BookCollectionData bookCollectionData = new Gson().fromJson(responseInfo.result, BookCollectionData.class);
                boolean flag = UiUtils.flagThrough(bookCollectionData.flag, Activity_my_Collection.this);
                if (flag) {
                    list = bookCollectionData.myCollectionBooks;
                    // An adapter is set on both branches, so an empty or null reply replaces
                    // earlier rows with an empty list; getCount returns 0 for a null list.
                    boolean b = list != null && list.size() != 0;
                    if (b) {
                        lv_bookbag.setAdapter(new MyAdapter());
                    } else {
                        lv_bookbag.setAdapter(new MyAdapter());
                        ToastUtil3.showToast(Activity_my_Collection.this, "没有收藏的书");
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil3.showToast(Activity_my_Collection.this, "获取收藏失败");
            }
        });
    }

    //设置适配器
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts the field as it is now, so it follows whatever list the latest response
            // stored.
            return list == null ? 0 : list.size();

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
            View inflate = null;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                inflate = View.inflate(Activity_my_Collection.this, R.layout.list_item_huiben, null);
                holder.iv_huiben = (ImageView) inflate.findViewById(R.id.iv_huiben);
                holder.tv_hb_tite = (TextView) inflate.findViewById(R.id.tv_hb_tite);
                holder.tv_age = (TextView) inflate.findViewById(R.id.tv_age);
                holder.tv_bookcategory = (TextView) inflate.findViewById(R.id.tv_bookcateg);
                holder.tv_content = (TextView) inflate.findViewById(R.id.tv_content);
                holder.iv_huiben.setScaleType(ImageView.ScaleType.CENTER_CROP);
                inflate.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                inflate = convertView;
            }
            // 书名  年龄   种类  封面    内容
            holder.tv_hb_tite.setText(list.get(position).bookname);
            holder.tv_age.setText(list.get(position).agegroup);
            holder.tv_bookcategory.setText(list.get(position).bookcategory);
            // The cover URL is GlobalContants.BOOK_URL followed by the relative path from the
            // response.
            loader.displayImage(GlobalContants.BOOK_URL + list.get(position).booklogourl, holder.iv_huiben);
            holder.tv_content.setText(list.get(position).bookdesc);
            return inflate;
        }
    }

    class ViewHolder {
        public ImageView iv_huiben;
        public TextView tv_hb_tite;
        public TextView tv_age;
        public TextView tv_bookcategory;
        public TextView tv_content;
    }
}
