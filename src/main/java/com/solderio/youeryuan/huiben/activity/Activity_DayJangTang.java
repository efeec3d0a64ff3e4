/*
 * Shows a pull-to-refresh list of lecture videos that are loaded page by page with POST requests,
 * plus a popup search box that queries again on each edit. Every load goes through
 * getDataFormService. It reads the shared pageNum field and stamps the request with a sequence
 * number. Only the reply whose stamp still equals requestSeq is parsed, so replies to superseded
 * requests are dropped. Parsed entries are copied into DayJangTangData items in lists, which
 * MyAdapter renders. Tapping a row opens Activity_Play_JT with that item's fields. Callers must
 * set pageNum before each call, because both the request body and the clear-on-first-page step
 * read it.
 */
package com.solderio.youeryuan.huiben.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.DayJangTangData;
import com.solderio.youeryuan.bean.JiangTangData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Activity_DayJangTang extends Activity {

    /**
     * Item positions from this view's click listener are offset by one from indexes in lists, as
     * the click handler's position - 1 shows.
     */
    private PullToRefreshListView gv_jiangtang;
    private PopupWindow pop;
    private EditText et;
    private TextView tv_nodata;
    private MyAdapter adapter;
    /**
     * Shared by the adapter and the network callback. It is cleared only when an accepted reply
     * arrives while pageNum is 0; otherwise new items are appended.
     */
    private ArrayList<DayJangTangData> lists;
    /**
     * Zero-based page index sent with each request. Pull-down resets it to 0, pull-up raises it
     * before sending, and a failed latest request lowers it back.
     */
    private int pageNum=0;
    /**
     * Counts the requests sent so far. Each callback compares its captured seq with this field.
     * For example, typing "ab" sends seq 1 for "a" and seq 2 for "ab"; a reply to seq 1 that
     * arrives after seq 2 was sent is ignored.
     */
    private int requestSeq=0;
    private LinearLayout activity__day_jang_tang;
    private ImageButton ibtn_search;
    private ImageView iv_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity__day_jang_tang);
        gv_jiangtang = (PullToRefreshListView) findViewById(R.id.gv_jiangtang) ;
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        ibtn_search = (ImageButton) findViewById(R.id.ibtn_search);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        activity__day_jang_tang = (LinearLayout) findViewById(R.id.activity__day_jang_tang);
        ibtn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lists=new ArrayList<>();
        adapter=new MyAdapter();
        gv_jiangtang.setAdapter(adapter);
        // The initial load uses an empty key and page 0, which also turns on both pull directions.
        getDataFormService("");
        //设置按钮点击监听
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示布局弹窗
                showView();
            }
        });

        gv_jiangtang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(Activity_DayJangTang.this, Activity_Play_JT.class);
                //获取视频返回用于播放的地址,url存在则点击跳转
                if(position >= 1 && position <= lists.size() && !TextUtils.isEmpty(lists.get(position - 1).getPlayurl())){
                    try {
                        intent.putExtra("playurl", lists.get(position - 1).getPlayurl());
                        intent.putExtra("tite", lists.get(position - 1).getTitle());
                        intent.putExtra("content", lists.get(position - 1).getDescription());
                        intent.putExtra("img", lists.get(position - 1).getThumbnailimg());
                        // The numeric id is turned into a String by concatenating it with an empty
                        // string.
                        intent.putExtra("ID", "" + lists.get(position - 1).getId());
                        startActivity(intent);
                    }catch (Exception e){
                        ToastUtil3.showToast(Activity_DayJangTang.this,"视频地址是空的");
                    }
                }else {
                    ToastUtil3.showToast(Activity_DayJangTang.this,"视频地址是空的");
                }
            }
        });

        //下拉和上拉监听
        gv_jiangtang.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 0 makes the accepted reply replace the list instead of
                // appending to it.
                pageNum=0;
                // The empty key means that refreshing during a search returns to the unfiltered
                // list.
                getDataFormService("");
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is requested before it is known to exist. onFailure decrements
                // pageNum again if this is still the latest request.
                pageNum ++;
                getDataFormService("");
            }
        });

    }


    //从服务器获取数据
    private void getDataFormService(final String searchKey){

        // An empty key allows both pull directions, so paging is possible. A search key allows
        // only pull-down, so search results are not paged further.
        if (TextUtils.isEmpty(searchKey)){
            gv_jiangtang.setMode(PullToRefreshBase.Mode.BOTH);
        }else {
            gv_jiangtang.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        //网络请求，获取服务器数据
        HttpUtils utils=new HttpUtils();
        // Incrementing before sending makes this request the newest; the value is captured as
        // final so the callback can compare it later.
        final int seq=++requestSeq;
        RequestParams params=new RequestParams();
        params.addBodyParameter("searchKey",searchKey);
        // pageNum is read when the request is sent, so it must be set before the call.
        params.addBodyParameter("pageNum",pageNum+"");
        // The token comes from stored preferences under "TOKEN", with a fallback value when none
        // is stored.
        String url="http://api.example:8080/ParentService/StudentBookHouseCtrl?Token="+ PrefUtils.getString(this,"TOKEN","00000")+"&code=5029";
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responses) {
                if (gv_jiangtang!=null){
                    // The refresh indicator is stopped before the staleness check, so even a
                    // dropped reply ends the spinner.
                    gv_jiangtang.onRefreshComplete();
                }
                // A newer request has been sent since this one, so its reply is discarded to keep
                // the list from being overwritten with older results.
                if (seq!=requestSeq){
                    return;
                }



                //解析返回的数据
                String respon= responses.result;
                System.out.println("respon:"+respon);
                //使用gson解析数据
                Gson gson=new Gson();
                JiangTangData todayCourse;
                // Malformed JSON returns without any change, so the list keeps its previous
                // contents.
                try {
                    todayCourse=gson.fromJson(respon, JiangTangData.class);
                } catch (JsonSyntaxException e) {
                    return;
                }
                if (todayCourse==null){
                    return;
                }
                //检查是否有访问权限
                boolean b= UiUtils.flagThrough(todayCourse.getFlag(),Activity_DayJangTang.this);
                if (b){
                    // Page 0 replaces the list; later pages append to it.
                    if (pageNum == 0) lists.clear();
                    //取出相应的bean 以及对应bean的属性
                    List<JiangTangData.TodayCourseListBean> todayCourseList = todayCourse.getTodayCourseList();
                    if(todayCourseList!=null) {
                        for (int i = 0; i < todayCourseList.size(); i++) {
                            //实例化另一个bean
                            DayJangTangData data = new DayJangTangData();
                            //赋值
                            data.setClassroom(todayCourseList.get(i).getClassroom());
                            data.setDescription(todayCourseList.get(i).getDescription());
                            data.setId(todayCourseList.get(i).getId());
                            data.setPlayurl(todayCourseList.get(i).getPlayurl());
                            data.setSpeakername(todayCourseList.get(i).getSpeakername());
                            data.setThumbnailimg(todayCourseList.get(i).getThumbnailimg());
                            data.setTitle(todayCourseList.get(i).getTitle());
                            data.setJicount(todayCourseList.get(i).getJicount());
                            data.setSurf_count(todayCourseList.get(i).getSurf_count());
                            data.setThemename(todayCourseList.get(i).getThemename());
                            //添加bean
                            lists.add(data);
                        }
                    }
                    if (adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    // The no-data label appears whenever the list is empty after an accepted
                    // reply, including a search with no hits.
                    if (lists.isEmpty()){
                        tv_nodata.setVisibility(View.VISIBLE);
                    }else {
                        tv_nodata.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (gv_jiangtang!=null){
                    gv_jiangtang.onRefreshComplete();
                }
                // Only the latest request rolls back the page, and never below 0. For example,
                // pageNum 2 becomes 3 on pull-up, then returns to 2 if that request fails.
                if (seq==requestSeq && pageNum>0){
                    pageNum--;
                }
            }

        });
    }

    //监听点击事件，显示布局
    public void showView() {
        // A new PopupWindow is built on every tap, and pop refers to the most recent one.
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.pop_book_recoud, null);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with setOutsideTouchable, the background lets a touch outside the popup close
        // it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setContentView(view);
        // The popup is anchored to the top of the activity's root layout.
        pop.showAtLocation(activity__day_jang_tang, Gravity.TOP, 0, 0);
        et = (EditText) view.findViewById(R.id.et_search);
        et.setHint("请输入主题或演讲者");
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action resets to page 0 and loads again. A key that is empty after
                // trimming behaves like the unfiltered load. Returning true consumes the action.
                if (actionId== EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
                    manager.hideSoftInputFromWindow(et.getWindowToken(), 0);//强制隐藏键盘
                    String key = et.getText().toString().trim();
                    if (TextUtils.isEmpty(key)){
                        pageNum=0;
                        getDataFormService("");
                    }else{
                        pageNum=0;
                        getDataFormService(key);
                    }
                    return true;
                }
                return false;
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit sends a request. requestSeq makes sure that only the reply to the
                // last one is applied. Clearing the text sends an empty key, which restores the
                // full list and both pull modes.
                String key = et.getText().toString().trim();
                pageNum=0;
                getDataFormService(key);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    //listview适配器
    class MyAdapter extends BaseAdapter {
        private ImageLoader loader = ImageLoader.getInstance();

        @Override
        public int getCount() {
            // Guards against a null list so the adapter can report 0 items.
            return lists==null?0:lists.size();
        }

        @Override
        public Object getItem(int position) {
            // Uses the index directly, with no header offset.
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its looked-up views in a ViewHolder tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(Activity_DayJangTang.this, R.layout.list_item_jiangtang, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_jt);
                holder.tv_tite = (TextView) convertView.findViewById(R.id.tv_tite);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.ll_jiangtang = (LinearLayout) convertView.findViewById(R.id.ll_jiangtang);
                holder.surf_count = (TextView) convertView.findViewById(R.id.surf_count);
                holder.jicount = (TextView) convertView.findViewById(R.id.jicount);
                holder.tv_speak = (TextView) convertView.findViewById(R.id.tv_speak);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The thumbnail URL is the GlobalContants.BOOK prefix followed by the item's stored
            // image path.
            loader.displayImage(GlobalContants.BOOK+lists.get(position).getThumbnailimg(), holder.iv);
            holder.tv_tite.setText(lists.get(position).getTitle());
            holder.tv_content.setText("主题:" + lists.get(position).getDescription());
            holder.jicount.setText(lists.get(position).getJicount()+"集");
            holder.surf_count.setText(lists.get(position).getSurf_count()+"次");
            holder.tv_speak.setText("主讲:"+lists.get(position).getSpeakername());
            return convertView;
        }
    }

    //管理类，保存每个条目里面的控件
    class ViewHolder {
        ImageView iv;
        TextView tv_tite;
        TextView tv_content;
        LinearLayout ll_jiangtang;
        TextView surf_count;
        TextView jicount;
        TextView tv_speak;

    }
}
