/*
 * Extends the JZ video player so that, once fullscreen playback is prepared, a dialog lets the
 * user either keep watching on the phone or cast the current URL to a device found through
 * LelinkSourceSDK. The two-argument constructor binds the SDK and registers the browse, connect
 * and player listeners only after a successful bind; onDetachedFromWindow clears them again. SDK
 * callbacks hand their UI work to myHandler, either as posted Runnables or as Messages keyed by
 * the MSG_ constants. The dialog, adapter, title views, selected device and pause flag are shared
 * fields, so showDeviceDialog must have run before search results can be shown or a device picked
 * for startPlayMedia.
 */
package com.solderio.youeryuan.speech.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.SpeechListener;
import com.solderio.youeryuan.speech.adapter.DeviceAdapter;
import com.solderio.youeryuan.view.MyRecyclerView;
import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

public class MyJzvdStd extends JzvdStd {

    /**
     * Optional observer told when local playback should go on (play), when the user leaves
     * fullscreen (over) and when a video finishes (onComplete); every use checks it for null
     * first.
     */
    private SpeechListener.VideoProgressListener listener;

    /**
     * Unlike the two-argument constructor, this one neither binds the SDK nor sets the context
     * field, so no casting listeners are registered for views built this way.
     */
    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field must be set before showDeviceDialog or the onStart callback inflate layouts
        // with it.
        this.context = context;
        //绑定SDK
        LelinkSourceSDK.getInstance().bindSdk(getApplicationContext(), "YOUR_APP_ID", "YOUR_APP_SECRET", new IBindSdkListener() {
            @Override
            public void onBindCallback(boolean success) {
                LeLog.i("onBindCallback", "--------->" + success);
                // A failed bind registers nothing, so browse, connect and play results are never
                // delivered to this view.
                if (success) {
                    initSDKStatusListener();
                }
            }
        });
    }

    private static final String TAG = "TAG";
    private ImageView iv_flush;
    private DeviceAdapter deviceAdapter;
    /**
     * Device picked in the dialog; startPlayMedia refuses to cast while it is null, and it keeps
     * its value across later dialogs.
     */
    private LelinkServiceInfo mSelectInfo;
    /**
     * What codes for myHandler messages; handleMessage has branches only for MSG_SEARCH_RESULT,
     * MSG_CONNECT_FAILURE and CHANGE_TITLE.
     */
    private static final int MSG_SEARCH_RESULT = 100;
    private static final int MSG_CONNECT_FAILURE = 101;
    private static final int MSG_CONNECT_SUCCESS = 102;
    private static final int MSG_UPDATE_PROGRESS = 103;
    /**
     * Sent delayed by searchDevice and removed when a non-empty search result arrives first.
     */
    private static final int CHANGE_TITLE = 104;
    private Context context;

    /**
     * Relies on showDeviceDialog having created deviceAdapter; it is called only from the
     * search-result branch of myHandler.
     */
    private void setData(List<LelinkServiceInfo> results) {
        deviceAdapter.setData(results);
    }

    /**
     * Set by the player listener's onPause and cleared by its onStart or by startPlayMedia, so a
     * cast the receiver paused is resumed rather than restarted.
     */
    private boolean isPause = false;
    private AlertDialog dialog;

    /**
     * Casts url to the selected device, or resumes the paused cast without looking at url.
     * Example: a device is picked, the receiver reports onPause, then a device is picked again;
     * the resume branch runs, isPause returns to false and the new url is not sent.
     */
    private void startPlayMedia(String url) {
        if (mSelectInfo == null) {
            Toast.makeText(getApplicationContext(), "请选择接设备", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isPause) {
            isPause = false;
            LelinkSourceSDK.getInstance().resume();
            return;
        }
        LeLog.i(TAG, "start play url:" + url + " type:" + "NetVideo");
        LelinkPlayerInfo info = new LelinkPlayerInfo();
        info.setUrl(url);
        info.setType(102);
        info.setLelinkServiceInfo(mSelectInfo);
        LelinkSourceSDK.getInstance().startPlayMedia(info);
    }

    /**
     * Starts a device browse and queues CHANGE_TITLE for 10000 ms later; each tap on the refresh
     * icon queues another delayed message.
     */
    private void searchDevice() {
        LelinkSourceSDK.getInstance().startBrowse();
        //10秒后若仍无设备则提示
        myHandler.sendEmptyMessageDelayed(CHANGE_TITLE, 10000);
    }

    private boolean isPlayMirror;

    /**
     * Built during field initialisation, so it runs on the thread that constructs the view; its
     * branches touch tv_title and iv_flush, which exist only after showDeviceDialog inflated the
     * dialog.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SEARCH_RESULT:
                    Log.d("MSG_SEARCH_RESULT","-----");
                    // A null or empty list is ignored, which leaves the pending CHANGE_TITLE
                    // timeout armed.
                    if (msg.obj != null && !((List<LelinkServiceInfo>) msg.obj).isEmpty()) {
                        myHandler.removeMessages(CHANGE_TITLE);
                        tv_title.setText("已找到以下设备");
                        iv_flush.setVisibility(View.VISIBLE);
                        setData((List<LelinkServiceInfo>) msg.obj);
                    }
                    break;
                case MSG_CONNECT_FAILURE:
                    if (msg.obj != null) {
                        Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CHANGE_TITLE:
                    Log.d("CHANGE_TITLE","-----");
                    // Checks the adapter rather than the latest result, so a list filled earlier
                    // in this dialog keeps its title when the timeout fires.
                    if (deviceAdapter != null && deviceAdapter.getItemCount() == 0) {
                        tv_title.setText("没有检测到可投屏设备");
                        iv_flush.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private TextView tv_title;

    /**
     * Builds and shows the choice dialog: the play icon resumes on the phone, the cast icon
     * switches to the device list and searches, and picking a device casts the current URL. Each
     * call creates a new adapter and dialog and replaces the fields the handler and listeners
     * read.
     */
    private void showDeviceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialgo_device, null);
        LinearLayout ll_container = view.findViewById(R.id.ll_container);
        LinearLayout ll_container_1 = view.findViewById(R.id.ll_container_1);
        LinearLayout ll_container_2 = view.findViewById(R.id.ll_container_2);

        tv_title = view.findViewById(R.id.tv_title);
        iv_flush = view.findViewById(R.id.iv_flush);
        iv_flush.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDevice();
            }
        });

        ImageView tv_play = view.findViewById(R.id.tv_play);
        ImageView tv_bigScreenPlay = view.findViewById(R.id.tv_bigScreenPlay);
        // Inside a lambda, super still means JzvdStd, so this completes preparation without going
        // through the overriding onPrepared that would reopen this dialog.
        tv_play.setOnClickListener(v -> {
            //手机播放
            if (state == STATE_PREPARING) {//最开始的铺垫动画 隐藏了 onStatePreparingPlaying
                //重新走一遍这个方法后，不需要开启了
                super.onPrepared();
            }
            if (state == STATE_PAUSE) {//暂停状态下
                startButton.performClick();
            }
            if (listener != null)
                listener.play();

            // Dismissing also runs the dismiss listener below, which checks the same states again
            // and calls listener.play a second time.
            dialog.dismiss();
        });
        // Swaps the choice panel for the device panel and widens the background before searching.
        tv_bigScreenPlay.setOnClickListener(v -> {
            ll_container_1.setVisibility(View.GONE);
            ll_container_2.setVisibility(View.VISIBLE);
            ll_container.setBackgroundResource(R.drawable.speech_screen_bg2);//背景加大
            ll_container.setGravity(Gravity.CENTER_HORIZONTAL);

            searchDevice();
        });

        MyRecyclerView mrlv = view.findViewById(R.id.mrlv);

        mrlv.setLayoutManager(new LinearLayoutManager(context));
        // A fresh adapter per dialog starts with an empty list, so the CHANGE_TITLE check sees
        // zero items until results arrive.
        deviceAdapter = new DeviceAdapter(context);
        mrlv.setAdapter(deviceAdapter);
        // The pick is stored both here and in the adapter, which uses it for its selection
        // display, then the URL the JZ data source is on is cast.
        deviceAdapter.setOnItemClickListener((position, info) -> {
            mSelectInfo = info;
            deviceAdapter.setSelectInfo(info);
            deviceAdapter.notifyDataSetChanged();
            dialog.dismiss();
            String url = (String) jzDataSource.getCurrentUrl();
            Log.d("url---",url);
            if (!TextUtils.isEmpty(url)) {
                Toast.makeText(context.getApplicationContext(), "即将进入大屏幕播放", Toast.LENGTH_SHORT).show();
                startPlayMedia(url);
            }else {
                Toast.makeText(context.getApplicationContext(), "视频地址为空", Toast.LENGTH_SHORT).show();
            }
        });

        builder.setView(view);
        dialog = builder.create();
        dialog.show();

        // Runs however the dialog closes, including the play icon and a device pick, so parked
        // preparation or a paused player is resumed and the browse stopped each time. After a
        // device pick the phone resumes too, until the player listener's onStart pauses it once
        // casting begins.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (state == STATE_PREPARING) {//最开始的铺垫动画 隐藏了 onStatePreparingPlaying
                    MyJzvdStd.super.onPrepared();//重新走一遍这个方法后，不需要开启了
                }
                if (state == STATE_PAUSE) //暂停状态下
                    startButton.performClick();
                if (listener != null) {
                    listener.play();
                }
                //取消本次所有设备的搜索
                LelinkSourceSDK.getInstance().stopBrowse();
            }
        });
    }

    public void setListener(SpeechListener.VideoProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Sets landscape fullscreen and calls setUp with SCREEN_FULLSCREEN, so when preparation ends
     * the onPrepared override shows the device dialog instead of playing.
     */
    public void start(Context context, String url) {
        JZUtils.hideStatusBar(context);//隐藏状态栏
        JZUtils.setRequestedOrientation(context, FULLSCREEN_ORIENTATION);//横向
        JZUtils.hideSystemUI(context);//隐藏ActionBar、状态栏，并且全屏

        setUp(new JZDataSource(url, ""), SCREEN_FULLSCREEN);
        startVideo();
    }

    /**
     * After JzvdStd handles the click, a fullscreen-button tap that left the view outside
     * fullscreen is reported to the listener as over.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == fullscreenButton.getId()) {
            if (screen != SCREEN_FULLSCREEN) {//回到竖屏 退出

                if (listener != null)
                    listener.over();
            }
        }
    }

    /**
     * In fullscreen, preparation is parked: the dialog opens, and the base onPrepared runs later
     * from the play icon, the dismiss listener or the stop-cast button. Outside fullscreen the
     * base behaviour runs at once.
     */
    @Override
    public void onPrepared() {
        if (screen == SCREEN_FULLSCREEN) {
            showDeviceDialog();//全屏状态下先选择投屏
        } else
            super.onPrepared();
    }

    /**
     * Entering fullscreen while playing pauses local playback through the start button before the
     * dialog opens; closing the dialog resumes it through its STATE_PAUSE branch.
     */
    @Override
    public void gotoScreenFullscreen() {//全屏切换
        super.gotoScreenFullscreen();
        //正在播放时直接点击全屏
        if (state == STATE_PLAYING) {
            startButton.performClick();//手机屏幕界面播放
            showDeviceDialog();//全屏状态的投屏
        }
    }

    /**
     * Local completion reports onComplete here; a cast that finishes reports the same call from
     * the player listener's onCompletion.
     */
    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (listener != null) {
            listener.onComplete();
        }
        Log.d("-----", "onStateAutoComplete");
    }

    /*==========================================乐播=============================*/
    private ILelinkPlayerListener playerListener = new ILelinkPlayerListener() {
        // This field belongs to the listener and is cleared at each error. A what/extra pair
        // matched by no branch leaves it null, and then nothing is toasted.
        String text = null;

        // Callbacks that show toasts or change views post a Runnable to myHandler rather than
        // touching views directly.
        @Override
        public void onLoading() {
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "开始加载", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // isPause is cleared at once, outside the posted Runnable, so a later startPlayMedia call
        // starts a new cast instead of resuming.
        @Override
        public void onStart() {
            isPause = false;

            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "开始播放", Toast.LENGTH_SHORT).show();

                    // Pausing the phone here avoids local and cast playback running together after
                    // a device pick resumed the phone.
                    if (state == STATE_PLAYING) {//手机端正在播放则暂停
                        startButton.performClick();
                    }

                    // A new stop-cast overlay is inflated and added on every start, and only its
                    // own tap removes it.
                    View view_screen = LayoutInflater.from(context).inflate(R.layout.view_screen_stop, null);
                    ChangeTextViewSpace tv_stop = view_screen.findViewById(R.id.tv_stop);
                    tv_stop.setSpacing(4);
                    tv_stop.setText("退出投屏");
                    tv_stop.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stopping the cast also finishes preparation if it is still parked
                            // from the fullscreen flow, so the phone player can take over.
                            LelinkSourceSDK.getInstance().stopPlay();
                            removeView(view_screen);
                            if (state == STATE_PREPARING) {//最开始的铺垫动画 隐藏了 onStatePreparingPlaying
                                MyJzvdStd.super.onPrepared();//重新走一遍这个方法后，不需要开启了
                            }
                        }
                    });
                    addView(view_screen);

                }
            });
        }

        @Override
        public void onPause() {
            isPause = true;
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "暂停播放", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Reports through the same onComplete as local auto-completion, so the listener receives
        // the same call whichever screen played the video.
        @Override
        public void onCompletion() {//影片正常播完回调
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "播放完成", Toast.LENGTH_SHORT).show();
                    if (listener != null)
                        listener.onComplete();
                }
            });
        }

        // Only toasts and resets the flag; the stop-cast overlay stays until its own button is
        // tapped.
        @Override
        public void onStop() {
            isPlayMirror = false;
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "播放停止", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Maps what/extra pairs to a toast text; any pair without a branch leaves text null and
        // nothing is shown. Example: what 210000 with extra 210002 fails every test in that group
        // and stays null, while any other unmatched extra there gets the fallback text.
        @Override
        public void onError(int what, int extra) {//播放错误的回调
            Log.d(TAG, "onError what:" + what + " extra:" + extra);
            text = null;
            if (what == 210000) {
                if (extra == 210001) {
                    text = "文件不存在";
                } else if (extra == 210004) {
                    text = "IM TV不在线";
                } else if (extra == 210003) {
                    text = "IM不支持的媒体类型";
                } else if (extra != 210002) {
                    text = "未知";
                }
            } else if (what == 211000) {
                if (extra == 211001) {
                    text = "不支持镜像";
                } else if (extra == 211002) {
                    text = "镜像权限拒绝";
                } else if (extra == 211004) {
                    text = "设备不支持镜像";
                } else if (extra == 211026) {
                    text = "请输入投屏码";
                }
            } else if (what == 211010) {
                if (extra == 211012) {
                    text = "获取镜像信息出错";
                } else if (extra == 211011) {
                    text = "获取镜像端口出错";
                } else if (extra == 211026) {
                    text = "请输入投屏码";
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else if (extra == 211027) {
                    text = "投屏码模式不支持抢占";
                }
            } else if (what == 210010) {
                if (extra == 210012) {
                    text = "播放无响应";
                } else if (extra == 211026) {
                    text = "请输入投屏码";
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else if (extra == 22100) {
                    text = "老乐联不支持数据透传,请升级接收端的版本！";
                } else
                    if (extra == 211027) {
                    text = "投屏码模式不支持抢占";
                }
            } else if (what == 210030) {
                if (extra == 210012) {
                    text = "退出 播放无响应";
                }
            } else if (what == 210020) {
                if (extra == 210012) {
                    text = "暂停无响应";
                }
            } else if (what == 210040 && extra == 210012) {
                text = "恢复无响应";
            } else if (what == 211005) {
                if (extra == 211031) {
                    text = "接收端断开";
                } else if (extra == 211030) {
                    text = "镜像被抢占";
                }
            } else if (what == 211020) {
                if (extra == 211036) {
                    text = "镜像网络断开";
                }
            }


            // Copied to a final local so the posted Runnable keeps this call's text even if a
            // later error resets the shared field first.
            final String message = text;
            if (myHandler != null && message != null)
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });

        }

        @Override
        public void onInfo(int what, int extra) {

        }

        @Override
        public void onSeekComplete(int seekTime) {
        }

        // Duration and position are narrowed to int to fit the Message arguments; values above
        // Integer.MAX_VALUE wrap around.
        @Override
        public void onPositionUpdate(long duration, long position) {
            if (myHandler != null) {
                Message msg = new Message();
                msg.what = MSG_UPDATE_PROGRESS;
                msg.arg1 = (int) duration;
                msg.arg2 = (int) position;
                myHandler.sendMessage(msg);
            }
        }

        @Override
        public void onVolumeChanged(float percent) {
        }
    };

    /**
     * Any action other than -1 forwards the list, even an empty one, to MSG_SEARCH_RESULT, where
     * null or empty lists are dropped.
     */
    private IBrowseListener browseListener = new IBrowseListener() {

        @Override
        public void onBrowse(int action, List<LelinkServiceInfo> services) {
            if (action == -1) {//授权失败
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            if (myHandler != null)
                myHandler.sendMessage(Message.obtain(null, MSG_SEARCH_RESULT, services));
        }
    };

    private IConnectListener connectListener = new IConnectListener() {

        // The connect type travels in arg1 and the device in obj.
        @Override
        public void onConnect(LelinkServiceInfo info, int type) {
            LeLog.d(TAG, "onConnect:" + info.getName());
            if (myHandler != null)
                myHandler.sendMessage(Message.obtain(null, MSG_CONNECT_SUCCESS, type, 0, info));
        }

        // Builds a message from the device name and the error pair; unmatched pairs send a null
        // obj, which the MSG_CONNECT_FAILURE branch skips. Example: errorCode 212000 with an empty
        // device name uses the fixed text with no name in it.
        @Override
        public void onDisconnect(LelinkServiceInfo info, int errorCode, int
                extra) {
            LeLog.d(TAG, "onDisconnect:" + info.getName() + " disConnectType:" + errorCode + " extra:" + extra);
            String error = null;
            if (errorCode == 212000) {
                if (myHandler != null) {
                    if (TextUtils.isEmpty(info.getName())) {
                        error = "pin码连接断开";
                    } else {
                        error = info.getName() + "连接断开";
                    }
                }
            } else if (errorCode == 212010) {
                if (extra == 212011) {
                    error = info.getName() + "连接失败";
                } else if (extra == 212012) {
                    error = info.getName() + "等待确认";
                } else if (extra == 212013) {
                    error = info.getName() + "连接拒绝";
                } else if (extra == 212014) {
                    error = info.getName() + "连接超时";
                } else if (extra == 212015) {
                    error = info.getName() + "连接黑名单";
                }
            }
            if (myHandler != null)
                myHandler.sendMessage(Message.obtain(null, MSG_CONNECT_FAILURE, error));
        }
    };

    /**
     * Called only from a successful bind callback; registers this view's three listeners on the
     * SDK singleton.
     */
    private void initSDKStatusListener() {
        LelinkSourceSDK.getInstance().setBrowseResultListener(browseListener);
        LelinkSourceSDK.getInstance().setConnectListener(connectListener);
        LelinkSourceSDK.getInstance().setPlayListener(playerListener);
    }

    /**
     * Clears the three listeners so later SDK callbacks stop reaching this view once it is
     * detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LelinkSourceSDK.getInstance().setBrowseResultListener(null);
        LelinkSourceSDK.getInstance().setConnectListener(null);
        LelinkSourceSDK.getInstance().setPlayListener(null);
    }
}
