/*
 * Lists the audio recordings in the app's recording directory, lets the user play, delete or
 * upload each one, and lets the user pick one of three books and a narrator role for an upload.
 * onCreate resolves the static directory path first. init then builds the VoiceManager on that
 * path and wires the radio groups, and initData loads the local file list and asks the server for
 * the books. The datas list backs the ListView and is shared by the adapter, the VoiceManager
 * callbacks and the upload callback, each of which changes it and then calls notifyDataSetChanged.
 * Playback state lives in each PathListData flag, so after a play click exactly one row shows the
 * pause icon.
 */
package com.solderio.youeryuan.huiben.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.Book_RecData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.huiben.VoiceCallBack;
import com.solderio.youeryuan.huiben.VoiceManager;
import com.solderio.youeryuan.utils.FileUtils;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Record extends Activity {


    private LinearLayout mLayoutRecord;
    private RelativeLayout mLayoutPlay;
    /**
     * Last full path reported by the VoiceManager recording callback; it starts as an empty string
     * rather than null.
     */
    private String mRecPath = "";
    private VoiceManager voiceManager;
    //录音文件路径，本地录音文件使用
    private static String path;

    private ListView list_record;
    private MyAdapter adapter;
    /**
     * Rows of the recording list, newest first: file names from disk in reversed order, with new
     * recordings inserted at index 0.
     */
    private ArrayList<PathListData> datas = new ArrayList<>();
    private ImageButton ibtn;
    private ArrayList<String> FileNamelist;
    private RadioGroup mGroup, mGroup2;
    private ImageView iv_rd_1, iv_rd_2, iv_rd_3;
    /**
     * Square size computed in init and applied to each book cover ImageView when the book list
     * arrives.
     */
    private LinearLayout.LayoutParams params;
    private int width;
    private ImageLoader loader;
    private TextView tv_meiyou;
    /**
     * Books returned by the server; the cover and radio-button code uses it only when it holds
     * exactly three entries.
     */
    private ArrayList<Book_RecData.Huibenlist> list;
    /**
     * Cover views and radio buttons are filled in the same order, so index a of the server list
     * maps to both ivlist and rblist.
     */
    private ArrayList<ImageView> ivlist = new ArrayList<>();
    private ArrayList<RadioButton> rblist = new ArrayList<>();
    private RadioButton rb_1, rb_2, rb_3;
    /**
     * Reward dialog, kept in a field so the click handlers built before it is created can still
     * dismiss it at click time.
     */
    private Dialog dialog11;
    /**
     * Book id sent with an upload; it stays null until a book radio button is checked after the
     * three-book list has loaded.
     */
    private String bookbhao;
    /**
     * Narrator role code sent with an upload; it is null until a narrator button is checked.
     */
    private String role;
    /**
     * Progress dialog shown during an upload and dismissed by every branch of the request
     * callback.
     */
    private  AlertDialog dialoglog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_record);
        // The title feature must be requested before setContentView. path must be set before init
        // because the VoiceManager is constructed with it.
        path = FileUtils.getRecorDir(this).toString();
        System.out.println("path:" + path);
        init();
        initData();
    }

    /**
     * Looks up the views, computes the cover size, creates the VoiceManager and installs the
     * radio-group listeners; it loads no data itself.
     */
    private void init() {
        tv_meiyou = (TextView) findViewById(R.id.tv_meiyou);
        mGroup = (RadioGroup) findViewById(R.id.rg_mGroup);
        mGroup2 = (RadioGroup) findViewById(R.id.rg_group2);
        // Integer division of the screen width by three, minus 8dp converted to pixels; a
        // 1080-pixel-wide screen gives 360 minus that margin.
        width = UiUtils.getScreenWidth(Activity_Record.this) / 3 - UiUtils.dip2px(Activity_Record.this, 8);
        params = new LinearLayout.LayoutParams(width, width);
        mLayoutRecord = (LinearLayout) findViewById(R.id.layout_record);
        mLayoutPlay = (RelativeLayout) findViewById(R.id.layout_play);
        list_record = (ListView) findViewById(R.id.list_record);
        ibtn = (ImageButton) findViewById(R.id.ibtn_fanhui);
        iv_rd_1 = (ImageView) findViewById(R.id.iv_rd_1);
        iv_rd_2 = (ImageView) findViewById(R.id.iv_rd_2);
        iv_rd_3 = (ImageView) findViewById(R.id.iv_rd_3);
        ivlist.add(iv_rd_1);
        ivlist.add(iv_rd_2);
        ivlist.add(iv_rd_3);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        rblist.add(rb_1);
        rblist.add(rb_2);
        rblist.add(rb_3);
        loader = ImageLoader.getInstance();
        voiceManager = new VoiceManager(this, path);
        // When VoiceManager asks for a refresh, every row goes back to the play icon; the adapter
        // null check covers a list that was never attached.
        voiceManager.setOnRefreshDataListener(new VoiceManager.OnRefreshDataListener() {
            @Override
            public void onRefreshData() {
                for (int a = 0; a < datas.size(); a++) {
                    datas.get(a).setState(false);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Maps the narrator choice to the role code sent with uploads: rb_jiazhang gives 1,
        // rb_baobao 2 and rb_bb_jz 3.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_jiazhang:
                        role = "1";
                        break;
                    case R.id.rb_baobao:
                        role = "2";
                        break;
                    case R.id.rb_bb_jz:
                        role = "3";
                        break;
                    default:
                        break;
                }
            }
        });
        mGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A book choice is recorded only once the three-book list has arrived; checking a
                // button earlier leaves bookbhao unchanged.
                if (list != null && list.size() == 3) {
                    switch (checkedId) {
                        case R.id.rb_1:
                            bookbhao = list.get(0).bookbhao;
                            break;
                        case R.id.rb_2:
                            bookbhao = list.get(1).bookbhao;
                            break;
                        case R.id.rb_3:
                            bookbhao = list.get(2).bookbhao;
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Uploads one recording file with the chosen book and role as a multipart POST and shows a
     * progress dialog until the request returns. Both choices are checked first; if either is
     * empty, a toast is shown and nothing is sent.
     */
    private void sendDataToService(final String sendpath, final int position) {
        if (TextUtils.isEmpty(bookbhao)) {
            ToastUtil3.showToast(Activity_Record.this, "请选择绘本");
            return;
        }
        if (TextUtils.isEmpty(role)) {
            ToastUtil3.showToast(Activity_Record.this, "请选择讲述者");
            return;
        }
       // The progress dialog cannot be closed by touching outside it, so it stays up until a
       // callback dismisses it.
       AlertDialog.Builder builder1 =new AlertDialog.Builder(Activity_Record.this);
        final View view = View.inflate(Activity_Record.this, R.layout.dialog_setup_pwd,
                null);
        TextView tvtvtv= (TextView) view.findViewById(R.id.tvtvtv);
        tvtvtv.setText("正在上传");
        builder1.setView(view);
          dialoglog = builder1.create();
        dialoglog.setCanceledOnTouchOutside(false);
        dialoglog.show();
        // The token comes from preferences and falls back to 00000 when none is stored.
        String url = "http://app.school.example:8080/ParentService/BookSpeakerUS?Token=" + PrefUtils.getString(Activity_Record.this, "TOKEN", "00000");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("bookbhao", bookbhao);
        params.addBodyParameter("role", role);
        // The file is sent under the field name ly. sendpath is the full path built from the
        // directory and the row's file name.
        params.addBodyParameter("ly", new File(sendpath));
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(dialoglog!=null&&dialoglog.isShowing()){
                    dialoglog.dismiss();
                }
                String result = responseInfo.result;
                System.out.println(result);
                try {
                    JSONObject jb = new JSONObject(result);
                    // Only a flag of 93 counts as success; any other value leads to the failure
                    // toast, and an unparseable body goes to the catch below.
                    if (jb.getString("flag").equals("93")) {
                        // On success the local copy is deleted. The matching row is found by
                        // rebuilding each row's full path and comparing it to sendpath, and the
                        // row is dropped only if the delete succeeded.
                        File file = new File(sendpath);
                        if (file.isFile() && file.exists()) {
                            if (file.delete()) {
                                for (int a = 0; a < datas.size(); a++) {
                                    if (sendpath.equals(path + "/" + datas.get(a).getPath())) {
                                        datas.remove(a);
                                        break;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        ToastUtil3.showToast(Activity_Record.this, "上传成功");
                        // When cangetdou is true, a reward dialog shows the getDou count. The
                        // button, the close icon and the outer layout all dismiss it.
                        if(jb.getBoolean("cangetdou")){
                            View view1 = View.inflate(Activity_Record.this, R.layout.dialog_dudou, null);
                            ImageButton ibtn = (ImageButton) view1.findViewById(R.id.ibtn_dudou);
                            TextView tv_dudou = (TextView) view1.findViewById(R.id.tv_dudou);
                            tv_dudou.setText("恭喜你获得"+jb.getInt("getDou")+"颗读豆");
                            ibtn.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    if (dialog11 != null) {
                                        dialog11.dismiss();
                                    }
                                }
                            });
                            RelativeLayout ll_dialog = (RelativeLayout) view1.findViewById(R.id.ll_dialog);
                            ImageView iv_guanbi= (ImageView) view1.findViewById(R.id.iv_guanbi);
                            iv_guanbi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog11 != null) {
                                        dialog11.dismiss();
                                    }
                                }
                            });
                            ll_dialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog11 != null) {
                                        dialog11.dismiss();
                                    }
                                }
                            });
                            dialog11 = new Dialog(Activity_Record.this, R.style.dialog);
                            dialog11.setCanceledOnTouchOutside(false);
                            dialog11.setContentView(view1);
                            dialog11.show();
                        }

                    } else {
                        ToastUtil3.showToast(Activity_Record.this, "上传失败，请稍候再试");
                    }
                } catch (JSONException e) {
                    if(dialoglog!=null&&dialoglog.isShowing()){
                        dialoglog.dismiss();
                    }
                    ToastUtil3.showToast(Activity_Record.this, "上传失败，请稍候再试");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil3.showToast(Activity_Record.this, "上传失败，请稍候再试");
                if(dialoglog!=null&&dialoglog.isShowing()){
                    dialoglog.dismiss();
                }
            }
        });

    }

    /**
     * Wires the back button and the recording callback, then fills the list from disk before
     * starting the book request.
     */
    private void initData() {
        ibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        voiceManager.setVoiceListener(new VoiceCallBack() {
            @Override
            public void voicePath(String path, String fName) {
                mRecPath = path;
                PathListData pl = new PathListData();
                pl.setState(false);
                pl.setPath(fName);
                datas.add(0, pl);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void recFinish() {

            }
        });
        getPathList();
        getDataFromService();

    }

    //更新列表
    private void getPathList() {
        FileNamelist = FileUtils.GetVideoFileName(path);
        Collections.reverse(FileNamelist);
        if (FileNamelist != null) {
            for (int a = 0; a < FileNamelist.size(); a++) {
                PathListData pl = new PathListData();
                pl.setState(false);
                pl.setPath(FileNamelist.get(a));
                datas.add(pl);
            }
            adapter = new MyAdapter();
            list_record.setAdapter(adapter);
        }
    }

    /**
     * Requests the book list with code 5023 and parses it with Gson into Book_RecData. Covers and
     * radio labels are filled only when UiUtils.flagThrough accepts the flag and exactly three
     * books arrive; a failed request changes nothing.
     */
    private void getDataFromService() {
        String url = "http://app.school.example:8080/ParentService/StudentBookHouseCtrl?Token=" + PrefUtils.getString(Activity_Record.this, "TOKEN", "00000") + "&code=5023";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                Book_RecData data = gson.fromJson(result, Book_RecData.class);
                if (UiUtils.flagThrough(data.flag, Activity_Record.this)) {
                    list = data.huibenlist;
                    if (list != null && list.size() == 3) {
                        for (int a = 0; a < list.size(); a++) {
                            ivlist.get(a).setLayoutParams(params);
                            ivlist.get(a).setPadding(12, 12, 12, 12);
                            // The cover URL is the BOOK_URL prefix joined with the book's logo
                            // path.
                            loader.displayImage(GlobalContants.BOOK_URL + list.get(a).booklogourl, ivlist.get(a));
                            rblist.get(a).setText(list.get(a).bookname);
                            // Hides the empty-state text once books are shown.
                            tv_meiyou.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    //录音文件适配器
    class MyAdapter extends BaseAdapter {

        /**
         * Returns 0 for an empty list and its size otherwise.
         */
        @Override
        public int getCount() {
            return datas != null && datas.size() != 0 ? datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given but looks up the child views on every call. The
         * click handlers capture this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(Activity_Record.this, R.layout.list_item_act_record, null);
            }
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_del = (TextView) convertView.findViewById(R.id.tv_del);
            TextView tv_send = (TextView) convertView.findViewById(R.id.tv_send);
            TextView tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_play);
            // The playing row shows the pause drawable, and all other rows show the play drawable.
            if (datas.get(position).isState()) {
                iv.setImageDrawable(getResources().getDrawable(R.drawable.zanting));
            } else {
                iv.setImageDrawable(getResources().getDrawable(R.drawable.book_play));
            }
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts playback of this row's file, then clears every state flag and marks
                    // only this row, so exactly one row shows the pause icon.
                    voiceManager.sessionPlay(true, path + "/" + datas.get(position).getPath());
                    for (int a = 0; a < datas.size(); a++) {
                        datas.get(a).setState(false);
                    }
                    datas.get(position).setState(true);
                    MyAdapter.this.notifyDataSetChanged();
                }
            });

            tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete asks for confirmation first. The delete action is on the negative
                    // button and cancel is on the positive one.
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Activity_Record.this);
                    builder.setTitle("提醒");
                    builder.setMessage("是否删除该条录音");
                    builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String newpaths = path + "/" + datas.get(position).getPath();
                            File file = new File(newpaths);
                            // The row is removed only after the file is deleted. A missing file
                            // leaves both the list and the disk unchanged, and a failed delete
                            // shows a toast.
                            if (file.isFile() && file.exists()) {
                                if (file.delete()) {
                                    datas.remove(position).getPath();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil3.showToast(Activity_Record.this, "删除失败");
                                }
                            }
                        }
                    });
                    builder.setPositiveButton("取消", null);
                    builder.show();

                }
            });
            tv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String paths = path + "/" + datas.get(position).getPath();
                    sendDataToService(paths, position);
                }
            });
            // The first 13 characters of the file name are read as milliseconds since the epoch. A
            // shorter or non-numeric name throws, ltime stays 0, and the label shows the start of
            // the epoch in the device time zone.
            long ltime = 0;
            try {
                ltime = Long.parseLong(datas.get(position).getPath().substring(0, 13));
            } catch (Exception e) {

            }
            // Hour and minute are formatted separately and joined with the hour and minute
            // characters for the name label; the date goes into tv_time.
            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            String time1 = sdf.format(ltime);
            SimpleDateFormat sdf1 = new SimpleDateFormat("mm");
            String time2 = sdf1.format(ltime);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            tv_time.setText(sdf2.format(ltime));
            tv_name.setText(time1 + "时" + time2 + "分");

            return convertView;
        }
    }

    /**
     * One list row. path holds the bare file name, which is joined to the directory wherever the
     * file is opened, and state marks the row currently playing.
     */
    class PathListData {
        private String path;
        private boolean state;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }
    }

    /**
     * Stops playback when the activity leaves the screen, before the superclass call.
     */
    @Override
    protected void onStop() {
        if (voiceManager != null) {
            voiceManager.stopMedia();
        }
        super.onStop();
    }
}
