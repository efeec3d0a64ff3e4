/*
 * Lists week-listening classroom entries in a pull-to-refresh list filled page by page from an
 * HTTP GET endpoint. The field pageNum is shared state: pulling down resets it to 1, pulling up
 * increments it, and loadData sends it with a fixed page size of 10. The callback then replaces or
 * appends to clazz_room, and it undoes the increment when a page fails or comes back empty.
 * MyAdapter reads clazz_room directly, so each change to the list is followed by
 * notifyDataSetChanged. Tapping a row opens WeekSong_Detail with the entry's id and image URL.
 */
package com.solderio.youeryuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.WeekSongListEntity;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.XImageUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WeekSongList extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshListView mlv;
    private int pageNum = 1;
    /**
     * Backing list shared by the adapter and onItemClick; it is replaced when page 1 loads and
     * appended to for later pages.
     */
    private List<WeekSongListEntity.DataBean.ClazzRoomBean> clazz_room = new ArrayList<>();
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week);

        ImageButton ib_finish = (ImageButton) findViewById(R.id.ib_finish);
        ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
        ib_finish.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        mlv = (PullToRefreshListView) findViewById(R.id.mlv);
        mlv.setOnItemClickListener(this);
        // BOTH enables the pull-down gesture, which reloads the first page, and the pull-up
        // gesture, which fetches the next one.
        mlv.setMode(PullToRefreshBase.Mode.BOTH);
        mlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                pageNum = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before the request; the callbacks lower it again on an
                // error or an empty page, so a later pull retries the same page.
                pageNum++;
                loadData();
            }
        });

        // Initial load of page 1 when the activity opens.
        loadData();
    }

    /**
     * get 请求
     * <p>
     * 传入参数
     * 参数名	参数描述
     * pageSize	每页显示的条目数
     * pageNum	显示的当前页数
     */
    private void loadData() {
        RequestParams params = new RequestParams("http://api.example:8080/ParentService/classroom/weekListen?");
        // pageSize is fixed at 10; pageNum is read from the field at the moment the request is
        // built.
        params.addQueryStringParameter("pageSize", String.valueOf(10));
        params.addQueryStringParameter("pageNum", String.valueOf(pageNum));

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result----", result);
                // Gson maps the JSON body onto WeekSongListEntity; error_code 0 means success, and
                // any other code shows the server's msg as a toast.
                WeekSongListEntity entity = new Gson().fromJson(result, WeekSongListEntity.class);
                if (entity.getError_code() == 0) {  //正常返回

                    List<WeekSongListEntity.DataBean.ClazzRoomBean> data = entity.getData().getClazz_room();
                    // An empty page after the first marks the end: if page 3 returns no items, the
                    // toast shows, pageNum goes back to 2 and the list is left untouched. An empty
                    // first page does not stop here, so it empties the list.
                    if (data.isEmpty() && pageNum>1) {
                        ToastUtil3.showToast(WeekSongList.this, "已经加载完了");
                        pageNum--;
                        return;
                    }

                    //适配器
                    if (adapter == null) {
                        // The first successful response creates the adapter, adding its rows to
                        // the initially empty list whatever the page number.
                        clazz_room.addAll(data);
                        adapter = new MyAdapter();
                        mlv.setAdapter(adapter);
                    } else {
                        // Page 1 comes from a pull-down refresh, so the old rows are dropped
                        // before the new ones go in; any later page appends.
                        if (pageNum == 1) {
                            clazz_room.clear();
                            clazz_room.addAll(data);
                        } else
                            clazz_room.addAll(data);

                        //刷新
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    String msg = entity.getMsg();
                    ToastUtil3.showToast(WeekSongList.this, msg);
                    // Rolls back the page increment for the failed request, never going below 1.
                    if (pageNum > 1) pageNum--;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (pageNum > 1) pageNum--;
                ToastUtil3.showToast(WeekSongList.this, R.string.net_error);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closes the pull-to-refresh header or footer once the request has ended,
                // whichever of the callbacks above ran.
                mlv.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_finish:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 列表带有下拉头部，位置需减一
        WeekSongListEntity.DataBean.ClazzRoomBean info = clazz_room.get(position-1);
        // Passes id and picUrl, the two extras that WeekSong_Detail reads in onCreate.
        Intent intent = new Intent(this, WeekSong_Detail.class);
        intent.putExtra("id",info.getId());
        intent.putExtra("picUrl",info.getImg());
        startActivity(intent);
    }


    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return clazz_room.size();
        }

        @Override
        public Object getItem(int position) {
            return clazz_room.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            View view = null;
            // A row is inflated only when no recycled view is offered; its child views are cached
            // in a ViewHolder tag, so a recycled row only has its content rebound.
            if (convertView == null) {
                mHolder = new ViewHolder();
                view = View.inflate(WeekSongList.this, R.layout.list_item_jiangtang, null);
                mHolder.iv = (ImageView) view.findViewById(R.id.iv_jt);
                mHolder.tv_tite = (TextView) view.findViewById(R.id.tv_tite);
                mHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                mHolder.ll_jiangtang = view.findViewById(R.id.ll_jiangtang);
                mHolder.surf_count = (TextView) view.findViewById(R.id.surf_count);
                mHolder.jicount = (TextView) view.findViewById(R.id.jicount);
                mHolder.tv_speak = view.findViewById(R.id.tv_speak);
                mHolder.ll_bottom = view.findViewById(R.id.ll_bottom);
                view.setTag(mHolder);
            } else {
                view = convertView;
                mHolder = (ViewHolder) view.getTag();
            }
            XImageUtils.display(mHolder.iv, clazz_room.get(position).getImg(),8);
            mHolder.tv_tite.setText(clazz_room.get(position).getTitle());
            mHolder.tv_content.setText("简介：" + clazz_room.get(position).getDes());
            // The speaker label and bottom bar of the shared row layout are hidden on every bind,
            // recycled rows included.
            mHolder.tv_speak.setVisibility(View.GONE);
            mHolder.ll_bottom.setVisibility(View.GONE);
            return view;
        }

        class ViewHolder {
            ImageView iv;
            TextView tv_tite;
            TextView tv_content, surf_count, jicount, tv_speak;
            LinearLayout ll_jiangtang, ll_bottom;
        }
    }
}
