/*
 * Runs the launch screen. On first start it shows a consent popup over a dimmed window, and it
 * continues only after the user agrees, which also saves the first_confirm flag; on later starts
 * it continues at once. Continuing sets up the push, chat and image-loading libraries and shows
 * the version. With a network, it posts to the version endpoint: a higher server version code
 * opens an update dialog, and otherwise the screen waits until about two seconds have passed since
 * the request began. Each path ends in Next, which opens the login or main screen depending on the
 * stored token and finishes this activity. A JPush receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.solderio.youeryuan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.ease.DemoHelper;
import com.solderio.youeryuan.jpush.ExampleUtil;
import com.solderio.youeryuan.utils.BaseApplication;
import com.solderio.youeryuan.utils.ShareUtil;
import com.hyphenate.easeui.controller.EaseUI;
import com.lechange.opensdk.api.LCOpenSDK_Api;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields below are shared across the async callbacks: values parsed from the version response feed
 * ShowDialog and download, and token decides where Next goes.
 */
public class SplashActivity extends InstrumentedActivity {

    private static final int LOAD_MAINUI = 2;
    protected static final int SHOW_UPDATE_DIALOG = 1;
    private TextView tv_v;
    private RelativeLayout rl;
    private PackageManager packageManager;
    /**
     * Installed version code, read in jumpNextPage; it stays 0 if that lookup fails, so any
     * positive server version then counts as newer.
     */
    private int clientVersionCode;
    /**
     * Set when the version request starts; nexttheem measures elapsed time from it to hold the
     * splash for about two seconds.
     */
    private long startTime;
    private ImageView iv;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Set true in onResume and false in onPause; being public and static, it can be read without
     * an instance.
     */
    public static boolean isForeground = false;

    private MessageReceiver mMessageReceiver;
    private String downloadurl;
    private String desc;
    private int version;
    private TextView tv_info;
    /**
     * Login token read from ShareUtil in jumpNextPage; a null or empty value sends Next to the
     * login screen.
     */
    public String token;
    private ProgressBar pb1;
    /**
     * Value of Version.type from the server; only 1 leads to the version comparison.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        //初始化并注册JPush广播接收者
        registerMessageReceiver();

        tv_v = (TextView) findViewById(R.id.tv_v);
        rl = (RelativeLayout) findViewById(R.id.rl_splash);
        // first_confirm is written only when the user taps agree in the popup, so the consent
        // popup returns on each launch until then.
        if (ShareUtil.getboolean("first_confirm", false)) {
            jumpNextPage();
        } else {
            // Delayed by 100 ms so the popup is shown after onCreate returns and rl is attached to
            // the window, which showAtLocation needs for its anchor.
            new Handler().postDelayed(()-> showPop(), 100);
        }

    }

    /**
     * 调节背景的亮度
     *
     * @param b
     */
    private void bgAlpha(float b) {
        // Changes the alpha of the whole activity window; with FLAG_DIM_BEHIND, 0.5 dims the
        // splash while the popup is up and 1 restores it.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = b;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);
    }

