/*
 * Shows a paged, pull-to-refresh list of entries (title, time, book cover and name, speaker,
 * class, praise count) fetched from a server, and lets the user praise or unpraise each one. The
 * page counter is shared state: onRefresh resets it to 1, loadMore increments it, and loadData
 * sends it with the stored token. The response then either replaces the adapter's list (page 1) or
 * is appended to it (later pages). A failed request steps the counter back, so the next load asks
 * for the same page again. Each row's praise button calls clickPraise, which on success edits that
 * row's bean in place and redraws the list.
 */
package com.solderio.youeryuan.fragment.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.Fragment_Main_Bar_Bean;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.huiben.activity.Activity_Record;
import com.solderio.youeryuan.huiben.play.MyListener;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.XImageUtils;
import com.solderio.youeryuan.view.LoadMoreRecyclerView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 主界面 绘本 fragment
 */


public class Fragment_Main_Bar extends Fragment implements SwipeRefreshLayout.OnRefreshListener, MyListener.OnLoadMoreListener, View.OnClickListener {
    private SwipeRefreshLayout swipe;
    private ImageView iv_search;
    private LoadMoreRecyclerView rlv;
    /**
     * 1-based page number sent as pageNo; loadMore raises it before the request and onError lowers
     * it again.
     */
    private int page = 1;
    private String token;
    /**
     * Created on the first successful response and reused after that, so later responses only swap
     * or extend its list.
     */
    private Adapter_Bar adapter_bar;
    private TextView tv_warning;
    private Button btn_record;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is not returned directly; it is placed inside a RelativeLayout built
        // in code, and that wrapper becomes the fragment's root view.
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        View view = inflater.inflate(R.layout.fragment_main_bar, container, false);
        relativeLayout.addView(view);
        return relativeLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipe = view.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(this);
        iv_search = view.findViewById(R.id.iv_search);
        rlv = view.findViewById(R.id.rlv);
        rlv.setOnLoadMoreListener(this);
        rlv.setLayoutManager(new LinearLayoutManager(getActivity()));

