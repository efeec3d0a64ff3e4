/*
 * Shows the ranking of schools and opens a school's student ranking when its row is tapped.
 * onCreate sets up the toolbar, list and progress dialog, then loadData posts the request. When
 * the response status is 1, it stores schoolList and attaches a new adapter; any other status
 * shows the server's message in a dialog. Row 0 of the adapter is a header when schools exist, or
 * an empty-state view when there are none. Rows from 1 onward show schools, and tapping one passes
 * its id and name to RankDetailActivity.
 */
package com.solderio.youeryuan.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.RankList_Entity;
import com.solderio.youeryuan.view.MyItemDecoration;
import com.solderio.youeryuan.view.MyProgressDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class RankListActivity extends AppCompatActivity {
    private RecyclerView rlv;
    /**
     * Holds the last parsed response; schoolList is taken from it.
     */
    private RankList_Entity rankList_entity;
    /**
     * Null until a status-1 response arrives; getItemCount returns 0 while it is null.
     */
    private List<RankList_Entity.SchoolListBean> schoolList;
    private BitmapUtils bitmapUtils;
    private MyProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_ranklist);

        // 标题
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("园区排行榜");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rlv = (RecyclerView) findViewById(R.id.rlv);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        rlv.addItemDecoration(new MyItemDecoration(this));

        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.yuerzhishi);

        progressDialog = new MyProgressDialog(this, R.style.dialog);
        progressDialog.setMessage("Loading...");
        // Shown before the request and dismissed when either callback runs.
        progressDialog.show();

        loadData();
    }

    // 加载数据
    private void loadData() {
        HttpUtils httpUtils = new HttpUtils();
        String url = "http://app.kindergarten.example:8080/ParentService/Activity21OrderCtrl?sign=8002";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                Gson gson = new Gson();
                // A response that does not match RankList_Entity's shape makes Gson throw here,
                // before the progress dialog is dismissed.
                rankList_entity = gson.fromJson(result, RankList_Entity.class);

                if (rankList_entity.getStatus() == 1) {
                    schoolList = rankList_entity.getSchoolList();

                    RankListAdapter adapter = new RankListAdapter();
                    rlv.setAdapter(adapter);

                }  else {
                    // Any status other than 1 shows the server's message and attaches no adapter,
                    // so the list stays blank.
                    String msg = rankList_entity.getMsg();
                    showDialog(msg);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(RankListActivity.this, "网络出了点小问题哦", Toast.LENGTH_SHORT).show();
                // Dismisses only if the dialog is still showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    // 显示dialog
    private void showDialog(String msg) {
        // 创建dialog的生成器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setCancelable(false) stops Back and outside taps from closing the dialog; the positive
        // button has no listener but still closes it.
        builder.setMessage(msg).
                setCancelable(false).
                setPositiveButton("确定", null);

        // 创建并显示
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private class RankListAdapter extends RecyclerView.Adapter<RankListAdapter.RankViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Row 0 is the header (type 2) when there are schools, or the empty view (type 3) when
            // the list is empty; every other row is type 1.
            switch (position) {
                case 0:
                    if (schoolList.size() != 0) {
                        return 2;
                    } else {
                        return 3;
                    }

                default: return 1;
            }
        }

        @Override
        public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null only for types other than 1, 2 and 3, which getItemViewType never
            // returns.
            RankViewHolder viewHolder = null;
            switch (viewType) {
                case 1: // item
                    View item = getLayoutInflater().inflate(R.layout.acitivity_ranklist_item, parent, false);

                    viewHolder = new RankViewHolder(item);
                    break;
                case 2: // head
                    View head = getLayoutInflater().inflate(R.layout.acitivity_ranklist_head, parent, false);

                    // Header and empty rows share the holder class but are never bound, because
                    // onBindViewHolder skips position 0.
                    viewHolder = new RankViewHolder(head);
                    break;
                case 3: // empty
                    View empty = getLayoutInflater().inflate(R.layout.acitivity_ranklist_empty, parent, false);

                    viewHolder = new RankViewHolder(empty);
                    break;
                default:
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RankViewHolder holder, int position) {
            if (position != 0) {
                // Offset by one for row 0, so position 1 shows schoolList[0]; declared final so
                // the click listener below can capture it.
                final RankList_Entity.SchoolListBean schoolListBean = schoolList.get(position - 1);
                // 显示学校名字
                final String schoolName = schoolListBean.getSchoolName();
                holder.tv_schoolName.setText(schoolName);

                // 显示参与数
                int partyNo = schoolListBean.getPartyNo();
                // Appending "" makes the count text; setText(int) would look it up as a resource
                // id.
                holder.tv_sumCount.setText(partyNo+"");

                // 显示获奖数
                int awardNo = schoolListBean.getAwardNo();
                holder.tv_awardCount.setText(awardNo+"");

                // Set on every bind, so a recycled row opens the school it is showing now rather
                // than an earlier one.
                holder.ll_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 跳转页面
                        Intent intent = new Intent(RankListActivity.this, RankDetailActivity.class);
                        // RankDetailActivity reads schoolId with a default of -1 and shows
                        // schoolName as its title.
                        intent.putExtra("schoolId", schoolListBean.getSchoolId());
                        intent.putExtra("schoolName", schoolName);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives no rows, an empty list gives one row for the empty view, and n
            // schools give n + 1 rows; for example, 4 schools give 5 rows.
            return schoolList != null ? (schoolList.size() == 0 ? 1 : schoolList.size() + 1) : 0;
        }

        class RankViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_schoolName;
            private final TextView tv_sumCount;
            private final TextView tv_awardCount;
            /**
             * The row container is the tap target that opens the detail screen.
             */
            private final LinearLayout ll_container;

            public RankViewHolder(View itemView) {
                super(itemView);

                // 学校名字的控件
                tv_schoolName = itemView.findViewById(R.id.tv_schoolName);

                // 参与数
                tv_sumCount = itemView.findViewById(R.id.tv_sumCount);

                // 获奖数
                tv_awardCount = itemView.findViewById(R.id.tv_awardCount);

                ll_container = itemView.findViewById(R.id.ll_container);
            }
        }
    }
}
