/*
 * Supplies a Glide stream loader that downloads each GlideUrl with HttpURLConnection and wraps the
 * response in a counting stream. Every read reports the running byte total and the Content-Length
 * to the listener registered through expect() for that exact address string, posting the callback
 * to the main thread. All loads share one static listener map, and forget() removes entries from
 * it.
 */
package com.solderio.youeryuan.calculator.holder;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频下载用的Glide加载器：按GlideUrl下载（这里用HttpURLConnection），
 * 读流时把下载进度报给为这个地址登记的监听（在主线程回调）
 */
public class VideoListGlideModule {

    interface UIProgressListener {
        void onProgress(long bytesRead, long expectedLength);
    }

    /**
     * Keyed by address string and guarded by locking the map itself, since fetchers report from
     * worker threads; a second expect() for one address replaces the first listener.
     */
    private static final Map<String, UIProgressListener> LISTENERS = new HashMap<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static StreamModelLoader<GlideUrl> okHttpUrlLoader;

    /**
     * Lazily builds one shared loader under the class lock; each fetch then gets a fresh
     * ProgressFetcher.
     */
    public static synchronized StreamModelLoader<GlideUrl> getOkHttpUrlLoader() {
        if (okHttpUrlLoader == null) {
            okHttpUrlLoader = new StreamModelLoader<GlideUrl>() {
                @Override
                public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                    return new ProgressFetcher(model);
                }
            };
        }
        return okHttpUrlLoader;
    }

    static void expect(String url, UIProgressListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.put(url, listener);
        }
    }

    static void forget(String url) {
        synchronized (LISTENERS) {
            LISTENERS.remove(url);
        }
    }

    private static void report(String url, final long bytesRead, final long expectedLength) {
        final UIProgressListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.get(url);
        }
        // The listener is looked up on every report, so a forget() takes effect on the next read;
        // with none registered, reading goes on silently.
        if (listener != null) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(bytesRead, expectedLength);
                }
            });
        }
    }

    private static class ProgressFetcher implements DataFetcher<InputStream> {
        private final GlideUrl url;
        private HttpURLConnection connection;
        private InputStream stream;
        private volatile boolean cancelled;

        ProgressFetcher(GlideUrl url) {
            this.url = url;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            final String address = url.toStringUrl();
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // openConnection() has not contacted the server yet, so a cancel before this check
            // skips the request; a later cancel() does not stop this call.
            if (cancelled) {
                return null;
            }
            int code = connection.getResponseCode();
            // Any status outside 200-299 fails the load, e.g. 404 / 100 = 4, so an error body is
            // never returned as video data.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + ": " + address);
            }
            // getContentLength() gives -1 when the length is unknown, and listeners receive it
            // unchanged.
            final long total = connection.getContentLength();
            stream = new FilterInputStream(connection.getInputStream()) {
                private long read;

                @Override
                public int read() throws IOException {
                    int b = super.read();
                    // End of stream (-1) adds nothing but still reports, so the final total is
                    // sent once more.
                    count(b < 0 ? -1 : 1);
                    return b;
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    int n = super.read(b, off, len);
                    count(n);
                    return n;
                }

                private void count(int n) {
                    if (n > 0) {
                        read += n;
                    }
                    // read is cumulative: reads of 8192 then 4096 bytes report 8192 then 12288.
                    report(address, read, total);
                }
            };
            return stream;
        }

        @Override
        public void cleanup() {
            // Closes the stream, ignoring close errors, then disconnects; either may be null if
            // loadData stopped early.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        @Override
        public String getId() {
            return url.getCacheKey();
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