        tv_warning = view.findViewById(R.id.tv_warning);
        btn_record = view.findViewById(R.id.btn_record);
        btn_record.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The token is read once here and reused by every loadData and clickPraise request, so it
        // must be set before loadData runs.
        token = ShareUtil.getString("token");
        loadData();
    }

    /**
     * 加载更多、首页、刷新
     */
    private void loadData() {
        // Sends the current page and token; the same method serves the first load, refresh (page
        // 1) and load-more (page > 1).
        RequestParams params = new RequestParams("http://app.kindergarten.example:8080/ParentService/StudentBookHouseCtrl?code=5019");
        params.addQueryStringParameter("Token", token);
        params.addQueryStringParameter("pageNo", String.valueOf(page));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result----", result);
                // The entire body is mapped onto the bean; nothing in the view changes unless flag
                // is 1.
                Fragment_Main_Bar_Bean fragment_main_barBean = new Gson().fromJson(result, Fragment_Main_Bar_Bean.class);
                if (fragment_main_barBean.getFlag() == 1) {
                    List<Fragment_Main_Bar_Bean.ShengyoulistBean> list = fragment_main_barBean.getShengyoulist();
                    // An empty page turns off load-more, so scrolling to the end stops asking for
                    // further pages.
                    if (list.size() == 0) {
                        rlv.setCanLoadMore(false);
                    }
                    fragment_main_barBean.getActivityData();
                    // The first successful response creates the adapter whatever the page number;
                    // the branches below apply only once an adapter exists.
                    if (adapter_bar == null) {
                        adapter_bar = new Adapter_Bar(list);
                        rlv.setAdapter(adapter_bar);
                    } else {
                        // For example, after loadMore moves page from 1 to 2, the new rows are
                        // appended below the existing ones.
                        if (page != 1) {
                            //加载更多，追加数据
                            adapter_bar.addData(list);
                        } else {
                            //刷新、首次加载
                            rlv.setCanLoadMore(list.size() > 0);
                            // On page 1 the whole list is replaced, and the line above turns
                            // load-more back on only when this first page had rows.
                            adapter_bar.setData(list);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the increment from loadMore, e.g. a failed request for page 3 puts page
                // back to 2, so the next loadMore asks for 3 again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error and cancel alike, so the refresh spinner always stops.
                swipe.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    @Override
    public void loadMore() {
        // The counter moves before the request; onError rolls it back if the request fails.
        page++;
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_record:
                startActivity(new Intent(getActivity(), Activity_Record.class));
                break;
        }

    }

    /**
     * Holds a reference to the list it was last given: setData replaces that reference, while
     * addData appends into the list already held.
     */
    private class Adapter_Bar extends RecyclerView.Adapter<Adapter_Bar.ViewHolder_Bar> {

        private List<Fragment_Main_Bar_Bean.ShengyoulistBean> list;

        public Adapter_Bar(List<Fragment_Main_Bar_Bean.ShengyoulistBean> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder_Bar onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the enclosing fragment's inflater, which is reachable because this adapter is
            // an inner class.
            View item = getLayoutInflater().inflate(R.layout.fragment_main_bar_item, parent, false);
            ViewHolder_Bar viewHolder_bar = new ViewHolder_Bar(item);
            return viewHolder_bar;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder_Bar holder, int position) {
            Fragment_Main_Bar_Bean.ShengyoulistBean shengyoulistBean = list.get(position);
            //活动标题
            String activitytitle = shengyoulistBean.getActivitytitle();
            //发布时间
            long inserttime = shengyoulistBean.getInserttime();

            holder.tv_activityTitle.setText(activitytitle);
            // inserttime is formatted as epoch milliseconds, in the device's default time zone.
            holder.tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(inserttime));
            //书对应的图片
            String booklogourl = shengyoulistBean.getBooklogourl();
            // The cover URL is the fixed BOOK_URL prefix followed by the relative path from the
            // bean.
            XImageUtils.display(holder.iv_bookLogo, GlobalContants.BOOK_URL+booklogourl);
            //书名
            String bookname = shengyoulistBean.getBookname();
            holder.tv_bookName.setText(bookname);
            //朗读者姓名
            String speakername = shengyoulistBean.getSpeakername();
            holder.tv_speaker.setText(speakername);
            //班级
            String bji = shengyoulistBean.getBji();
            holder.tv_className.setText(bji);
            //点赞
            final String isPraise = shengyoulistBean.getIsPraise();
            holder.tv_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String code = "";

                    if ("notzan".equals(isPraise)) {
                        code = "5020";
                    } else {
                        code = "5021";
                    }
                    clickPraise(code, shengyoulistBean);
                }
            });
            // The icon follows the same "notzan" test as the click code, so the icon and the
            // action a click sends stay in step.
            Drawable drawable;
            if ("notzan".equals(isPraise)) {
                drawable = getResources().getDrawable(R.drawable.jiangba_zan1);
            } else {
                drawable = getResources().getDrawable(R.drawable.jiangba_zan);
            }
            // setCompoundDrawables draws nothing unless the drawable already has bounds, so they
            // are set to its minimum size here.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_praise.setCompoundDrawables(drawable, null, null, null);
            //点赞数目
            int praisecount = shengyoulistBean.getPraisecount();
            holder.tv_praise.setText(String.valueOf(praisecount));
            //分享
            holder.tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击了转发
                }
            });
            //删除
            if (shengyoulistBean.isCandelete()) {
                holder.tv_del.setVisibility(View.VISIBLE);
                holder.tv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                holder.tv_del.setVisibility(View.GONE);
            }


        }

        @Override
        public int getItemCount() {
            // Returns 0 while no list has been set.
            return list != null ? list.size() : 0;
        }

        public void setData(List<Fragment_Main_Bar_Bean.ShengyoulistBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public void addData(List<Fragment_Main_Bar_Bean.ShengyoulistBean> list) {
            // Appends in place into the list held by the adapter, so that list must accept
            // additions.
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Looks up each child view once per inflated item, so binding only fills in values.
         */
        class ViewHolder_Bar extends RecyclerView.ViewHolder {
            private final TextView tv_del;

            public ViewHolder_Bar(@NonNull View itemView) {
                super(itemView);
                iv_bookLogo = (ImageView) itemView.findViewById(R.id.iv_bookLogo);
                tv_activityTitle = itemView.findViewById(R.id.tv_activityTitle);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_bookName = itemView.findViewById(R.id.tv_bookName);
                tv_speaker = itemView.findViewById(R.id.tv_speaker);
                tv_className = itemView.findViewById(R.id.tv_className);
                tv_praise = itemView.findViewById(R.id.tv_praise);
                tv_share = itemView.findViewById(R.id.tv_share);
                tv_del = itemView.findViewById(R.id.tv_del);
            }


            private final ImageView iv_bookLogo;
            private final TextView tv_activityTitle;
            private final TextView tv_time;
            private final TextView tv_bookName;
            private final TextView tv_speaker;
            private final TextView tv_className;
            private final TextView tv_praise;
            private final TextView tv_share;

        }
    }

    /**
     * 点赞、取消点赞
     */
    private void clickPraise(String code, Fragment_Main_Bar_Bean.ShengyoulistBean item_bar_bean) {
        // Sends the praise code (5020 or 5021), the token and the entry's sid as query parameters.
        RequestParams params = new RequestParams("http://app.kindergarten.example:8080/ParentService/StudentBookHouseCtrl?");
        params.addQueryStringParameter("Token", token);
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("id", String.valueOf(item_bar_bean.getSid()));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result-----", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing flag reads as -1 and is handled as a failure, leaving the bean
                    // unchanged.
                    int flag = jsonObject.optInt("flag", -1);
                    if (flag == 1) {
                        // Worked example: count 4 with "notzan" sends 5020; on success the bean
                        // becomes "zan" with count 5, and 5021 would turn it back to "notzan" with
                        // 4.
                        int praisecount = item_bar_bean.getPraisecount();
                        //成功
                        switch (code) {
                            case "5020":
                                //点赞
                                //直接设置给item_bar_bean，刷新adapter
                                item_bar_bean.setIsPraise("zan");
                                item_bar_bean.setPraisecount(praisecount + 1);
                                break;
                            case "5021":
                                item_bar_bean.setIsPraise("notzan");
                                item_bar_bean.setPraisecount(praisecount - 1);
                                break;
                        }
                        // 刷新adapter
                        adapter_bar.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
