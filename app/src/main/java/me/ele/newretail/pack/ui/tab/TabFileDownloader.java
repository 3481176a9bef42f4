/*
 * Downloads files by URL and keeps them in a disk LRU cache keyed by a digest of the URL, handing
 * the content back as a stream through bolts Tasks. getInputStreamAsync first tries a cache read
 * on the shared executor. If that read fails, it downloads the file with OkHttp, writes it to the
 * disk cache and to a CacheUtils string under the same key, then reads it back from the cache.
 * readCachedString reads the disk copy as UTF-8 and falls back to the CacheUtils string when that
 * copy is empty.
 */
package me.ele.newretail.pack.ui.tab;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.base.BaseApplication;
import me.ele.base.utils.io.CacheUtils;
import me.ele.newretail.utils.ImageCacheUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;

/**
 * 通用文件下载管理
 */
public class TabFileDownloader {
    private static final String TAG = "FileDownloadManager";
    private static final String CACHE_DIR_NAME = "newretail_tab_file";
    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes, the size limit DiskLruCache evicts entries against.
     */
    private static final long MAX_CACHE_SIZE = 30 * 1024 * 1024L;
    /**
     * Passed to DiskLruCache.open; changing it makes the library drop the entries already on disk.
     */
    private static final int CACHE_VERSION = 1;

    // 当前只是用于cache
    private final DiskLruCache diskCache;
    private final OkHttpClient httpClient;
    private final ExecutorService downloadExecutor;

    //==========Instance and Initializer===========
    public static class SingletonHolder {
        /**
         * Created once, when getInstance first causes the holder class to load.
         */
        private static final TabFileDownloader INSTANCE = new TabFileDownloader();
    }

    public static TabFileDownloader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public TabFileDownloader() {
        httpClient = new OkHttpClient();
        diskCache = openDiskCache(BaseApplication.get());
        // With zero core threads and an unbounded queue, the pool starts a single worker when it
        // is empty and queues everything else behind it. Cache reads, downloads and cache writes
        // therefore run one at a time, in submission order, and the idle thread ends after 60
        // seconds.
        downloadExecutor = new ThreadPoolExecutor(
                0,
                Integer.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                // 设置线程为非DaemonThread
                createThreadFactory("IM Download Thread"));
    }

    //==========Public APIs===========
    public Task<InputStream> getInputStreamAsync(final String key, final CancellationToken token) {
        return loadFromCacheAsync(key, token)
                .continueWithTask(new Continuation<InputStream, Task<InputStream>>() {
                    @Override
                    public Task<InputStream> then(final Task<InputStream> task) throws Exception {
                        // Any failed cache read, including the "Not Exist" IOException for a
                        // missing entry, takes the download path. A cancelled task is not faulted,
                        // so it is returned unchanged.
                        if (task.isFaulted()) {
                            return downloadAndCacheAsync(key, token)
                                    // load from the cache
                                    .onSuccessTask(new Continuation<Void, Task<InputStream>>() {
                                        @Override
                                        public Task<InputStream> then(Task<Void> task) throws Exception {
                                            // Reading back from the cache gives the caller the
                                            // committed file, because cacheStream has already used
                                            // up the network stream.
                                            return loadFromCacheAsync(key, token);
                                        }
                                    });
                        }

                        // Cache hit: the first task's stream is returned as it is.
                        return task;
                    }
                }, token);
    }

    private Task<InputStream> loadFromCacheAsync(final String key, final CancellationToken token) {
        // Blocking disk I/O runs on downloadExecutor. If the token is cancelled before the task
        // starts, the task ends cancelled.
        return Task.call(new Callable<InputStream>() {

            @Override
            public InputStream call() throws Exception {
                return openCachedStream(key);
            }
        }, downloadExecutor, token);
    }

    private Task<Void> downloadAndCacheAsync(final String key, final CancellationToken token) {
        return Task.call(new Callable<InputStream>() {
            @Override
            public InputStream call() throws Exception {
                // The key itself is used as the request URL.
                return downloadStream(key);
            }
        }, downloadExecutor, token)
                // cache the result
                .onSuccess(new Continuation<InputStream, Void>() {
                    @Override
                    public Void then(Task<InputStream> task) throws Exception {
                        // Runs only after a successful download. An IOException here faults the
                        // task returned to getInputStreamAsync.
                        cacheStream(key, task.getResult());
                        return null;
                    }
                }, token);
    }

    //===========Internal Usage========
    public InputStream openCachedStream(String key) throws IOException {
        // The lookup uses the digest of the URL, not the URL itself. null means no committed entry
        // exists for it.
        DiskLruCache.Snapshot result = diskCache.get(toCacheKey(key));
        if (result == null) {
            throw new IOException("Not Exist: " + key);
        }

        // Index 0 is the only value, since the cache is opened with one value per entry.
        return result.getInputStream(0);
    }

    /**
     * 从网络获取文件InputStream
     */
    private InputStream downloadStream(String key) throws IOException {
        Request request = new Request.Builder()
                .url(key)
                .build();
        Response response = httpClient.newCall(request).execute();
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("Empty Body: " + key);
        }

        // Not read here; cacheStream reads it to the end.
        return body.byteStream();
    }

    /**
     * 缓存文件流
     */
    public void cacheStream(String key, InputStream inputStream) throws IOException {
        DiskLruCache.Editor cache = diskCache.edit(toCacheKey(key));
        try {
            OutputStream outputStream = cache.newOutputStream(0);
            BufferedSource bufferedSource = Okio.buffer(Okio.source(inputStream));
            // 先读入内存，文件和字符串缓存使用同一份内容
            Buffer buffer = new Buffer();
            // Pulls the whole body into memory so the same bytes can feed both the file and the
            // string.
            bufferedSource.readAll(buffer);
            // Reads from a clone so the string read does not consume the bytes still needed for
            // the disk write.
            String content = buffer.clone().readString(StandardCharsets.UTF_8);
            buffer.readAll(Okio.sink(outputStream));

            CacheUtils.save(BaseApplication.get(), toCacheKey(key), content);

            // The entry becomes visible to diskCache.get only after commit. On an IOException,
            // abort discards the partial entry and the error is rethrown.
            cache.commit();
        } catch (IOException e) {
            cache.abort();
            throw e;
        }

    }

    public String readCachedString(String key) throws IOException {
        BufferedSource bufferedSource = Okio.buffer(Okio.source(openCachedStream(key)));
        String result = bufferedSource.readString(StandardCharsets.UTF_8);
        // When the disk copy is an empty string, the copy saved by CacheUtils under the same
        // digest key is returned instead.
        if (TextUtils.isEmpty(result)) {
            return CacheUtils.loadString(BaseApplication.get(), toCacheKey(key));
        }
        return result;
    }

    //==========Cache============
    private DiskLruCache openDiskCache(Context context) {
        try {
            File dir = new File(context.getFilesDir(), CACHE_DIR_NAME);
            // The directory is created only when missing. If creation fails or open throws, the
            // method returns null.
            if (dir.exists() || dir.mkdirs()) {
                return DiskLruCache.open(dir, CACHE_VERSION, 1, MAX_CACHE_SIZE);
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    private static String toCacheKey(String key) {
        // The hex digest of the URL is the shared key for both the disk entry and the CacheUtils
        // string.
        return ImageCacheUtils.digestHex(key);
    }

    //===========ThreadFactory============
    public static ThreadFactory createThreadFactory(final String threadName) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                // Every thread from this factory gets the same name.
                Thread result = new Thread(r, threadName);
                result.setDaemon(false);
                return result;
            }
        };
    }
}
