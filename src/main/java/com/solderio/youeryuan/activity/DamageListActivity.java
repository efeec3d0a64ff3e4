/*
 * Shows the signed-in parent's book damage records, lets them register new damage and lets them
 * withdraw a record. onCreate wires the toolbar and add button, reads the stored token and calls
 * loadData. loadData posts to the damage service and, when the flag is 1, stores the parsed
 * records in bookDamageList, which DamageListAdapter reads row by row. Each row builds a nested
 * PicAdapter grid of damage photos, and tapping a photo opens the full-size set. showAlert
 * confirms a withdrawal, sends a DELETE and removes the row when error_code is 0, and
 * onActivityResult reloads after a successful add.
 */
package com.solderio.youeryuan.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.DamageListEntity;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.myactivity.Photo_Activity;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.view.MyItemDecoration;
import com.solderio.youeryuan.view.MyRecyclerView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DamageListActivity extends AppCompatActivity {

    /**
     * Request code passed to startActivityForResult for the add screen; onActivityResult matches
     * it before reloading.
     */
    private static final int DAMAGEADD = 1;
    private RecyclerView rlv;
    /**
     * Shared by three parts: loadData replaces it, the adapter reads it by position and
     * showAlert's delete callback removes from it. It stays null until the first successful load,
     * and getItemCount counts that as zero rows.
     */
    private List<DamageListEntity.BookDamageListBean> bookDamageList;
    /**
     * Created only in DamageListAdapter's constructor and reused for the register time and every
     * borrower date, so rows can be formatted only after an adapter exists.
     */
    private SimpleDateFormat sdf;
    private ImageLoader imageLoader;
    private String token;
    /**
     * Built once on the first successful load; later loads only notify it, and showAlert notifies
     * it after a delete.
     */
    private DamageListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_damagelist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);//设置成actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "isBorrowing" flag, false when it was never stored, decides between opening
                // the add screen and showing a toast.
                if (ShareUtil.getboolean("isBorrowing",false)){
                    Intent intent = new Intent(DamageListActivity.this, DamageAddActivity.class);
                    // Started for a result so onActivityResult can reload the list once the add
                    // screen returns RESULT_OK.
                    startActivityForResult(intent,DAMAGEADD);

                } else {
                    Toast.makeText(DamageListActivity.this, "您不是会员或图书已归还", Toast.LENGTH_SHORT).show();
                }

            }
        });

        imageLoader = ImageLoader.getInstance();
        rlv = (RecyclerView) findViewById(R.id.rlv);
        rlv.addItemDecoration(new MyItemDecoration(this));
        rlv.setLayoutManager(new LinearLayoutManager(this));

        // Read before loadData because both the list request and the delete request in showAlert
        // send this token.
        token = PrefUtils.getString(DamageListActivity.this, "TOKEN", "00000");

        loadData();

    }

    private void loadData() {
        String path = "http://app.school-service.example:8080/ParentService/BookDamageDetailController";
        // The token goes as a query parameter here, while the delete in showAlert sends it as a
        // "token" header.
        String url = path + "?Token=" + token;
        Log.d("url----", path);
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Gson maps the whole body onto DamageListEntity. A tflag of 1 means usable data;
                // any other value only shows a retry toast and leaves the current list and adapter
                // as they were.
                DamageListEntity damageListEntity = new Gson().fromJson(result, DamageListEntity.class);
                int tflag = damageListEntity.getTflag();
                if (tflag == 1) {
                    bookDamageList = damageListEntity.getBookDamageList();
                    // The first load builds the adapter, which also creates sdf. Later loads have
                    // already swapped bookDamageList, so a full notifyDataSetChanged is enough.
                    if (adapter == null) {
                        adapter = new DamageListAdapter();
                        rlv.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(DamageListActivity.this, "数据异常，请重试", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure prints the stack trace and shows the shared net_error text;
                // the cancel and finish callbacks do nothing.
                ex.printStackTrace();
                Toast.makeText(DamageListActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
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
     * Binds one card per damage record from bookDamageList. Each card gets its own PicAdapter for
     * the photos and a cancel button that leads to showAlert.
     */
    private class DamageListAdapter extends RecyclerView.Adapter<DamageListAdapter.DamageViewHolder> {

        private final LayoutInflater layoutInflater;

        /**
         * Uses the activity's inflater and sets the shared sdf to minute precision, for example
         * "2021-03-05 14:07" style output.
         */
        public DamageListAdapter() {
            layoutInflater = getLayoutInflater();
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }

        @Override
        public DamageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = layoutInflater.inflate(R.layout.acitivity_damagelist_item, parent, false);
            return new DamageViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(DamageViewHolder holder, int position) {
            // position indexes straight into bookDamageList, so the list and the adapter's count
            // must stay in step through loads and deletes.
            final DamageListEntity.BookDamageListBean bookDamageListBean = bookDamageList.get(position);
            final String bookName = bookDamageListBean.getBookname();
            holder.tv_bookName.setText("《" + bookName + "》");
            String schoolbagbhao = bookDamageListBean.getSchoolbagbhao();
            holder.tv_bagName.setText(schoolbagbhao);
            String damagedesc = bookDamageListBean.getDamagedesc();
            holder.tv_damageDesc.setText("破损描述：" + damagedesc);

            long inserttime = bookDamageListBean.getInserttime();
            // inserttime is treated as epoch milliseconds. format(Object) accepts the boxed long
            // and renders it in the device's default time zone.
            String s = sdf.format(inserttime);
            holder.tv_registerTime.setText("登记时间：" + s);

            // A value outside 1 to 4 matches no case and leaves the label as it was, so a recycled
            // card keeps its earlier text.
            int damagedegree = bookDamageListBean.getDamagedegree();
            // degrees 1 and 2 show the bare label, as the layout does
            switch (damagedegree) {
                case 1:
                case 2:
                    holder.tv_damageDegree.setText("破损责任：");
                    break;
                case 3:
                    holder.tv_damageDegree.setText("破损责任：自己损坏");
                    break;
                case 4:
                    holder.tv_damageDegree.setText("破损责任：他人损坏");
                    break;
            }

            // The listener captures this record's id and the position at bind time, and showAlert
            // later uses both for the delete and the removal.
            holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = bookDamageListBean.getId();
                    showAlert(bookName, id,position);
                }
            });

            // Builds one line per recent borrower: name, class and formatted date, separated by
            // spaces. For two borrowers the result is two lines, because trim drops the newline
            // after the last one.
            List<DamageListEntity.BookDamageListBean.RecentBorrowerBean> recentBorrower = bookDamageListBean.getRecentBorrower();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < recentBorrower.size(); i++) {
                DamageListEntity.BookDamageListBean.RecentBorrowerBean borrowerBean = recentBorrower.get(i);
                String borrowerName = borrowerBean.getMName();
                String borrowerClass = borrowerBean.getMClass();
                String format = sdf.format(borrowerBean.getMDate());
                builder.append(borrowerName).append(" ").append(borrowerClass).append(" ").append(format).append("\n");
            }
            String s1 = builder.toString().trim();
            holder.tv_other.setText(s1);

            String damageimg = bookDamageListBean.getDamageimg();
            // Cards are recycled, so the nested grid must be cleared when this record has no
            // images; otherwise it would still show the previous record's pictures.
            if (TextUtils.isEmpty(damageimg)) {
                //没有图
                holder.mrlv.setAdapter(null);
                holder.mrlv.removeAllViews();
            } else {
                String main_school_no = bookDamageListBean.getMain_school_no();
                String part_school_no = bookDamageListBean.getPart_school_no();

                // damageimg holds comma-separated file names. Each name fills both GlobalContants
                // templates in the order main school number, part school number, name.
                // "a.jpg,b.jpg" therefore yields two thumbnail URLs and two original URLs, and the
                // two lists keep the same index order.
                String[] names = damageimg.split(",");
                List<String> list_thumb = new ArrayList<>();
                List<String> list_orig = new ArrayList<>();
                for (String t :
                        names) {
                    String url_thumb = String.format(GlobalContants.DAMAGEIMGTHUM, main_school_no, part_school_no, t);
                    String url_orig = String.format(GlobalContants.DAMAGEIMG, main_school_no, part_school_no, t);
                    list_thumb.add(url_thumb);
                    list_orig.add(url_orig);
                }
                // Each bind installs a fresh three-column grid and a new PicAdapter built from
                // this record's lists.
                holder.mrlv.setLayoutManager(new GridLayoutManager(DamageListActivity.this, 3));
                final PicAdapter adapter = new PicAdapter(list_thumb, list_orig);
                holder.mrlv.setAdapter(adapter);
            }

        }

        @Override
        public int getItemCount() {
            return bookDamageList != null ? bookDamageList.size() : 0;
        }

        /**
         * Shows thumbnails from list_thumb, and tapping one opens the matching entries of
         * list_orig. The two lists are index-aligned.
         */
        private class PicAdapter extends RecyclerView.Adapter<PicAdapter.PicViewHolder> {

            private final List<String> list_thumb;
            private final List<String> list_orig;

            public PicAdapter(List<String> list_thumb, List<String> list_orig) {
                this.list_thumb = list_thumb;
                this.list_orig = list_orig;
            }

            @Override
            public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View inflate = getLayoutInflater().inflate(R.layout.pic_layout, parent, false);
                return new PicViewHolder(inflate);
            }

            @Override
            public void onBindViewHolder(PicViewHolder holder, final int position) {
                String url = list_thumb.get(position);
                Log.d("pic_url", url);
                // The shared ImageLoader loads the thumbnail URL asynchronously into the cell.
                imageLoader.displayImage(url, holder.iv_pic);

                holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Joins every original URL with commas, so two images give "u1,u2". The
                        // tapped index is passed alongside, keyed "posent", and the joined string
                        // is keyed "y", so the viewer can start at the image that was tapped.
                        StringBuilder pics = new StringBuilder();
                        for (int i = 0; i < list_orig.size(); i++) {
                            String path = list_orig.get(i);
                            if (pics.length() != 0) {
                                pics.append(",");
                            }
                            pics.append(path);
                        }
                        Intent intent = new Intent(DamageListActivity.this, Photo_Activity.class);
                        intent.putExtra("posent", position);
                        intent.putExtra("y", pics.toString());
                        startActivity(intent);
                    }
                });


            }

            @Override
            public int getItemCount() {
                return list_thumb != null ? list_thumb.size() : 0;
            }

            class PicViewHolder extends RecyclerView.ViewHolder {

                private final ImageView iv_pic;

                public PicViewHolder(View itemView) {
                    super(itemView);
                    iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
                }
            }
        }


        /**
         * Looks up each card's views once, so onBindViewHolder only sets their contents.
         */
        class DamageViewHolder extends RecyclerView.ViewHolder {

            private final TextView tv_bookName;
            private final TextView tv_bagName;
            private final TextView tv_damageDegree;
            private final TextView tv_damageDesc;
            private final TextView tv_registerTime;
            private final TextView tv_other;
            private final MyRecyclerView mrlv;
            private final Button btn_cancel;

            public DamageViewHolder(View itemView) {
                super(itemView);
                tv_bookName = (TextView) itemView.findViewById(R.id.tv_bookName);
                tv_bagName = (TextView) itemView.findViewById(R.id.tv_bagName);
                tv_damageDegree = (TextView) itemView.findViewById(R.id.tv_damageDegree);
                tv_damageDesc = (TextView) itemView.findViewById(R.id.tv_damageDesc);
                tv_registerTime = (TextView) itemView.findViewById(R.id.tv_registerTime);
                tv_other = (TextView) itemView.findViewById(R.id.tv_other);
                mrlv = (MyRecyclerView) itemView.findViewById(R.id.mrlv);
                btn_cancel = (Button) itemView.findViewById(R.id.btn_cancel);
            }
        }
    }

    /**
     * Asks for confirmation first. The negative button has no listener and only dismisses the
     * dialog. The positive button sends a DELETE for the record id, with the token as a header.
     */
    private void showAlert(String bookName, final int id, final int position) {
        new AlertDialog.Builder(this)
                .setTitle("取消破损")
                .setMessage("您确定取消《" + bookName + "》的破损吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url= "http://app.school-service.example:8080/ParentService/BookDamages/"+id;
                        RequestParams params = new RequestParams(url);
                        params.addHeader("token",token);
                        x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.d("result---",result);
                                try {
                                    JSONObject jo = new JSONObject(result);
                                    // optInt returns 0 when the key is absent, so a body without
                                    // error_code counts as success. Success removes the entry at
                                    // the position captured when the card was bound, then
                                    // refreshes the list; a body that is not JSON only prints the
                                    // exception.
                                    int error_code = jo.optInt("error_code");
                                    if (error_code != 0) {
                                        ToastUtil3.showToast(DamageListActivity.this,"取消破损失败");
                                    } else {
                                        bookDamageList.remove(position);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                ex.printStackTrace();
                                ToastUtil3.showToast(DamageListActivity.this,
                                        R.string.net_error);
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });


                    }
                })
                .create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled add, or a result for another request, leaves the
        // list untouched.
        if (resultCode==RESULT_OK&&requestCode==DAMAGEADD){
            //登记破损成功，刷新数据
            loadData();
        }
    }
}
