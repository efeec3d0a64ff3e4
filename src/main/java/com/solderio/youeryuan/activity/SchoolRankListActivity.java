/*
 * Shows a ranking list fetched from a server. onCreate sets up a toolbar whose back arrow closes
 * the screen, sets the visible heading, and prepares a vertical RecyclerView with dividers before
 * calling loadData. loadData sends a GET request through xUtils with a token read from PrefUtils.
 * On success, Gson parses the body into SchoolRankList_Entity, and an error_code of 1 stores the
 * entries in the shared data field and attaches a fresh RankListAdapter. The adapter reads that
 * field directly and puts one header row at position 0, so adapter position p shows entry p - 1
 * with rank p.
 */
package com.solderio.youeryuan.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.utils.PrefUtils;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SchoolRankListActivity extends AppCompatActivity {
    private RecyclerView rlv;
    /**
     * Null until a successful response arrives; while null, getItemCount returns 0, so the list
     * stays empty. The adapter reads this field on every bind, so replacing it without attaching a
     * new adapter or notifying the current one would leave rows showing old data.
     */
    private List<SchoolRankList_Entity.DataBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_ranklist);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's own title is blanked so that tv_title alone carries the heading.
        toolbar.setTitle("");//设置主标题
        setSupportActionBar(toolbar);

        // Returns the toolbar only because setSupportActionBar ran first; called earlier, it would
        // give null and the next line would throw.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);//显示导航按钮

        // Registered after setSupportActionBar, which installs its own navigation handling; a tap
        // on the arrow finishes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("排行榜");

        rlv = (RecyclerView) findViewById(R.id.rlv);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        rlv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Runs after the layout manager is set, but the adapter only arrives later, when the
        // request succeeds.
        loadData();
    }

    private void loadData() {
        // When no TOKEN is stored, "00000" is sent in its place; the value is appended to the
        // query as is, without URL encoding.
        String url = "http://app.example:8080/ParentService/StudentController/readingRank?token=" + PrefUtils.getString(this, "TOKEN", "00000");
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // Gson fills fields by matching JSON key names, and keys that don't match are
                // ignored. A body that isn't valid JSON makes fromJson throw here, and an empty
                // body makes it return null.
                SchoolRankList_Entity schoolRankList_entity = gson.fromJson(result, SchoolRankList_Entity.class);
                int error_code = schoolRankList_entity.getError_code();
                String message = schoolRankList_entity.getMessage();
                // Only 1 counts as success. Any other value shows the server's message, including
                // 0 when the key is missing.
                if (error_code == 1) {
                    data = schoolRankList_entity.getData();
                    // A new adapter is built on each success, and it reads the data field assigned
                    // just above.
                    RankListAdapter rankListAdapter = new RankListAdapter();
                    rlv.setAdapter(rankListAdapter);
                } else {
                    Toast.makeText(SchoolRankListActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Covers request failures; a generic string resource is shown and any list already
                // on screen stays as it was.
                Toast.makeText(SchoolRankListActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Row count is entries + 1 because of the header. For example, 5 entries give 6 rows: row 0 is
     * the header and rows 1 to 5 show entries 0 to 4 ranked 1 to 5.
     */
    private class RankListAdapter extends RecyclerView.Adapter<RankListAdapter.RankViewHolder> {

        @Override
        public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 inflates the header layout and type 2 the item layout. getItemViewType
            // returns only these two values, so the null initial value is always replaced.
            View view = null;
            switch (viewType) {
                case 1:
                    view = getLayoutInflater().inflate(R.layout.acitivity_schoolranklist_head, parent, false);
                    break;
                case 2:
                    view = getLayoutInflater().inflate(R.layout.acitivity_schoolranklist_item, parent, false);
                    break;
            }
            return new RankViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RankViewHolder holder, int position) {
            // The header row has no data to bind.
            if (position == 0) {
                return;
            }
            // Subtracts one to skip the header row.
            SchoolRankList_Entity.DataBean dataBean = data.get(position - 1);
            SchoolRankList_Entity.DataBean.StudentBean student = dataBean.getStudent();
            String xsXming = student.getXsXming();
            holder.tv_studentName.setText(xsXming);
            String xsBji = student.getXsBji();
            holder.tv_className.setText(xsBji);
            int readingAmount = dataBean.getReadingAmount();
            holder.tv_readCount.setText(String.valueOf(readingAmount));
            // Because of the header offset, position equals rank. Ranks 1 to 3 get a medal
            // drawable on the left. The default branch clears the drawable and padding, because
            // holders are recycled: without it, a holder reused for rank 7 would keep an earlier
            // medal.
            switch (position) {
                case 3:
                    Drawable drawable = getResources().getDrawable(R.drawable.no3);
                    holder.tv_rankOrder.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    holder.tv_rankOrder.setCompoundDrawablePadding(5);
                    break;
                case 2:
                    Drawable drawable1 = getResources().getDrawable(R.drawable.no2);
                    holder.tv_rankOrder.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                    holder.tv_rankOrder.setCompoundDrawablePadding(5);
                    break;
                case 1:
                    Drawable drawable2 = getResources().getDrawable(R.drawable.no1);
                    holder.tv_rankOrder.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
                    holder.tv_rankOrder.setCompoundDrawablePadding(5);
                    break;
                default:
                    holder.tv_rankOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    holder.tv_rankOrder.setCompoundDrawablePadding(0);
                    break;
            }
            // The rank shown is just the row position, so the order comes straight from the order
            // of the server's list.
            holder.tv_rankOrder.setText(String.valueOf(position));
        }

        @Override
        public int getItemCount() {
            // Returning 0 while data is null hides even the header until entries arrive.
            return data != null ? data.size() + 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // position 0 is the header row, the rest are rank items
            return position == 0 ? 1 : 2;
        }

        /**
         * Also built for the header layout; any of these IDs it lacks give null views, which is
         * harmless because position 0 is never bound.
         */
        class RankViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_studentName;
            private final TextView tv_className;
            private final TextView tv_readCount;
            private final TextView tv_rankOrder;

            public RankViewHolder(View itemView) {
                super(itemView);
                tv_studentName = (TextView) itemView.findViewById(R.id.tv_studentName);
                tv_className = (TextView) itemView.findViewById(R.id.tv_className);
                tv_readCount = (TextView) itemView.findViewById(R.id.tv_readCount);
                tv_rankOrder = (TextView) itemView.findViewById(R.id.tv_rankOrder);
            }
        }
    }
}