    /**
     * 通知用户隐私权
     */
    private void showPop() {
        //适配分辨率pop宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        View popView = getLayoutInflater().inflate(R.layout.pop_rule, null);
        // Popup width is 80% of the screen width, e.g. 1080 px gives 1080 * 8 / 10 = 864 px; the
        // height follows the content.
        PopupWindow mpopwindow = new PopupWindow(popView, width * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        String str1 = "请你务必审慎阅读，充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向你提供口才课程、音频导读、家园互动等服务，我们需要收集宝宝的基本信息、操作日志等、mac地址和IMEI编码个人信息。你可以在个人设置中查看、变更、删除个人信息并管理你的授权。\n" +
                "你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始享受我们的服务。";

        SpannableString ss = new SpannableString(str1);
        // Link span that opens the service agreement page in Web_RuleActivity, passing its title
        // and url as extras.
        ClickableSpan protocol = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //显示协议内容
                Intent intent = new Intent(SplashActivity.this, Web_RuleActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", "http://app.parent-school.example:8080/ParentService/protocols.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Link colour plus underline so the span reads as a hyperlink.
                ds.setColor(Color.parseColor("#3BB7EE"));
                ds.setUnderlineText(true);//显示下划线
            }
        };
        // Same as the span above, but for the privacy policy page.
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //显示政策内容
                Intent intent = new Intent(SplashActivity.this, Web_RuleActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "http://app.parent-school.example:8080/ParentService/privacy.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#3BB7EE"));
                ds.setUnderlineText(true);
            }
        };
        // Both ranges are hard-coded character offsets into str1, with the end index exclusive;
        // any edit to the text before or inside them shifts which characters become links, so
        // recount them when changing str1.
        ss.setSpan(protocol, 132,138, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(privacy,139,145,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        TextView tv_content = popView.findViewById(R.id.tv_content);

        // The ClickableSpans only respond to taps because LinkMovementMethod is set next; without
        // it they render but do nothing.
        tv_content.setText(ss);
        //添加可用的超链接功能
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
        TextView tv_sure = popView.findViewById(R.id.tv_sure);
        // Declining closes the activity without writing first_confirm, so the popup appears again
        // on the next launch.
        tv_cancel.setOnClickListener(v -> {
            mpopwindow.dismiss();
            finish();
        });
        // Agreeing saves first_confirm before continuing, so later launches skip the popup in
        // onCreate.
        tv_sure.setOnClickListener(v -> {
            mpopwindow.dismiss();
            ShareUtil.putboolean("first_confirm", true);

            //进入下一页面，
            jumpNextPage();
        });

        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);//透明
        // 设置PopupWindow的背景
        mpopwindow.setBackgroundDrawable(dw);
        // 设置PopupWindow是否能响应外部点击事件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            // With outside touch disabled, taps outside the popup do not dismiss it.
            mpopwindow.setOutsideTouchable(false);
        }

        // Any dismissal, through either button, restores full window alpha.
        mpopwindow.setOnDismissListener(() -> bgAlpha(1f)); //关闭后恢复背景亮度

        // Shown centred over the splash layout; the dimming is applied only after the popup is on
        // screen.
        mpopwindow.showAtLocation(rl, Gravity.CENTER, 0, 0);
        bgAlpha(0.5f);//设置透明度

    }

    /*
     * 启动动画
     */
    private void startAnim() {
        // AnimationSet(false) lets each child keep its own interpolator; all three run together
        // for 1000 ms, turning once, growing from 0 to full size and fading in around the layout
        // centre.
        AnimationSet set = new AnimationSet(false);

        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setFillAfter(true);
        // 缩放
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        set.addAnimation(rotateAnimation);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // When the whole set ends, startup continues into jumpNextPage.
            @Override
            public void onAnimationEnd(Animation animation) {
                //进入下一页面，
                jumpNextPage();
            }
        });

        //Zoom in/out anim
        rl.startAnimation(set);
    }

    /**
     * 进入下一页面
     */
    private void jumpNextPage() {
        // Reached only after consent, either a saved flag or a tap on agree, so the libraries
        // below are set up only from that point.
        BaseApplication.getInstance().initImageLoad();
        LCOpenSDK_Api.setHost("openapi.lechange.cn:443");//SDK调用地址
        EaseUI.getInstance().init(SplashActivity.this, null);
        //初始化环信
        DemoHelper.getInstance().init(BaseApplication.applicationContext);

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        tv_info = (TextView) findViewById(R.id.tv_info);
        //正常流程
        token = ShareUtil.getString("token");
        // tv_info and pb1 are looked up here because the download progress and the update button
        // use them later.
        pb1 = (ProgressBar) findViewById(R.id.pb1);
        packageManager = getPackageManager();
        try {
            // versionCode is compared with the server version in checkVersion; if this lookup
            // throws, clientVersionCode stays 0 and the version label is left unset.
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            clientVersionCode = packageInfo.versionCode;
            tv_v.setText("学之星  " + "V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Without a connection the version check is skipped; a thread waits 2000 ms and then calls
        // Next, so the splash still shows for about two seconds.
        boolean networkAvailable = isNetworkAvailable(this);
        //判断是否有网络
        if (networkAvailable) {
            //访问服务器,校验版本信息
            checkVersion();
        } else {
            Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
            new Thread(){
                @Override
                public void run() {
                    try {
                        sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Next();
                }
            }.start();
        }
    }

    /**
     * 请求网路，解析json数据
     */
    private void checkVersion() {
        Message.obtain();

        // Taken just before the request so nexttheem can pad the splash to two seconds counted
        // from here.
        startTime = System.currentTimeMillis();
        HttpUtils httpUtils = new HttpUtils();
        Log.d("url---", "http://app.parent-school.example:8080/ParentService/VersionController?version=PAppVersion");
        // Posts the version query; the body is expected to be an object holding Version with type,
        // downloadurl, desc and version.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.parent-school.example:8080/ParentService/VersionController?version=PAppVersion", new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                String json = stringResponseInfo.result;
                // A non-200 status goes to nexttheem, the same as a parse error, so a bad response
                // still leads on to Next.
                if (stringResponseInfo.statusCode == 200) {
                    //200表示请求成功
                    if (TextUtils.isEmpty(json)) {
                        // An empty body calls Next directly, without the two-second padding that
                        // nexttheem applies.
                        Toast.makeText(SplashActivity.this, "获取版本信息失败", Toast.LENGTH_SHORT).show();
                        Next();
                    } else {
                        JSONObject data;
                        try {
                            data = new JSONObject(json);
                            JSONObject object = data.getJSONObject("Version");
                            type = object.getInt("type");
                            // Only type 1 compares versions. Example: installed code 5 and server
                            // version 6 opens the update dialog; a server version of 5 or lower
                            // continues normally.
                            if (type == 1) {
                                downloadurl = object.getString("downloadurl");
                                desc = object.getString("desc");
                                int version = object.getInt("version"); // 服务器版本号

                                if (clientVersionCode < version) {
                                    ShowDialog();
                                } else {
                                    nexttheem();
                                }
                            } else {
                                nexttheem();
                            }
                        } catch (JSONException e) {
                            // A missing key or malformed JSON ends here and startup continues as
                            // if no update were offered.
                            nexttheem();
                            e.printStackTrace();
                        }
                    }
                } else {
                    nexttheem();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure a toast is shown, and nexttheem still holds the splash to
                // about two seconds in total.
                Toast.makeText(SplashActivity.this, "获取版本信息失败", Toast.LENGTH_SHORT).show();
                long endtime = System.currentTimeMillis();
                long time2 = endtime - startTime;
                nexttheem();
            }
        });
    }

    /**
     * Final step of every path. It picks the login or main screen by token and finishes the splash
     * so Back does not return to it; it is called from worker threads as well as from click
     * handlers.
     */
    private void Next() {

        Intent intent = new Intent();
        // TextUtils.isEmpty treats null and "" alike, so both lead to login.
        if (TextUtils.isEmpty(token)) {
            intent.setClass(this, LogInActivity.class);
        } else {
            intent.setClass(this, Activity_Main.class);
        }
        startActivity(intent);
        finish();
    }


    /**
     * 判断是否有网络连接上
     *
     * @param instance 上下文
     * @return true有网络连接，false无网络连接
     */
    public boolean isNetworkAvailable(Activity instance) {
        // Returns true as soon as any network from getAllNetworkInfo is CONNECTED; a null manager,
        // a null or empty array, or no connected entry gives false.
        Context context = instance.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
                return false;
            }
        }

        return false;
    }

    /**
     * Pads the splash to at least 2000 ms after startTime on a worker thread, so the main thread
     * is not blocked. Example: a reply after 700 ms sleeps 1300 ms and then calls Next; a reply
     * after 2500 ms calls Next at once. If the sleep is interrupted, Next is not called.
     */
    private void nexttheem() {
        new Thread() {
            @Override
            public void run() {
                long endTime = System.currentTimeMillis();
                long time = endTime - startTime;  // 2000毫秒要与此做比较

                if (time > 2000) {
                    Next();
                } else {
                    try {
                        sleep(2000 - time);
                        Next();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }.start();
    }

    /**
     * 更新对话框
     */
    Dialog dialog11;

    /**
     * Builds the update dialog from desc, and each button dismisses it first. Close and later both
     * go to Next; update-now shows the progress bar and downloads if external storage is mounted,
     * and otherwise falls back to Next.
     */
    private void ShowDialog() {
        View view = View.inflate(this, R.layout.dialog_splash, null);
        TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        // The server text holds a literal backslash followed by n for line breaks; these become
        // real newlines, so "a\nb" written that way shows as two lines.
        String replace = desc.replace("\\n", "\n");
        tv_1.setText(replace);
        ImageView iv_ljsj = (ImageView) view.findViewById(R.id.iv_ljsj);
        ImageView iv_zbsj = (ImageView) view.findViewById(R.id.iv_zbsj);
        ImageView iv_guanbi = (ImageView) view.findViewById(R.id.iv_guanbi);
        iv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog11 != null) {
                    dialog11.dismiss();
                }
                Next();
            }
        });
        iv_ljsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog11 != null) {
                    dialog11.dismiss();
                }
                pb1.setVisibility(View.VISIBLE);
                if (isSdCardExist()) {
                    download(downloadurl);
                } else {
                    Toast.makeText(SplashActivity.this, "内存卡不存在", 1).show();
                    Next();
                }
            }
        });
        iv_zbsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog11 != null) {
                    dialog11.dismiss();
                }
                Next();
            }
        });
        // Outside taps cannot close the dialog; Back is handled by the key listener below, so it
        // also leads to Next instead of leaving the splash on screen.
        dialog11 = new Dialog(this, R.style.dialog);
        dialog11.setContentView(view);
        dialog11.setCanceledOnTouchOutside(false);
        dialog11.show();
        dialog11.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // The isShowing check keeps Next from running twice for the down and up events of
                // one Back press.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //弹出的对话框
                    if (dialog11 != null && dialog11.isShowing()) {
                        dialog11.dismiss();
                        Next();
                    }
                }
                // Returning false lets the dialog's default Back handling run as well.
                return false;
            }
        });
    }

    /**
     * 获取存储卡状态
     *
     * @return 是否有存储卡
     */
    public static boolean isSdCardExist() {
        // Only MEDIA_MOUNTED counts; read-only or removed storage gives false.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 下载新版本apk
     *
     * @param url 下载地址
     */
    private void download(String url) {
        // Downloads the APK to a fixed path on external storage, checks it against this app's
        // package name and signature, and only then opens the system installer.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, "/mnt/sdcard/temp.apk", new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> response) {
                // A file whose package name or signatures differ from the installed app is
                // refused, and startup continues through Next.
                if (!isSignedAsThisApp(new File("/sdcard/temp.apk"))) {
                    Toast.makeText(SplashActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                    Next();
                    return;
                }
                // 开启安装页面
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 设置动作
                intent.setAction(Intent.ACTION_VIEW);
                // 设置类型
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                //设置获取的uri
                Uri uri = null;
                File file = new File("/sdcard/temp.apk");

                //安卓7.0的新标准
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getApplicationContext(), "com.solderio.youeryuan.fileprovider", file);
                    //授予读取权限
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
                // 设置数据和类型
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // The splash is not finished here, so it stays behind the installer.
                startActivityForResult(intent, 0);
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                Toast.makeText(SplashActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                System.out.println(msg);
                e.printStackTrace();
                Next();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Percentage from byte counts: 512 of 2048 gives 512 * 100 / 2048 = 25%;
                // multiplying before dividing avoids integer truncation to 0.
                tv_info.setText(((current * 100) / total) + "%");
                super.onLoading(total, current, isUploading);
            }
        });
    }

    /**
     * 校验安装包的包名和签名是否与当前应用一致
     */
    private boolean isSignedAsThisApp(File apk) {
        // Compares the archive with the installed package. The names must match, and the installed
        // signature array must be non-empty and equal element by element to the archive's; an
        // archive that cannot be parsed returns null here and fails.
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && installed.signatures.length > 0
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call that onCreate always makes before any branch.
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    //for receive customer msg from jpush server
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only affects ordered broadcasts; the receiver exists only while this activity
        // is alive.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles only the custom message action, reading message and extras; extras are
            // appended only when not empty.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }

            }
        }
    }
}
