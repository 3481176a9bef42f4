/*
 * Fetches content by URL through a disk LRU cache, so a successful result is always read back from
 * the cache. download first reads the cache on ioExecutor; only when that read faults does it
 * fetch over HTTP, stream the body into the cache, then read the cache again. Entries are keyed by
 * an md5 of the URL through generateKey, and each entry holds one value at index 0: raw bytes from
 * the stream saveLocal, or a string read back by readLocalPath. The cache sits in an IMCaches
 * folder under the app files directory.
 */
package me.ele.im.uikit.io;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMGrayConfig;
import me.ele.im.uikit.internal.Utils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Okio;

public class FileDownloadManager {

    private static final String DIRECTORY_NAME = "IMCaches";
    /**
     * Passed to DiskLruCache.open as the app version; if it changes, the library discards the
     * existing cache on open.
     */
    private static final int VERSION = 1;
    /**
     * Size cap of 30 MB; DiskLruCache evicts least recently used entries once the total exceeds
     * it.
     */
    private static final long BYTES = 30 * 1024 * 1024;
    private static final String TAG = "FileDownloadManager";
    private final DiskLruCache diskLruCache;
    private final ExecutorService ioExecutor;
    private final OkHttpClient httpClient;

    public FileDownloadManager(Context context) {
        // The flags are read once here, so later changes do not alter this instance's client.
        if (EIMClient.useIm2() && EIMGrayConfig.useHttpsChannel) {
            httpClient = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // The cookie is fetched on each request for the current environment's
                            // media host, so cookies set after construction are still sent.
                            return chain.proceed(chain.request().newBuilder().addHeader("Cookie",
                                    CookieManager.getInstance().getCookie(
                                            EIMClient.MediaHost.forEnv(EIMClient.getIMEnv()))).build());
                        }
                    }).build();
        } else {
            httpClient = new OkHttpClient();
        }
        diskLruCache = createDiskLruCache(context);
        // With zero core threads and an unbounded queue, new tasks are queued rather than given
        // new threads, so work runs on one worker at a time; that worker exits after 60 idle
        // seconds.
        ioExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), Utils.newThreadFactory("IM Download Thread"));
    }

    /**
     * The token is passed to every stage, so cancelling skips any stage that has not yet started.
     */
    public Task<InputStream> download(final String url, final CancellationToken ct) {
        return readLocalTask(url, ct).continueWithTask(new Continuation<InputStream, Task<InputStream>>() {
            @Override
            public Task<InputStream> then(Task<InputStream> task) throws Exception {
                // Any fault leads to a download, not only a cache miss; a failed download or a
                // failed second read leaves the returned task faulted.
                if (task.isFaulted()) {
                    return downloadTask(url, ct).onSuccessTask(new Continuation<Void, Task<InputStream>>() {
                        @Override
                        public Task<InputStream> then(Task<Void> task) throws Exception {
                            return readLocalTask(url, ct);
                        }
                    });
                }
                // Reached on a cache hit, or when the read was cancelled rather than faulted.
                return task;
            }
        }, ct);
    }

    private Task<InputStream> readLocalTask(final String url, CancellationToken token) {
        return Task.call(new Callable<InputStream>() {
            @Override
            public InputStream call() throws Exception {
                return readLocal(url);
            }
        }, ioExecutor, token);
    }

    /**
     * saveLocal runs only if the HTTP call succeeded; an exception in either step faults the
     * returned task.
     */
    private Task<Void> downloadTask(final String url, CancellationToken token) {
        return Task.call(new Callable<InputStream>() {
            @Override
            public InputStream call() throws Exception {
                return downloadRemote(url);
            }
        }, ioExecutor, token).onSuccess(new Continuation<InputStream, Void>() {
            @Override
            public Void then(Task<InputStream> task) throws Exception {
                saveLocal(url, task.getResult());
                return null;
            }
        }, token);
    }

    /**
     * Throws rather than returning null so that readLocalTask faults, which download treats as a
     * cache miss.
     */
    private InputStream readLocal(String url) throws IOException {
        DiskLruCache.Snapshot snapshot = diskLruCache.get(generateKey(url));
        if (null == snapshot) {
            throw new IOException("Not Exist: " + url);
        }
        return snapshot.getInputStream(0);
    }

    private InputStream downloadRemote(String url) throws IOException {
        final Request request = new Request.Builder().url(url).build();
        // Blocking call; it runs on ioExecutor, and the open body stream is consumed by saveLocal.
        final ResponseBody body = httpClient.newCall(request).execute().body();

        if (null == body) {
            throw new IOException("Empty Body: " + url);
        } else {
            return body.byteStream();
        }
    }

    public void saveLocal(String url, InputStream inputStream) throws IOException {
        // The editor writes to a temporary file that becomes readable only after commit, while
        // abort discards it, so a partly written download is never read back.
        DiskLruCache.Editor editor = diskLruCache.edit(generateKey(url));
        try {
            OutputStream outputStream = editor.newOutputStream(0);
            Okio.buffer(Okio.source(inputStream)).readAll(Okio.sink(outputStream));
            editor.commit();
        } catch (IOException e) {
            editor.abort();
            throw e;
        }
    }

    public String readLocalPath(String url) throws IOException {
        DiskLruCache.Snapshot snapshot = diskLruCache.get(generateKey(url));
        if (null == snapshot) {
            return null;
        }
        String path = snapshot.getString(0);
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("file://")) {
                path = path.substring("file://".length());
                File file = new File(path);
                if (!file.exists())
                    return null;
                else
                    return "file://" + path;
            }
            return path;
        }
        return null;
    }

    /**
     * Replaces value 0 of the entry for url with a string such as a local path.
     */
    public void saveLocal(String url, String value) throws IOException {
        DiskLruCache.Editor editor = diskLruCache.edit(generateKey(url));
        try {
            editor.set(0, value);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Returns null if the folder cannot be created or opening fails, leaving diskLruCache null.
     */
    private DiskLruCache createDiskLruCache(Context context) {
        try {
            File directory = new File(context.getFilesDir(), DIRECTORY_NAME);
            if (directory.exists() || directory.mkdirs()) {
                // One value per entry, matching index 0 used throughout.
                return DiskLruCache.open(directory, VERSION, 1, BYTES);
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    /**
     * Hashing maps any URL to one key, since raw URLs hold characters that DiskLruCache keys do
     * not allow.
     */
    private static String generateKey(String url) {
        return Utils.md5(url);
    }

}
