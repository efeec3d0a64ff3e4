/*
 * Shows a five-column grid of speech course sections for the course type passed in the launching
 * intent, loaded from the server with the stored token. onCreate checks the type, picks a header
 * icon, and connects the adapter with this activity as its TtsListener. It then starts the
 * section-list request and a separate post whose reply is only logged. The type field is kept so
 * onRestart can reload the same list. speak chooses a hint sound from the mode and the VIP flag,
 * and can open a centered pay popup that dims the window until it is dismissed.
 */
package com.solderio.youeryuan.speech.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.SoundUtils;
import com.solderio.youeryuan.speech.SpeechListener;
import com.solderio.youeryuan.speech.Tts;
import com.solderio.youeryuan.speech.adapter.SpeechCourseListAdapter;
import com.solderio.youeryuan.speech.bean.SpeechCourseListBean;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ShareUtil;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 口才课程列表界面
 */
public class SpeechCourseListActivity extends AppCompatActivity implements SpeechListener.TtsListener {
    /**
     * Course type taken from the intent extra; -1 means it was absent. It is kept in a field so
     * onRestart requests the same list again.
     */
    private int type;
    private RecyclerView rlv;
    private SpeechCourseListAdapter adapter;
    /**
     * Sections from the last response with code 0; the adapter gets the same list.
     */
    private List<SpeechCourseListBean.SectionListBean> sectionLists;

    private Tts tts;
    private static final String TAG = "TAG";
    private LinearLayout ll_parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_course);
        ll_parent = findViewById(R.id.ll_parent);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("口才课程练习");

        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView iv_icon = findViewById(R.id.iv_icon);
        iv_back.setOnClickListener(v -> finish());
        type = getIntent().getIntExtra("type", -1);
        // A missing type finishes the screen, and the return is needed because finish does not
        // stop onCreate. Without it, views and requests would be set up with -1.
        if (type == -1) {
            finish();
            return;
        }
        // Types 1 to 4 each set their own header image; any other positive type keeps the layout's
        // icon.
        switch (type) {
            case 1:
                iv_icon.setImageResource(R.drawable.qimengpianshang_2);
                break;
            case 2:
                iv_icon.setImageResource(R.drawable.qimengpianxia_1);
                break;
            case 3:
                iv_icon.setImageResource(R.drawable.peiyoupianshang);
                break;
            case 4:
                iv_icon.setImageResource(R.drawable.peiyoupianxia);
                break;
            default:
                break;
        }
        rlv = findViewById(R.id.rlv);
        rlv.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new SpeechCourseListAdapter(this);
        // The adapter gets this activity as its listener, so speak runs with a text and mode it
        // supplies.
        adapter.setTtsListener(this);
        rlv.setAdapter(adapter);
        // Released in onDestroy.
        tts = new Tts(this);
        // Both requests are asynchronous, so their replies may arrive in either order.
        loadData(type);
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams("http://app.example:8080/ParentService/eloquence/data/adjust");
        params.addHeader("token", ShareUtil.getString("token"));
        // The reply is only logged; onError prints the stack trace and nothing on screen changes.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result---", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on every return to this screen, for example after SpeechPayActivity, so the grid
        // shows fresh pass, week and open_clear values.
        loadData(type);
    }

    private void loadData(int type) {
        RequestParams params = new RequestParams("http://app.example:8080/ParentService/eloquence/section/list?");
        params.addHeader("token", ShareUtil.getString("token"));
        // The type is sent as a query parameter, so type 3 becomes type=3.
        params.addQueryStringParameter("type", String.valueOf(type));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                SpeechCourseListBean bean = new Gson().fromJson(result, SpeechCourseListBean.class);
                // Only code 0 updates the grid; any other code leaves the old data in place and
                // shows the server message as a toast.
                if (bean.getCode() == 0) {
                    sectionLists = bean.getSectionLists();
                    int open_clear = bean.getOpen_clear();
                    int pass = bean.getPass();
                    int week = bean.getWeek();
                    // The arguments go in the order pass, week, open_clear, which differs from the
                    // order of the getters above.
                    adapter.setData(sectionLists, pass, week, open_clear);
                } else {
                    String msg = bean.getMsg();
                    Toast.makeText(SpeechCourseListActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Any transport failure shows the generic net_error string instead of a server
                // message.
                Toast.makeText(SpeechCourseListActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void speak(String text, int mode) {
        // The flag defaults to false, so a user with no stored flag takes the non-VIP branch.
        boolean isVip = ShareUtil.getboolean("isVip", false);
        if (isVip) {
            // For VIP users, mode 1 plays the next hint, mode 2 the warning, and mode 3 the join
            // sound plus the pay popup; other modes do nothing. Non-VIP users get the join sound
            // and popup for every mode.
            if (mode == 1) {
                SoundUtils.playSoundByMedia(R.raw.speech_next_hint);
            }else if(mode ==2){
                SoundUtils.playSoundByMedia(R.raw.hint_warning);
            }else if(mode ==3){
                SoundUtils.playSoundByMedia(R.raw.hint_join);
                showPop();
            }

        } else {
            SoundUtils.playSoundByMedia(R.raw.hint_join);
            showPop();
        }
    }

    private void showVipDialog() {
        String strName = PrefUtils.getString(this, "xsXming", null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // With no stored name, string concatenation puts the text null before the suffix.
        dialog.setTitle(strName + "小朋友");
        dialog.setMessage("趣味口才大闯关开始啦，赶紧报名参与吧！");
        // A null listener means the negative button only closes the dialog.
        dialog.setNegativeButton("不想参与", null);

        //参与课程  跳到vip支付界面
        dialog.setPositiveButton("我要报名", (dialog1, which) -> {
            startActivity(new Intent(SpeechCourseListActivity.this, SpeechPayActivity.class));
        });
        dialog.create().show();
    }

    private void showPop() {
        // Inflated without a parent, so the popup takes its wrap_content size from the PopupWindow
        // constructor.
        View contentView = getLayoutInflater().inflate(R.layout.speech_pop_pay, null, false);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_studentName = contentView.findViewById(R.id.tv_studentName);
        TextView tv_refuse = contentView.findViewById(R.id.tv_refuse);
        TextView tv_sure = contentView.findViewById(R.id.tv_sure);

        String strName = PrefUtils.getString(this, "xsXming", null);
        tv_studentName.setText(strName + "小朋友");

        tv_refuse.setOnClickListener(v -> {
            popupWindow.dismiss();
        });
        tv_sure.setOnClickListener(v -> {
            popupWindow.dismiss();
            startActivity(new Intent(this, SpeechPayActivity.class));
        });
        // The popup has a background drawable and outside touches are enabled, so tapping outside
        // dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Every way of closing the popup (refuse, sure, or an outside tap) runs this listener,
        // which brings the window back to full opacity.
        popupWindow.setOnDismissListener(() -> bgAlpha(1f));
        bgAlpha(0.5f);
        // Centered over the root layout with no offset.
        popupWindow.showAtLocation(ll_parent, Gravity.CENTER, 0, 0);
    }

    //此方法用于改变背景的透明度，从而达到“变暗”的效果
    private void bgAlpha(float f) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // At 0.5 the whole activity window is drawn half transparent behind the popup; calling
        // this again with 1 undoes it.
        layoutParams.alpha = f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running when onCreate returned early because the type was
        // missing.
        if (tts != null) {
            tts.destroy();
        }
    }
}
