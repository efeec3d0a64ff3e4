/*
 * Lets the user pick a practice difficulty, each tied to a score, and remembers that choice. Four
 * levels are built in code with scores 90, 80, 70 and 60. The saved choice is read from ShareUtil
 * under pra_level and pra_score, and the first level is shown when none is saved. Tapping the
 * level text opens a popup at the bottom that lists the levels while the window behind it is
 * dimmed. Tapping a row closes the popup, updates both labels and saves the level and its score.
 */
package com.solderio.youeryuan.speech.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.widget.MyCircle;
import com.solderio.youeryuan.speech.widget.MyDialog;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechPracticeSettingActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout ll_container;
    private TextView tv_level;
    private TextView tv_score;
    private MyDialog myDialog;
    private PopupWindow popupWindow;
    /**
     * Level table shared with the popup adapter; each map holds a "level" string and an Integer
     * "score".
     */
    private List<Map<String, Object>> list;
    private PopAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_setting);

        initView();

        loadData();

    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the popup window is not left showing after the activity is destroyed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    private void initView() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(view -> finish());

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("口才设置");

        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_level.setOnClickListener(this);
    }

    private void loadData() {
        list = new ArrayList<>();

        Map<String, Object> map1 = new HashMap<>();
        map1.put("level", "高级难度");
        map1.put("score", 90);
        list.add(map1);

        Map<String, Object> map2 = new HashMap<>();
        map2.put("level", "中等难度");
        map2.put("score", 80);
        list.add(map2);

        Map<String, Object> map3 = new HashMap<>();
        map3.put("level", "鼓励为主");
        map3.put("score", 70);
        list.add(map3);

        Map<String, Object> map4 = new HashMap<>();
        map4.put("level", "初学模式");
        map4.put("score", 60);
        list.add(map4);

        // The score falls back to 90, matching the first level.
        int pra_score = ShareUtil.getInt("pra_score", 90);
        String pra_level = ShareUtil.getString("pra_level");

        // With no saved level, the first entry (高级难度 with 90) is shown but not saved.
        if (TextUtils.isEmpty(pra_level)) {
            Map<String, Object> map = list.get(0);
            pra_level = (String) map.get("level");
            pra_score = (int) map.get("score");
        }
        tv_level.setText(pra_level);
        tv_score.setText(String.valueOf(pra_score));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_level) {
            showPop();
        }
    }

    public void showPop() {
        // The popup and its adapter are built only once and reused on later opens.
        if (popupWindow == null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            View popView = getLayoutInflater().inflate(R.layout.speech_pop_setting, null);
            TextView tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(v -> popupWindow.dismiss());

            MyRecyclerView mrlv = (MyRecyclerView) popView.findViewById(R.id.mrlv);
            mrlv.setLayoutManager(new LinearLayoutManager(SpeechPracticeSettingActivity.this));
            adapter = new PopAdapter();
            mrlv.setAdapter(adapter);


            int screenWidth = outMetrics.widthPixels;
            // The popup is 80% of the screen width, so 1080 px gives 864.
            int popWidth = screenWidth * 8 / 10;

            popupWindow = new PopupWindow(popView, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background together with outside touch lets a tap outside the popup
            // dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(true);

            // Any way of closing the popup restores full window opacity.
            popupWindow.setOnDismissListener(() -> bgAlpha(1f));

        }
        // The data is set again on each open, then the window behind is dimmed to half opacity.
        adapter.setData(list);
        popupWindow.showAtLocation(ll_container, Gravity.BOTTOM, 0, 0);
        bgAlpha(0.5f);
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 while the popup is open and 1 after it
     * closes.
     */
    private void bgAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
    }


    private class PopAdapter extends RecyclerView.Adapter<PopAdapter.PopViewHolder> {

        private List<Map<String, Object>> list;

        public void setData(List<Map<String, Object>> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public PopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.speech_pop_setting_item, parent, false);
            return new PopViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PopViewHolder holder, int position) {
            // The dot color follows the row index for the four built-in levels; a later row gets
            // no color here and keeps whatever its reused view had.
            switch (position) {
                case 0:
                    holder.mc.setColor(Color.RED);
                    break;
                case 1:
                    holder.mc.setColor(Color.parseColor("#FF9C0C"));
                    break;
                case 2:
                    holder.mc.setColor(Color.GREEN);
                    break;
                case 3:
                    holder.mc.setColor(Color.parseColor("#3BB7EE"));
                    break;
            }


            final Map<String, Object> map = list.get(position);
            final String level = (String) map.get("level");

            holder.tv_level.setText(level);

            holder.ll_container.setOnClickListener(view -> {
                // Acts only while the popup is showing. Picking a level closes the popup, shows
                // the level and its score, and saves both so loadData restores them next time.
                if (popupWindow != null && popupWindow.isShowing()) {

                    popupWindow.dismiss();

                    tv_level.setText((String) map.get("level"));
                    tv_score.setText(String.valueOf(map.get("score")));

                    ShareUtil.putString("pra_level", level);
                    ShareUtil.putInt("pra_score", (int) map.get("score"));
                }

            });
        }

        @Override
        public int getItemCount() {
            return list != null ? list.size() : 0;
        }

        class PopViewHolder extends RecyclerView.ViewHolder {

            private final TextView tv_level;
            private final LinearLayout ll_container;
            private final MyCircle mc;

            public PopViewHolder(View itemView) {
                super(itemView);

                ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
                tv_level = (TextView) itemView.findViewById(R.id.tv_level);
                mc = (MyCircle) itemView.findViewById(R.id.mc);

            }
        }
    }

}
