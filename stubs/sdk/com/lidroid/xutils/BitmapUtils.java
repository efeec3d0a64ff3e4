/*
 * Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils, not served by Maven Central): shows an
 * image from an http(s) URL, an "assets/" path or a file path in a view (ImageView content, the
 * background of other views), loaded on background threads, kept in a memory cache and, for URLs,
 * in a disk cache; the loading image shows meanwhile and the failed image when it can't be had.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows an image from an http(s) URL, an "assets/" path or a file path. display records in a weak
 * map that the view waits for that URI, and a memory-cache hit is shown at once. Otherwise the
 * loading image shows while one of three daemon threads decodes the image. Back on the main
 * thread, the bitmap is cached and shown, or the failed image is, only if the view still waits for
 * the same URI. The memory cache is sized in bitmap bytes, and answers from URLs are kept on disk
 * as files named by the URL's MD5 in hex.
 */
public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xUtils-bitmap");
            t.setDaemon(true);
            return t;
        }
    });

    private final Context context;
    private final File diskCacheDir;
    private final LruCache<String, Bitmap> memoryCache;
    private final Map<View, String> pending = new WeakHashMap<View, String>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this(context, null, 0.25f);
    }

    public BitmapUtils(Context context, String diskCachePath, float memoryCachePercent) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.diskCacheDir = diskCachePath != null ? new File(diskCachePath) : new File(context.getCacheDir(), "xBitmapCache");
        int size = (int) Math.max(1024 * 1024, Runtime.getRuntime().maxMemory() * memoryCachePercent);
        memoryCache = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public <T extends View> void display(final T container, final String uri) {
        pending.put(container, uri);
        if (uri == null || uri.isEmpty()) {
            show(container, null, loadFailedImage);
            return;
        }
        Bitmap cached = memoryCache.get(uri);
        if (cached != null) {
            show(container, cached, 0);
            return;
        }
        show(container, null, loadingImage);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            memoryCache.put(uri, bitmap);
                        }
                        // a list row may have been given another image meanwhile
                        if (uri.equals(pending.get(container))) {
                            show(container, bitmap, loadFailedImage);
                        }
                    }
                });
            }
        });
    }

    private void show(View view, Bitmap bitmap, int resId) {
        if (bitmap == null && resId == 0) {
            return;
        }
        if (view instanceof ImageView) {
            if (bitmap != null) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                ((ImageView) view).setImageResource(resId);
            }
        } else if (bitmap != null) {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        } else {
            view.setBackgroundResource(resId);
        }
    }

    private Bitmap load(String uri) {
        try {
            byte[] data;
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                File cacheFile = new File(diskCacheDir, md5(uri));
                if (cacheFile.exists()) {
                    data = read(new FileInputStream(cacheFile));
                } else {
                    HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
                    c.setConnectTimeout(15000);
                    c.setReadTimeout(15000);
                    if (c.getResponseCode() >= 300) {
                        c.disconnect();
                        return null;
                    }
                    data = read(c.getInputStream());
                    if (diskCacheDir.isDirectory() || diskCacheDir.mkdirs()) {
                        try (OutputStream out = new FileOutputStream(cacheFile)) {
                            out.write(data);
                        }
                    }
                }
            } else if (uri.startsWith("assets/")) {
                data = read(context.getAssets().open(uri.substring("assets/".length())));
            } else {
                data = read(new FileInputStream(uri));
            }
            // The image is decoded at full size, while xUtils 2's BitmapUtils samples images down
            // toward the view or screen size, so large pictures take more memory here.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            return b.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }
}
