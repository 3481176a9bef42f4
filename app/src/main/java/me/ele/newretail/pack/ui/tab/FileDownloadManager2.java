/*
 * Serves remote files as InputStreams through a disk cache. download first tries the cache, and
 * only when that read fails does it fetch the URL with OkHttp, write the bytes into the cache and
 * read them back from there. The cache is a DiskLruCache under the app's files directory, keyed by
 * hashKey of the URL. saveToCache also mirrors the content as a UTF-8 string into CacheStore under
 * the same key, which readString uses when the cached text is empty. Blocking work runs as Bolts
 * tasks on one shared executor, and getInstance hands out a single shared instance.
 */
package me.ele.newretail.pack.ui.tab;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.jakewharton.disklrucache.DiskLruCache;
import com.taobao.codetrack.sdk.util.ReportUtil;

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
import me.ele.base.utils.file.CacheStore;
import me.ele.newretail.utils.Md5Util2;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public class FileDownloadManager2 {
    private static transient IpChange $ipChange;
    private static final String DISK_CACHE_DIR = "newretail_tab_file";
    /**
     * Upper bound for the disk cache in bytes: 31457280 = 30 × 1024 × 1024, i.e. 30 MiB;
     * DiskLruCache evicts least recently used entries beyond it.
     */
    private static final long MAX_CACHE_SIZE = 31457280;
    private static final String TAG = "FileDownloadManager";
    private static final int VERSION = 1;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Opened during construction with BaseApplication.get(), so the instance must not be created
     * before the application object exists; it is null if the directory cannot be created or
     * opening fails.
     */
    private final DiskLruCache diskCache = openDiskCache(BaseApplication.get());
    /**
     * With a core size of zero and an unbounded queue, ThreadPoolExecutor starts only one worker,
     * so cache reads, downloads and cache writes queue behind each other; the worker exits after
     * 60 idle seconds and a new one starts with the next task.
     */
    private final ExecutorService executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(), newThreadFactory("IM Download Thread"));

    static {
        ReportUtil.addClassCallTime(-226064714);
    }

    public static FileDownloadManager2 getInstance() {
        IpChange ipChange = $ipChange;
        // The holder class is initialized on first access, so the instance with its cache and
        // executor is created lazily and once.
        return (AndroidInstantRuntime.support(ipChange, "14744") ? (FileDownloadManager2) ipChange.ipc$dispatch("14744", new Object[0]) : SingletonHolder.INSTANCE);
    }

    /** Reads the file from the disk cache; on failure downloads it into the cache and reads it again. */
    public Task<InputStream> download(final String str, final CancellationToken cancellationToken) {
        IpChange ipChange = $ipChange;
        // Both steps share the caller's cancellation token, so cancelling before a step starts
        // leaves the resulting task cancelled.
        return AndroidInstantRuntime.support(ipChange, "14729") ? (Task) ipChange.ipc$dispatch("14729", new Object[]{this, str, cancellationToken}) : readFromCacheAsync(str, cancellationToken).continueWithTask(new Continuation() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1795143107);
                ReportUtil.addClassCallTime(937107528);
            }

            @Override // bolts.Continuation
            public Object then(Task task) throws Exception {
                return resolve(task);
            }

            public Task<InputStream> resolve(Task<InputStream> task) throws Exception {
                IpChange ipChange = $ipChange;
                // Only a faulted read triggers the network; a cancelled read is not faulted and is
                // returned as it is. If the download fails, onSuccessTask skips the second read
                // and the result keeps the download's error.
                return AndroidInstantRuntime.support(ipChange, "14705") ? (Task) ipChange.ipc$dispatch("14705", new Object[]{this, task}) : task.isFaulted() ? FileDownloadManager2.this.downloadToCache(str, cancellationToken).onSuccessTask(new Continuation() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1444326000);
                        ReportUtil.addClassCallTime(937107528);
                    }

                    @Override // bolts.Continuation
                    public Object then(Task task) throws Exception {
                        return fallback(task);
                    }

                    public Task<InputStream> fallback(Task<Void> task) throws Exception {
                        IpChange ipChange = $ipChange;
                        // The file is read from the cache again rather than returned from the
                        // download, since saveToCache has already consumed the network stream.
                        return AndroidInstantRuntime.support(ipChange, "14715") ? (Task) ipChange.ipc$dispatch("14715", new Object[]{this, task}) : FileDownloadManager2.this.readFromCacheAsync(str, cancellationToken);
                    }
                }) : task;
            }
        }, cancellationToken);
    }

    private Task<InputStream> readFromCacheAsync(final String str, CancellationToken cancellationToken) {
        IpChange ipChange = $ipChange;
        // An IOException from openCached for a missing entry becomes this task's fault, which
        // download takes as its signal to go to the network.
        return AndroidInstantRuntime.support(ipChange, "14760") ? (Task) ipChange.ipc$dispatch("14760", new Object[]{this, str, cancellationToken}) : Task.call(new Callable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1795143108);
                ReportUtil.addClassCallTime(-119797776);
            }

            @Override // java.util.concurrent.Callable
            public Object call() throws Exception {
                return readCached();
            }

            public InputStream readCached() throws Exception {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "14697") ? (InputStream) ipChange.ipc$dispatch("14697", new Object[]{this}) : FileDownloadManager2.this.openCached(str);
            }
        }, this.executor, cancellationToken);
    }

    private Task<Void> downloadToCache(final String str, CancellationToken cancellationToken) {
        IpChange ipChange = $ipChange;
        // onSuccess stores the stream only when the network call finished without fault or
        // cancellation; the resulting task carries no value, only success or the first error.
        return AndroidInstantRuntime.support(ipChange, "14738") ? (Task) ipChange.ipc$dispatch("14738", new Object[]{this, str, cancellationToken}) : Task.call(new Callable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1795143110);
                ReportUtil.addClassCallTime(-119797776);
            }

            @Override // java.util.concurrent.Callable
            public Object call() throws Exception {
                return fetchNetwork();
            }

            public InputStream fetchNetwork() throws Exception {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "14775") ? (InputStream) ipChange.ipc$dispatch("14775", new Object[]{this}) : FileDownloadManager2.this.openNetworkStream(str);
            }
        }, this.executor, cancellationToken).onSuccess(new Continuation() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1795143109);
                ReportUtil.addClassCallTime(937107528);
            }

            @Override // bolts.Continuation
            public Object then(Task task) throws Exception {
                return store(task);
            }

            public Void store(Task<InputStream> task) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14689")) {
                    return (Void) ipChange.ipc$dispatch("14689", new Object[]{this, task});
                }
                // saveToCache reads the whole body into memory, so the stream is used up here.
                FileDownloadManager2.this.saveToCache(str, task.getResult());
                return null;
            }
        }, cancellationToken);
    }

    public InputStream openCached(String str) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14752")) {
            return (InputStream) ipChange.ipc$dispatch("14752", new Object[]{this, str});
        }
        // DiskLruCache.get returns null when no readable entry exists for the key, which is turned
        // into an IOException below.
        DiskLruCache.Snapshot snapshot = this.diskCache.get(hashKey(str));
        if (snapshot != null) {
            // Index 0 is the only value slot, because the cache was opened with one value per
            // entry.
            return snapshot.getInputStream(0);
        }
        throw new IOException("Not Exist: " + str);
    }

    private InputStream openNetworkStream(String str) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14735")) {
            return (InputStream) ipChange.ipc$dispatch("14735", new Object[]{this, str});
        }
        // execute() blocks; this private method is called only from downloadToCache, which runs it
        // on the executor.
        ResponseBody body = this.client.newCall(new Request.Builder().url(str).build()).execute().body();
        if (body != null) {
            return body.byteStream();
        }
        throw new IOException("Empty Body: " + str);
    }

    public void saveToCache(String str, InputStream inputStream) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14762")) {
            ipChange.ipc$dispatch("14762", new Object[]{this, str, inputStream});
            return;
        }
        // The disk entry and the CacheStore copy use the same hashed key, so readString can find
        // the backup for the same URL.
        DiskLruCache.Editor edit = this.diskCache.edit(hashKey(str));
        try {
            OutputStream newOutputStream = edit.newOutputStream(0);
            BufferedSource buffer = Okio.buffer(Okio.source(inputStream));
            // Read once so the same content goes to the disk cache and to the backup store
            byte[] content = buffer.readByteArray();
            newOutputStream.write(content);
            CacheStore.saveToCache(BaseApplication.get(), hashKey(str), new String(content, StandardCharsets.UTF_8));
            // commit publishes the entry only after the bytes and the backup string are written;
            // on an IOException the edit is aborted so no partial entry stays, and rethrowing
            // faults the task.
            edit.commit();
        } catch (IOException e) {
            edit.abort();
            throw e;
        }
    }

    public String readString(String str) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14757")) {
            return (String) ipChange.ipc$dispatch("14757", new Object[]{this, str});
        }
        // A URL with no cache entry throws IOException from openCached; CacheStore is consulted
        // only when the entry exists but decodes to an empty string.
        String okio = Okio.buffer(Okio.source(openCached(str))).readString(StandardCharsets.UTF_8);
        return TextUtils.isEmpty(okio) ? CacheStore.readString(BaseApplication.get(), hashKey(str)) : okio;
    }

    private DiskLruCache openDiskCache(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14720")) {
            return (DiskLruCache) ipChange.ipc$dispatch("14720", new Object[]{this, context});
        }
        try {
            File file = new File(context.getFilesDir(), DISK_CACHE_DIR);
            // Accepts an existing directory or creates it; if neither works, no cache is opened.
            if (file.exists() || file.mkdirs()) {
                // App version 1 and one value per entry; DiskLruCache discards existing entries
                // when the app version passed here changes.
                return DiskLruCache.open(file, 1, 1, MAX_CACHE_SIZE);
            }
            return null;
        } catch (IOException unused) {
            return null;
        }
    }

    private static String hashKey(String str) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "14742") ? (String) ipChange.ipc$dispatch("14742", new Object[]{str}) : Md5Util2.md5(str);
    }

    public static ThreadFactory newThreadFactory(final String str) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "14748") ? (ThreadFactory) ipChange.ipc$dispatch("14748", new Object[]{str}) : new ThreadFactory() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1795143111);
                ReportUtil.addClassCallTime(-1938806936);
            }

            @Override // java.util.concurrent.ThreadFactory
            public Thread newThread(@NonNull Runnable runnable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14794")) {
                    return (Thread) ipChange.ipc$dispatch("14794", new Object[]{this, runnable});
                }
                // Every thread from one factory gets the same name str and is created as a
                // non-daemon thread.
                Thread thread = new Thread(runnable, str);
                thread.setDaemon(false);
                return thread;
            }
        };
    }

    public static class SingletonHolder {
        private static final FileDownloadManager2 INSTANCE;

        static {
            ReportUtil.addClassCallTime(-203903110);
            // The JVM runs holder initialization once under its own lock, so concurrent first
            // calls to getInstance get one instance.
            INSTANCE = new FileDownloadManager2();
        }
    }
}
