/*
 * Searches the local network for Lelink screen-casting receivers and lets the user pick one.
 * onCreate binds the SDK, and once binding succeeds it registers browseListener and calls
 * searchDevice. Every SDK callback is reposted to the main-thread handler before touching views,
 * and the same handler runs the noDevice timeout. onDestroy clears pending callbacks, stops
 * browsing and detaches the listener.
 */
package com.solderio.youeryuan.speech.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.adapter.DeviceAdapter;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/**
 * 投屏：搜索同一WiFi下的乐播电视，选中后播放练习视频时可以投到大屏
 */
public class LeBoActivity extends AppCompatActivity {

    /**
     * Milliseconds to wait before the no-device hint may appear.
     */
    private static final long SEARCH_TIME = 10000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DeviceAdapter deviceAdapter;
    private TextView tv_state;

    private final Runnable noDevice = () -> {
        // Shows the hint only if nothing has been listed by the time it runs.
        if (deviceAdapter.getItemCount() == 0) {
            tv_state.setText("没有检测到可投屏设备，请确认电视和手机连接的是同一个WiFi");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lebo);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> finish());
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("投屏");
        tv_state = findViewById(R.id.tv_state);
        ImageView iv_flush = findViewById(R.id.iv_flush);
        iv_flush.setOnClickListener(v -> searchDevice());

        RecyclerView rlv = findViewById(R.id.rlv);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new DeviceAdapter(this);
        rlv.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener((position, info) -> {
            // The choice is only stored in the adapter; nothing here starts casting.
            deviceAdapter.setSelectInfo(info);
            deviceAdapter.notifyDataSetChanged();
            Toast.makeText(this, "已选择" + info.getName() + "，播放视频时选择大屏播放即可投屏", Toast.LENGTH_SHORT).show();
        });

        // The bind result may arrive off the main thread, so it is handed to the handler.
        LelinkSourceSDK.getInstance().bindSdk(getApplicationContext(), "YOUR_APP_ID", "YOUR_APP_SECRET", success -> handler.post(() -> {
            if (success) {
                LelinkSourceSDK.getInstance().setBrowseResultListener(browseListener);
                searchDevice();
            } else {
                tv_state.setText("投屏服务初始化失败");
            }
        }));
    }

    private void searchDevice() {
        tv_state.setText("正在搜索可投屏设备…");
        // Cancels an earlier timer, so repeated refreshes leave only one pending hint, timed from
        // the latest search.
        handler.removeCallbacks(noDevice);
        LelinkSourceSDK.getInstance().startBrowse();
        //10秒后若仍无设备则提示
        handler.postDelayed(noDevice, SEARCH_TIME);
    }

    private final IBrowseListener browseListener = new IBrowseListener() {
        @Override
        public void onBrowse(int action, List<LelinkServiceInfo> services) {
            handler.post(() -> {
                // -1 is treated as an authorization failure; a null or empty list leaves the
                // current text and list as they are.
                if (action == -1) {
                    tv_state.setText("授权失败");
                } else if (services != null && !services.isEmpty()) {
                    // Finding devices cancels the pending no-device hint.
                    handler.removeCallbacks(noDevice);
                    tv_state.setText("已找到以下设备");
                    deviceAdapter.setData(services);
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops noDevice and queued browse updates from touching views after destroy.
        handler.removeCallbacksAndMessages(null);
        LelinkSourceSDK.getInstance().stopBrowse();
        LelinkSourceSDK.getInstance().setBrowseResultListener(null);
    }
}
