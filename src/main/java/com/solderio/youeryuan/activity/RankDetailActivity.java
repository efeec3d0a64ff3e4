/*
 * Shows the student ranking for one school, given by the "schoolId" and "schoolName" extras.
 * onCreate sets up the toolbar, list, image loader and progress dialog, then calls loadData.
 * loadData posts the school id and, if the response status is 1, stores the list in schoolList and
 * attaches a new adapter. The adapter draws a header at position 0 and list entry i at position i
 * + 1. The progress dialog is dismissed when either network callback runs and again in onDestroy.
 */
package com.solderio.youeryuan.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.RankDetail_Entity;
import com.solderio.youeryuan.contants.GlobalContants;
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

public class RankDetailActivity extends AppCompatActivity {
    private RecyclerView rlv;
    /**
     * Null until a successful response; the adapter reads it at index position - 1.
     */
    private List<RankDetail_Entity.SchoolListBean> schoolList;
    /**
     * Shared by every row; shows the default image when an avatar fails to load.
     */
    private BitmapUtils bitmapUtils;
    private MyProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_ranklist);

        Intent intent = getIntent();
        String schoolName = intent.getStringExtra("schoolName");
        TextView tv_title = findViewById(R.id.tv_title);
        // If the extra is missing, getStringExtra returns null and TextView shows empty text.
        tv_title.setText(schoolName);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's own title is blanked so only tv_title shows a name.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Shows the up arrow, and the navigation listener below finishes this screen to return to
        // the previous one.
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

        // Falls back to -1 when the extra is missing; that value is still sent in the request.
        int schoolId = intent.getIntExtra("schoolId", -1);
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.iv_default);

        progressDialog = new MyProgressDialog(this, R.style.dialog);
        progressDialog.setMessage("Loading...");
        // Shown before the request starts so it covers the whole load.
        progressDialog.show();

        loadData(schoolId);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here as well, so a dialog still showing when the screen closes is not left on
        // a destroyed window.
        progressDialog.dismiss();
        super.onDestroy();
    }

    // 加载数据
    private void loadData(int schoolId) {
        HttpUtils httpUtils = new HttpUtils();
        String url = "http://app.kindergarten.example:8080/ParentService/Activity21OrderCtrl?sign=8003&schoolId="+schoolId;
        Log.d("url----",url);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                Gson gson = new Gson();
                // Only status 1 fills the list; any other status leaves the screen empty with no
                // message, though the progress dialog is still dismissed below.
                RankDetail_Entity rankDetail_entity = gson.fromJson(result, RankDetail_Entity.class);
                if (rankDetail_entity.getStatus() == 1) {
                    schoolList = rankDetail_entity.getSchoolList();

                    // Attached after schoolList is set, because getItemCount and onBindViewHolder
                    // read it.
                    RankDetailListAdapter adapter = new RankDetailListAdapter();
                    rlv.setAdapter(adapter);

                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressDialog.dismiss();
                Toast.makeText(RankDetailActivity.this, "网络出现了点小问题哦", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class RankDetailListAdapter extends RecyclerView.Adapter<RankDetailListAdapter.RankDetailViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Row 0 uses the header layout (type 2); every other row uses the item layout (type
            // 1).
            if (position == 0) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public RankDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null only for types other than 1 and 2, which getItemViewType never returns.
            RankDetailViewHolder viewHolder = null;
            switch (viewType) {
                case 1:
                    View item_view = getLayoutInflater().inflate(R.layout.acitivity_rankdetail_item, parent, false);

                    viewHolder = new RankDetailViewHolder(item_view);
                    break;
                case 2:
                    View head_view = getLayoutInflater().inflate(R.layout.acitivity_rankdetail_head, parent, false);

                    // The header shares the holder class; it is never bound, because
                    // onBindViewHolder skips position 0.
                    viewHolder = new RankDetailViewHolder(head_view);
                    break;
                default:
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RankDetailViewHolder holder, int position) {
            if (position != 0) {
                // Offset by one for the header row: position 1 shows schoolList[0], and position 5
                // shows schoolList[4].
                RankDetail_Entity.SchoolListBean schoolListBean = schoolList.get(position - 1);

                // 显示头像
                String avatarUrl = GlobalContants.BOOK + schoolListBean.getHeadPic();
                bitmapUtils.display(holder.iv_head, avatarUrl);

                // 显示学生姓名
                String studentName = schoolListBean.getStudentName();
                holder.tv_studentName.setText(studentName);

                // 显示阅读天数
                int readDays = schoolListBean.getReadDays();
                // Appending "" turns the int into text; setText(int) would treat the number as a
                // resource id.
                holder.tv_sumDay.setText(readDays + "");

                // 显示排行
                int awardOrder = schoolListBean.getAwardOrder();
                holder.tv_position.setText(awardOrder + "");
                // Ranks 1 to 3 get a medal icon on the left with 10 px padding. The default branch
                // clears both, because a recycled holder can still carry a medal: a holder that
                // showed rank 2 and is reused for rank 7 loses its icon here.
                switch (awardOrder) {
                    case 1:
                        Drawable ic_no1 = getResources().getDrawable(R.drawable.no1);
                        holder.tv_position.setCompoundDrawablesWithIntrinsicBounds(ic_no1, null, null, null);
                        holder.tv_position.setCompoundDrawablePadding(10);
                        break;
                    case 2:
                        Drawable ic_no2 = getResources().getDrawable(R.drawable.no2);
                        holder.tv_position.setCompoundDrawablesWithIntrinsicBounds(ic_no2, null, null, null);
                        holder.tv_position.setCompoundDrawablePadding(10);
                        break;
                    case 3:
                        Drawable ic_no3 = getResources().getDrawable(R.drawable.no3);
                        holder.tv_position.setCompoundDrawablesWithIntrinsicBounds(ic_no3, null, null, null);
                        holder.tv_position.setCompoundDrawablePadding(10);
                        break;
                    default:
                        holder.tv_position.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        holder.tv_position.setCompoundDrawablePadding(0);
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            // Adds one row for the header: 5 students give 6 rows, an empty list gives the header
            // alone, and null before loading gives no rows.
            return schoolList != null ? schoolList.size() + 1 : 0;
        }

        /**
         * Views are looked up once when a holder is created and reused on every bind.
         */
        class RankDetailViewHolder extends RecyclerView.ViewHolder {
            private final ImageView iv_head;
            private final TextView tv_studentName;
            private final TextView tv_sumDay;
            private final TextView tv_position;

            public RankDetailViewHolder(View itemView) {
                super(itemView);

                // 头像
                iv_head = itemView.findViewById(R.id.iv_head);

                // 学生姓名
                tv_studentName = itemView.findViewById(R.id.tv_studentName);

                // 总共阅读天数
                tv_sumDay = itemView.findViewById(R.id.tv_sumDay);

                // 近期排名
                tv_position = itemView.findViewById(R.id.tv_position);
            }
        }
    }
}
