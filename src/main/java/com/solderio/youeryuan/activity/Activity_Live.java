/*
 * Shows a paged list of teaching videos with pull-to-refresh, load-more and a keyword search
 * popup, and opens a detail screen for a tapped item. The pageNo, teaching_video and adapter
 * fields are shared by the refresh, load-more and search paths: refresh sets pageNo to 1 and
 * load-more increments it before loadData fetches that page, which either replaces or extends
 * teaching_video. Search results are shown by handing the adapter a separate list, and clearing
 * the search text or loading another page points the adapter back at teaching_video.
 */
package com.solderio.youeryuan.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.Live_Bean;
import com.solderio.youeryuan.bean.Live_SearchBean;
import com.solderio.youeryuan.huiben.play.MyListener;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.XImageUtils;
import com.solderio.youeryuan.view.LoadMoreRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Activity_Live extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, MyListener.OnLoadMoreListener {

    private PopupWindow popupWindow;
    private Toolbar toolbar;
    private String token;
    private SwipeRefreshLayout swipe;
    private LoadMoreRecyclerView rlv;
    /**
     * Accumulated pages of the normal listing. After the first load the adapter holds this same
     * list object, so pages appended to it show up once the adapter is notified.
     */
    private List<Live_Bean.DataBean.TeachingVideoBean> teaching_video;
    private Adapter_Live adapter;
    /**
     * One-based page number of the last page requested; it is moved before each request and moved
     * back on failure.
     */
    private int pageNo =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        token = ShareUtil.getString("token");
        initView();
        loadData();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView iv_search = findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        swipe = findViewById(R.id.swipe);
        swipe.setOnRefreshListener(this);
        rlv = findViewById(R.id.rlv);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        // rlv calls loadMore on this activity when the user scrolls to the end, as long as
        // load-more is still enabled.
        rlv.setOnLoadMoreListener(this);
    }

    /**
     * Fetches page pageNo with 10 items per page and merges it into teaching_video.
     */
    private void loadData() {
        RequestParams params = new RequestParams("http://app.kindergarten.example:8080/ParentService/teaching/?");
        params.addQueryStringParameter("pageNum",String.valueOf(pageNo));
        params.addQueryStringParameter("pageSize",String.valueOf(10));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result-------",result);
                Live_Bean live_bean = new Gson().fromJson(result, Live_Bean.class);
                if(live_bean.getError_code() == 0){
                    Live_Bean.DataBean data = live_bean.getData();
                    List<Live_Bean.DataBean.TeachingVideoBean> page = data.getTeaching_video();
                    // An empty page means the listing is exhausted, so further load-more calls are
                    // turned off.
                    if(page.size() ==0){
                        rlv.setCanLoadMore(false);
                    }
                    // Page 1 replaces the list, so a refresh drops previously appended pages;
                    // later pages are appended. For example, after pages 1 and 2 of 10 items each,
                    // page 3 makes a list of 30.
                    if(pageNo ==1 || teaching_video == null){
                        teaching_video = page;
                    }else{
                        teaching_video.addAll(page);
                    }
                    if(adapter == null){
                        adapter = new Adapter_Live(teaching_video);
                        rlv.setAdapter(adapter);
                    }else{
                        if(pageNo ==1){
                            // A refresh re-enables load-more if page 1 had items, undoing the
                            // switch-off from an earlier empty page.
                            rlv.setCanLoadMore(page.size() > 0);
                            adapter.setData(teaching_video);
                        }else{
                            // This also restores the full listing if search results were on
                            // screen.
                            adapter.setData(teaching_video);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Rolls back the increment from loadMore so the next attempt requests the same
                // page again. For example, a failed page 3 leaves pageNo at 2, and the next
                // load-more asks for 3 again; page 1 is never decremented.
                if(pageNo > 1){
                    pageNo--;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success and failure alike, so the refresh spinner never stays on.
                swipe.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_search){
            // The popup is built once and reused on later taps, and its listeners keep working
            // with the same EditText.
            if(popupWindow == null){
                popupWindow = new PopupWindow(this);
                // -1 and -2 are the layout constants for match-parent width and wrap-content
                // height.
                popupWindow.setWidth(-1);
                popupWindow.setHeight(-2);
                View vv = getLayoutInflater().inflate(R.layout.pop_activity_live,null,false);
                final EditText et_search = vv.findViewById(R.id.et_search);
                et_search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Clearing the box brings back the normal listing in place of any search
                        // results.
                        if(s.toString().trim().length() ==0 && adapter != null){
                            adapter.setData(teaching_video);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if(actionId == EditorInfo.IME_ACTION_SEARCH){
                            String s = et_search.getText().toString().trim();
                            if(!TextUtils.isEmpty(s)){
                                search(s);
                            }
                            // The search key is consumed even when the text is blank, in which
                            // case nothing is searched.
                            return true;
                        }
                        return false;
                    }
                });
                ImageView iv_search = vv.findViewById(R.id.iv_search);
                iv_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = et_search.getText().toString().trim();
                        if(s.isEmpty()){
                            return;
                        }
                        search(s);
                    }
                });
                popupWindow.setContentView(vv);
                popupWindow.setFocusable(true);
                // A background drawable together with outside-touchable lets a touch outside the
                // popup dismiss it.
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                popupWindow.setOutsideTouchable(true);
            }
            popupWindow.showAsDropDown(toolbar);
        }
    }

    /**
     * Fetches only the first 20 matches. Search results are not paged, and load-more keeps working
     * on the normal listing.
     */
    private void search(String s) {
        RequestParams params = new RequestParams("http://app.kindergarten.example:8080/ParentService/teaching/search?");
        params.addQueryStringParameter("keyword",s);
        params.addQueryStringParameter("pageNum",String.valueOf(1));
        params.addQueryStringParameter("pageSize",String.valueOf(20));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result----",result);
                Live_SearchBean search = new Gson().fromJson(result, Live_SearchBean.class);
                // A server error shows its msg and leaves the current list on screen.
                if(search.getError_code() !=0){
                    String msg = search.getMsg();
                    Toast.makeText(Activity_Live.this,msg,Toast.LENGTH_SHORT).show();
                    return;
                }
                List<Live_SearchBean.DataBean.TeachingVideoBean.ListBean> list = search.getData().getTeaching_video().getList();
                List<Live_Bean.DataBean.TeachingVideoBean> video = new ArrayList<>();
                // Convert search results into the list item type used by the adapter
                for (Live_SearchBean.DataBean.TeachingVideoBean.ListBean listBean : list) {
                    Live_Bean.DataBean.TeachingVideoBean videoBean = new Live_Bean.DataBean.TeachingVideoBean();
                    videoBean.setCover(listBean.getCover());
                    videoBean.setTitle(listBean.getTitle());
                    videoBean.setTopic(listBean.getTopic());
                    videoBean.setPlayCount(listBean.getPlayCount());
                    videoBean.setLecturer(listBean.getLecturer());
                    // The id copied here is what the item's click passes to the detail screen.
                    videoBean.setId(listBean.getId());
                    video.add(videoBean);
                }
                if(adapter == null){
                    adapter = new Adapter_Live(video);
                    rlv.setAdapter(adapter);
                }else{
                    // The search list is a new object, separate from teaching_video, so the normal
                    // listing stays intact for restoring later.
                    adapter.setData(video);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Starting again at page 1 makes loadData replace teaching_video instead of appending to
        // it.
        pageNo =1;
        loadData();
    }

    @Override
    public void loadMore() {
        // Incremented before the request; onError undoes it if the page fails.
        pageNo++;
        loadData();
    }

    /**
     * Binds video items to rows. It keeps whichever list it was last given, not a copy, so changes
     * the activity makes to that list appear after notification.
     */
    private class Adapter_Live extends RecyclerView.Adapter<Adapter_Live.ViewHolder_Live>{

        private List<Live_Bean.DataBean.TeachingVideoBean> list;

        public Adapter_Live(List<Live_Bean.DataBean.TeachingVideoBean> teaching_video) {
            list = teaching_video;
        }

        @Override
        public ViewHolder_Live onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.activity_live_item,parent,false);
            return new ViewHolder_Live(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder_Live holder, int position) {
            final Live_Bean.DataBean.TeachingVideoBean teachingVideoBean=list.get(position);
            String title = teachingVideoBean.getTitle();
            holder.tv_title.setText(title);
            String topic = teachingVideoBean.getTopic();
            holder.tv_type.setText("主  题："+ topic);
            String lecturer = teachingVideoBean.getLecturer();
            holder.tv_speaker.setText("主讲人："+lecturer);
            int playCount = teachingVideoBean.getPlayCount();
            holder.tv_count.setText("播放："+String.valueOf(playCount));
            String cover = teachingVideoBean.getCover();
            XImageUtils.display(holder.iv_logo,cover);
            // The bean is captured on each bind, so a recycled row's click always opens the item
            // it currently shows.
            holder.ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Activity_Live.this,Activity_Live_Detail.class);
                    // The detail screen receives the video's id under the key "id".
                    intent.putExtra("id",teachingVideoBean.getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Tolerates a null list by showing no rows.
            return list != null? list.size(): 0;
        }

        public void setData(List<Live_Bean.DataBean.TeachingVideoBean> teaching_video) {
            list = teaching_video;
            notifyDataSetChanged();
        }

        /**
         * Appends to the list the adapter holds, which after a normal load is teaching_video
         * itself.
         */
        public void addData(List<Live_Bean.DataBean.TeachingVideoBean> teaching_video) {
            list.addAll(teaching_video);
            notifyDataSetChanged();
        }

        class ViewHolder_Live extends RecyclerView.ViewHolder {
            private final LinearLayout ll_container;
            private final ImageView iv_logo;
            private final TextView tv_title;
            private final TextView tv_type;
            private final TextView tv_speaker;
            private final TextView tv_count;

            public ViewHolder_Live(View itemView) {
                super(itemView);
                ll_container = itemView.findViewById(R.id.ll_container);
                iv_logo = itemView.findViewById(R.id.iv_logo);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_type = itemView.findViewById(R.id.tv_type);
                tv_speaker = itemView.findViewById(R.id.tv_speaker);
                tv_count = itemView.findViewById(R.id.tv_count);
            }

        }
    }
}
