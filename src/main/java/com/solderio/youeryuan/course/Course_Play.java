/*
 * Plays a picture-book course page by page. It fetches the page records for the history id passed
 * in the Intent, then either reuses image and audio files already cached on external storage or
 * downloads them, and finally shows the pages in a ViewPager while CoursePlay_Service plays each
 * page's audio. Control runs onCreate → checkPermissions → loadData, then either straight to
 * setAdapter or through download, whose per-file callbacks call setAdapter once every image and
 * audio request has ended. map_all, keyed "page_N", is shared by the cache scan, the downloads,
 * the pager adapter and the page-change listener. The service is driven by start intents, and it
 * turns the page by broadcasting "service.next".
 */
package com.solderio.youeryuan.course;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.Course_Entity;
import com.solderio.youeryuan.utils.Https;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.view.CustomProgressDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Course_Play extends AppCompatActivity {

    private ViewPager vp;
    /**
     * Read from the "historyid" extra, 0 when absent; it is both the request parameter and the
     * name of the cache directory.
     */
    private int historyid;
    /**
     * Page records from the doPlay response; its size is the page count used by the cache check,
     * the download counters and the adapter.
     */
    private List<Course_Entity.DataBean.CourseRecordBean> courseRecord;
    private CustomProgressDialog cpd;
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ComponentName componentName;
    private CourseReceiver courseReceiver;
    /**
     * Index of the page now shown; onPageSelected sets it, and the receiver pre-increments it to
     * advance.
     */
    private int currentPosition;
    /**
     * Per-page file paths keyed "page_N" with N unpadded (page_0, page_1, …), each value holding
     * an "image" and a "music" path.
     */
    Map<String, Map<String, String>> map_all = new HashMap<>();

    /**
     * Page views detached by destroyItem, reused by instantiateItem before it inflates a new one.
     */
    LinkedList<View> linkList = new LinkedList<View>();

    /**
     * Counts of finished audio and image requests; the pager starts only when both equal the page
     * count.
     */
    int music_size;
    int image_size;

    /**
     * Set in onDestroy so setAdapter does nothing if a download finishes after the activity has
     * closed.
     */
    private boolean destroyed;

    /**
     * Static, so it is shared by every instance of this screen; downloads from all pages queue on
     * this two-thread pool.
     */
    private static final PriorityExecutor DOWNLOAD_EXECUTOR = new PriorityExecutor(2, true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_play);

        // Full screen with the display kept on while the book plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Every play and stop request reaches the service through this explicit component.
        componentName = new ComponentName(this, CoursePlay_Service.class);

        vp = (ViewPager) findViewById(R.id.vp);

        historyid = getIntent().getIntExtra("historyid", 0);

        //注册广播
        courseReceiver = new CourseReceiver();
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("service.next");
        registerReceiver(courseReceiver, intentFilter);

        // The parent id is read from preferences under "XSID", defaulting to -1 when unset.
        RequestParams rp = new RequestParams(String.format("https://app.kidsread.example/litter/api/v1/sharingread/play?historyid=%s&parentId=%s", historyid, PrefUtils.getInt(this, "XSID", -1)));
        // Uses the socket factory and hostname verifier supplied by Https for this HTTPS request.
        rp.setSslSocketFactory(Https.getSLLContext().getSocketFactory());
        rp.setHostnameVerifier(Https.hostnameVerifier);
        x.http().get(rp, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {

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


        // Loading waits on the storage permission; on API 23 and above it continues from
        // onRequestPermissionsResult.
        checkPermissions();


    }

    /**
     * Below API 23 the permission is granted at install, so loading starts at once; otherwise the
     * system dialog is shown and loadData runs from the result callback.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //申请SD卡写入权限
            ActivityCompat.requestPermissions(this, permissions, 1);

        } else {
            loadData();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches checkPermissions; a denial, or an empty result array when the
        // request is interrupted, shows a toast and nothing is loaded.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //如果允许,获取资源
                loadData();
            } else {
                ToastUtil3.showToast(Course_Play.this, "权限不足，不能播放绘本");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked by setAdapter so late download callbacks cannot start the pager or audio.
        destroyed = true;
        if (cpd != null) {
            cpd.dismiss();
        }
        // Asks the service to stop playback because the pages are gone.
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setAction("service.stop");
        startService(intent);
        unregisterReceiver(courseReceiver);
    }

    /**
     * Shows the progress dialog, fetches the page list, then scans the cache folders. A file such
     * as "03.gif" or "03.mp3" becomes key "image_03" or "music_03", taken from the name before its
     * first dot. If every page has both files, map_all is filled from disk and the pager starts at
     * once; otherwise every page is downloaded again.
     */
    private void loadData() {

        showProgress();
        RequestParams requestParams = new RequestParams("http://www.kidsread.example:8087/TheacherService/sharingRead/doPlay?");
        requestParams.addQueryStringParameter("historyid", String.valueOf(historyid));

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Course_Entity course_entity = new Gson().fromJson(result, Course_Entity.class);
                courseRecord = course_entity.getData().getCourseRecord();

                //遍历sd卡上已缓存的文件
                String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".zyyd" + File.separator + "parent" + File.separator + String.valueOf(historyid) + File.separator + "image" + File.separator;
                File image_file = new File(imagePath);

                String audioPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".zyyd" + File.separator + "parent" + File.separator + String.valueOf(historyid) + File.separator + "music" + File.separator;
                File audio_file = new File(audioPath);

                Map<String, String> map_image = new HashMap<>();
                if (!image_file.exists()) {
                    image_file.mkdirs();
                } else {
                    File[] files = image_file.listFiles();

                    for (int i = 0; i < files.length; i++) {
                        if (files[i].getName().endsWith(".tmp")) {
                            continue;   //未下载完的临时文件
                        }
                        String fileName = files[i].getAbsolutePath();
                        // For "03.gif" the split gives "03", so the key is "image_03".
                        String[] split = files[i].getName().split("\\.");
                        map_image.put("image_" + split[0], fileName);
                    }
                }

                Map<String, String> map_audio = new HashMap<>();
                if (!audio_file.exists()) {
                    audio_file.mkdirs();
                } else {
                    File[] files = audio_file.listFiles();

                    for (int i = 0; i < files.length; i++) {
                        if (files[i].getName().endsWith(".tmp")) {
                            continue;   //未下载完的临时文件
                        }
                        String fileName = files[i].getAbsolutePath();
                        String[] split = files[i].getName().split("\\.");
                        map_audio.put("music_" + split[0], fileName);
                    }
                }

                // Empty maps mean nothing is cached yet, so the download path is taken without
                // running the completeness check.
                if (!map_image.isEmpty() && !map_audio.isEmpty() && isCacheComplete(map_image, map_audio)) {
                    Set<String> strings = map_image.keySet();
                    Iterator<String> iterator = strings.iterator();
                    while (iterator.hasNext()) {
                        String s = iterator.next();
                        // For "image_03", split[1] is "03": the music lookup reuses the padded
                        // "03", while parseInt turns it into 3 so the page key is "page_3",
                        // matching the unpadded keys used by download and the adapter.
                        String[] split = s.split("_");
                        String s1 = map_audio.get("music_" + split[1]);

                        Map<String, String> map_imgAndAu = new HashMap<>();
                        map_imgAndAu.put("image", map_image.get(s));
                        map_imgAndAu.put("music", s1);

                        map_all.put("page_" + Integer.parseInt(split[1]), map_imgAndAu);
                    }

                    // Closed here because no download will run to close it.
                    cpd.dismiss();
                    setAdapter();
                    return;

                }

                //如果没有，下载图片和音频文件
                download(imagePath, audioPath);


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Closes the dialog so a failed list request does not leave the screen blocked.
                cpd.dismiss();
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

    /**
     * 显示下载对话框
     */
    private void showProgress() {
        cpd = new CustomProgressDialog(this, "正在下载资源请稍等", R.drawable.donghua_frame);
        cpd.show();
    }

    /**
     * True only when every index 0..size-1 has both a cached image and audio under a two-digit
     * key; with 3 pages it needs image_00 to image_02 and music_00 to music_02. An empty record
     * list returns true.
     */
    private boolean isCacheComplete(Map<String, String> map_image, Map<String, String> map_audio) {
        for (int i = 0; i < courseRecord.size(); i++) {
            String key = String.format("%02d", i);
            if (!map_image.containsKey("image_" + key) || !map_audio.containsKey("music_" + key)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reached from the cache path or from the last finishing download callback; starts audio for
     * page 0 and sends each newly selected page's audio to the service.
     */
    private void setAdapter() {
        if (destroyed) {
            return;
        }
        //自动播放第一个音频
        Map<String, String> map_auto = map_all.get("page_" + 0);
        String audioName = map_auto.get("music");
        play(audioName);

        //设置适配器
        CoursePlayAdapter coursePlayAdapter = new CoursePlayAdapter();
        vp.setAdapter(coursePlayAdapter);
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.d("course-play----", "onPageSelected:" + position);
                // Keeps currentPosition in step with swipes, so the next "service.next" advances
                // from the page the user chose.
                currentPosition = position;
                Map<String, String> map = map_all.get("page_" + position);
                String audioName = map.get("music");
                play(audioName);
            }
        });
    }


    /**
     * 下载文件
     *
     * @param imagePath
     * @param audioPath
     */
    private void download(String imagePath, String audioPath) {

        for (int i = 0; i < courseRecord.size(); i++) {
            Course_Entity.DataBean.CourseRecordBean courseRecordBean = courseRecord.get(i);
            String image = courseRecordBean.getImage();
            String recordAudio = courseRecordBean.getRecordAudio();
            HashMap<String, String> map = new HashMap<>();
            map_all.put("page_" + i, map);
            downloadMp3(recordAudio, i, audioPath, map);

            String imgUrl = "http://app.kidsread.example:8080/image/sharingread/" + image;

            downloadImg(imgUrl, i, imagePath, map);
        }
    }

    private void downloadMp3(String url, final int i, String audioPath, final HashMap<String, String> map) {
        RequestParams rp = new RequestParams(url);
        // Saved as the two-digit index plus .mp3, e.g. page 4 → "04.mp3", which the cache scan
        // later reads back as music_04.
        String path = audioPath + String.format("%02d", i) + ".mp3";
        rp.setSaveFilePath(path);
        rp.setAutoResume(true);//断点下载
        rp.setAutoRename(false);//是否根据头信息自动命名文件
        rp.setExecutor(DOWNLOAD_EXECUTOR);//自定义线程池
        rp.setCancelFast(true);//是否可以被立即停止.
        x.http().get(rp, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                Log.d("music------", String.valueOf(i));
                map.put("music", path);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // The path is stored even on failure, so the page still has an audio entry.
                map.put("music", path);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so both counters reach the page
                // count once every request has ended. With 5 pages, the pager starts on whichever
                // of the 10 callbacks brings both to 5.
                music_size++;

                if (music_size == courseRecord.size() && image_size == courseRecord.size()) {
                    //下载完成
                    cpd.dismiss();
                    ToastUtil3.showToast(Course_Play.this, "下载完毕");
                    Log.d("------------", "下载完毕");

                    //播放第一个音频
                    setAdapter();

                }
            }
        });

    }

    private void downloadImg(String url, final int i, String imgPath, final HashMap<String, String> map) {
        RequestParams rp = new RequestParams(url);
        // Saved as "04.gif" for page 4, read back by the cache scan as image_04.
        String path = imgPath + String.format("%02d", i) + ".gif";
        rp.setSaveFilePath(path);
        rp.setAutoResume(true);//断点下载
        rp.setAutoRename(false);//是否根据头信息自动命名文件
        rp.setExecutor(DOWNLOAD_EXECUTOR);//自定义线程池
        rp.setCancelFast(true);//是否可以被立即停止.

        x.http().get(rp, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                Log.d("image------", String.valueOf(i));
                map.put("image", path);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                //错误也放入文件路径
                map.put("image", path);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                image_size++;

                // The dialog text tracks image downloads only, e.g. "下载中...3/5".
                cpd.setContent("下载中..." + image_size + "/" + courseRecord.size());

                if (music_size == courseRecord.size() && image_size == courseRecord.size()) {
                    //下载完成
                    cpd.dismiss();
                    ToastUtil3.showToast(Course_Play.this, "下载完毕");
                    Log.d("------------", "下载完毕");

                    //播放第一个音频
                    setAdapter();
                }
            }
        });
    }


    /**
     * One page per course record, each an ImageView bound to the "image" path stored in map_all
     * for that position.
     */
    private class CoursePlayAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return courseRecord.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ViewHolder viewHolder = null;
            View view;
            // Reuses a pooled view when one is free, so only about as many views exist as the
            // pager keeps attached.
            if (linkList.size() == 0) {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.image_item, container, false);
                viewHolder.iv_src = (ImageView) view.findViewById(R.id.iv_src);
                view.setTag(viewHolder);
            } else {
                view = linkList.removeFirst();
                viewHolder = (ViewHolder) view.getTag();
            }

            // GIF decoding stays on so animated pages animate; memory caching is off.
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setIgnoreGif(false)
                    .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                    .setUseMemCache(false)
                    .build();
            Map<String, String> map = map_all.get("page_" + position);
            x.image().bind(viewHolder.iv_src, map.get("image"), imageOptions);

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            // Detached views return to the pool for the next instantiateItem.
            linkList.add(view);
        }


        class ViewHolder {
            ImageView iv_src;
        }

    }

    /**
     * Sends the file path to the service with action "service.play"; each page selection sends a
     * new request.
     */
    private void play(String audioName) {
        //开启服务播放音频
        Intent intent = new Intent();
        intent.setComponent(componentName);

        intent.setAction("service.play");
        intent.putExtra("audioName", audioName);
        Log.d("audioName------", audioName);
        startService(intent);
    }


    /**
     * 广播接收器
     */
    class CourseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // On "service.next" the index is incremented first and that page selected;
            // onPageSelected then plays its audio.
            String action = intent.getAction();
            switch (action) {
                case "service.next":
                    //切换到下一页
                    vp.setCurrentItem(++currentPosition);
                    break;
            }
        }

    }

}
