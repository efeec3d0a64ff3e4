/*
 * Shows the books the user has borrowed, grouped by school bag. One GET request, sent from
 * onCreate, returns bag records that each hold books; these are flattened into one list of
 * BookbagInfo rows. Every row carries its bag's number and borrow time. The adapter shows a bag
 * header only on the first row of each bag, and tapping a row opens Activity_BookContent for that
 * book id.
 */
package com.solderio.youeryuan.huiben.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.BookbbagData;
import com.solderio.youeryuan.bean.info.BookbagInfo;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 我的书包
 */
public class Activity_myBookbag extends Activity {

    private ImageButton ibtn_search;
    private ListView lv_bookbag;
    /**
     * Flat rows in the server's bag and book order. It is filled once by getDataFromService and
     * read by the adapter and the click handler by position.
     */
    private ArrayList<BookbagInfo> infos = new ArrayList<>();
    private ImageLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去头
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mybookbag);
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
                Intent intent = new Intent(Activity_myBookbag.this, Activity_BookContent.class);
                // The book id is sent as a String extra, built by string concatenation.
                intent.putExtra("bookid", infos.get(position).getId() + "");
                startActivity(intent);

            }
        });
        getDataFromService();


    }

    //从网络获取数据
    private void getDataFromService() {
        // Without a stored token, the request is sent with the default "00000". Code 5010 selects
        // the borrowed-books query.
        String token = PrefUtils.getString(Activity_myBookbag.this, "TOKEN", "00000");
        String url = "http://app.service.example:8080/ParentService/StudentBookHouseCtrl?Token=" + token + "&code=5010";
        HttpUtils httpUtils = new HttpUtils();
        // A zero cache expiry keeps xUtils from answering this GET from its local cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                BookbbagData data = gson.fromJson(responseInfo.result, BookbbagData.class);
                // The response is parsed only when flagThrough accepts the returned flag;
                // otherwise nothing further happens here.
                boolean flag = UiUtils.flagThrough(data.flag, Activity_myBookbag.this);
                if (flag) {
                    //服务器返回数据
                    ArrayList<BookbbagData.HistoryBookList> list = data.historyBookList;
                    // A null or empty bag list shows the "no books in the bag" toast and no
                    // adapter is set.
                    if (list != null && list.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            ArrayList<BookbbagData.Books> books = list.get(i).books;
                            for (int j = 0; j < books.size(); j++) {
                                // Each book becomes one row. For example, two bags holding 2 and 3
                                // books give 5 rows, rows 0 to 1 from the first bag and rows 2 to
                                // 4 from the second.
                                BookbagInfo info = new BookbagInfo();
                                //设置年龄
                                info.setAgegroup(books.get(j).agegroup);
                                //设置书的种类
                                info.setBookcategory(books.get(j).bookcategory);
                                //书籍详情
                                info.setBookdesc(books.get(j).bookdesc);
                                //图片
                                info.setBooklogourl(books.get(j).booklogourl);
                                //书籍名称
                                info.setBookname(books.get(j).bookname);
                                //书籍ID
                                info.setId(books.get(j).id);
                                //设置报名编号
                                info.setSchoolbagbhao(list.get(i).schoolbagbhao);
                                //借的时间
                                info.setBorrowsuretime(list.get(i).borrowsuretime);
                                infos.add(info);
                            }
                        }
                        // The adapter is set once, after every bag has been flattened into infos.
                        lv_bookbag.setAdapter(new MyAdapter());
                    } else {
                        ToastUtil3.showToast(Activity_myBookbag.this, "书包里没有书本");
                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil3.showToast(Activity_myBookbag.this, "网络连接失败");
            }
        });
    }

    //设置适配器
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return infos == null ? 0 : infos.size();

        }

        @Override
        public Object getItem(int position) {
            return infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = null;
            ViewHolder holder;
            // The row layout is inflated only when no recycled view is given. A recycled row
            // brings its holder through the tag, so the lookups below are not repeated.
            if (convertView == null) {
                holder = new ViewHolder();
                inflate = View.inflate(Activity_myBookbag.this, R.layout.list_item_lishi, null);
                holder.iv_huiben = (ImageView) inflate.findViewById(R.id.iv_huiben);
                holder.tv_hb_tite = (TextView) inflate.findViewById(R.id.tv_hb_tite);
                holder.tv_age = (TextView) inflate.findViewById(R.id.tv_age);
                holder.tv_bookcategory = (TextView) inflate.findViewById(R.id.tv_bookcateg);
                holder.tv_content = (TextView) inflate.findViewById(R.id.tv_content);
                holder.tv_baoming = (TextView) inflate.findViewById(R.id.tv_baoming);
                holder.tv_shijian = (TextView) inflate.findViewById(R.id.tv_shijian);
                holder.ll_tite = (LinearLayout) inflate.findViewById(R.id.ll_tite);
                holder.iv_huiben.setScaleType(ImageView.ScaleType.CENTER_CROP);
                inflate.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                inflate = convertView;
            }//报名编号 报名时间  书名  年龄   种类  封面    内容
            holder.tv_hb_tite.setText(infos.get(position).getBookname());
            holder.tv_age.setText(infos.get(position).getAgegroup());
            holder.tv_baoming.setText(infos.get(position).getSchoolbagbhao());
            long borrowsuretime = infos.get(position).getBorrowsuretime();
            // borrowsuretime is treated as epoch milliseconds and shown as a calendar date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String time = sdf.format(borrowsuretime);
            holder.tv_shijian.setText(time);
            holder.tv_bookcategory.setText(infos.get(position).getBookcategory());
            loader.displayImage(GlobalContants.BOOK_URL + infos.get(position).getBooklogourl(), holder.iv_huiben);
            holder.tv_content.setText(infos.get(position).getBookdesc());

            // The header shows on row 0 and wherever the bag number differs from the previous row.
            // With the rows of the 2-and-3 example, it shows on rows 0 and 2. This works because
            // flattening keeps each bag's books next to each other.
            if (position == 0) {
                holder.ll_tite.setVisibility(View.VISIBLE);
            } else {
                if (infos.get(position - 1).getSchoolbagbhao().equals(infos.get(position).getSchoolbagbhao())) {
                    holder.ll_tite.setVisibility(View.GONE);
                } else {
                    holder.ll_tite.setVisibility(View.VISIBLE);
                }
            }
            return inflate;
        }
    }

    /**
     * Caches a row's child views so getView binds data without searching the row again.
     */
    class ViewHolder {
        private LinearLayout ll_tite;
        public ImageView iv_huiben;
        public TextView tv_hb_tite;
        public TextView tv_age;
        public TextView tv_bookcategory;
        public TextView tv_baoming;
        public TextView tv_shijian;
        public TextView tv_content;
    }
}
