/*
 * Looks up files by URL in a size-bounded FileCache and downloads them on a miss, reporting each
 * outcome to a FetchListener on the main thread. There are four lazily created singletons, one per
 * category, and each public factory first rewrites the static database and directory names. Those
 * names are shared, so the factory called most recently decides which cache the next fetch on any
 * instance opens. A fetch rebuilds the directory and FileCache under mLock, looks up the URL, and
 * then either posts a result or queues a DownloadTask. DownloadListenerWrapper later stores
 * finished downloads in the same FileCache under the same lock and forwards the events.
 */
package com.taobao.taopai.business.music.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.music.db.FileCache;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.impl.DownloadTrackerImpl;

import java.io.File;

/**
 * Lint's static-field-leak warning is suppressed because the static singletons hold only the
 * application context, never the context passed in.
 */
@SuppressLint("StaticFieldLeak")
public class FileFetcher {

    private static final String TAG = "fxj";

    /**
     * These are created with double-checked locking on the class object; volatile lets threads
     * that skip the lock see a fully built instance.
     */
    private static volatile FileFetcher instance;
    private static volatile FileFetcher pasterInstance;
    private static volatile FileFetcher templateInstance;
    private static volatile FileFetcher filterInstance;

    /**
     * Serializes building, initializing, looking up and storing into mFileCache between fetch
     * calls and download callbacks.
     */
    private final Object mLock = new Object();
    private Context mContext;
    private FileCache mFileCache;
    private File mLocalFileCacheDir;

    /**
     * This capacity is handed to every FileCache a fetch builds: 64 * 1024 * 1024 = 67,108,864.
     */
    private static final long   FILE_CAPACITY  = 64 * 1024 * 1024;
    /**
     * It is static and non-final, so all instances share it. Each factory and setDBName rewrite
     * it, and it is read only when a fetch builds its FileCache.
     */
    private static       String DB_NAME        = "taopai_music_db";
    /**
     * Also shared by all instances; it names the subdirectory that getLocalDownloadCacheDir
     * resolves each time it runs.
     */
    private static       String LOCAL_MPEG_CACHE_DIR_NAME = "taopai_music";

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread the
     * fetch or download used.
     */
    private Handler mUIHandler;
    private SessionClient   mSessionClient;

    /**
     * Set to Music, Sticker or Template by the matching private getter when that singleton is
     * first created.
     */
    private String fetchType;

    private FileFetcher(Context context) {
        // Keeping only the application context stops a static singleton from holding an Activity.
        this.mContext = context.getApplicationContext();
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    public String getFetchType() {
        return fetchType;
    }

    /**
     * 获取所属业务 的 SessionClient
     */
    public SessionClient getSessionClient() {
        return mSessionClient;
    }

    /**
     * 设置所属业务 的 SessionClient
     */
    public FileFetcher setSessionClient(SessionClient sessionClient) {
        this.mSessionClient = sessionClient;
        // Returns this so the call can be chained straight after a factory.
        return this;
    }

    @Deprecated
    public static FileFetcher getMusicInstance(Context context) {
        DB_NAME = "taopai_music_db";
        LOCAL_MPEG_CACHE_DIR_NAME = "taopai_music";
        return getInstance(context);
    }

    @Deprecated
    public static FileFetcher getPasterInstace(Context context) {
        DB_NAME = "taopai_paster_db";
        LOCAL_MPEG_CACHE_DIR_NAME = "taopai_paster";
        return getPasterInstance(context);
    }

    /**
     * Works like the other factories: it resets the shared names to the template ones, then
     * returns the template singleton, creating it if needed.
     */
    public static FileFetcher getTemplateInstace(Context context) {
        DB_NAME = "taopai_template_db";
        LOCAL_MPEG_CACHE_DIR_NAME = "taopai_template";
        return getTemplateInstance(context);
    }

    @Deprecated
    public static FileFetcher getFilterInstace(Context context) {
        DB_NAME = "taopai_filter_db";
        LOCAL_MPEG_CACHE_DIR_NAME = "taopai_filter";
        return getFilterInstance(context);
    }

    /**
     * The outer check skips locking once the instance is built; the inner check stops two racing
     * threads from both constructing one.
     */
    private static FileFetcher getInstance(Context context) {
        if (instance == null) {
            synchronized (FileFetcher.class) {
                if (instance == null) {
                    instance = new FileFetcher(context);
                    instance.fetchType = "Music";
                }
            }
        }
        return instance;
    }

    private static FileFetcher getPasterInstance(Context context) {
        if (pasterInstance == null) {
            synchronized (FileFetcher.class) {
                if (pasterInstance == null) {
                    pasterInstance = new FileFetcher(context);
                    pasterInstance.fetchType = "Sticker";
                }
            }
        }
        return pasterInstance;
    }

    private static FileFetcher getTemplateInstance(Context context) {
        if (templateInstance == null) {
            synchronized (FileFetcher.class) {
                if (templateInstance == null) {
                    templateInstance = new FileFetcher(context);
                    templateInstance.fetchType = "Template";
                }
            }
        }
        return templateInstance;
    }

    private static FileFetcher getFilterInstance(Context context) {
        if (filterInstance == null) {
            synchronized (FileFetcher.class) {
                if (filterInstance == null) {
                    filterInstance = new FileFetcher(context);
                }
            }
        }
        return filterInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public FileFetcher setDBName(String name) {
        // The new name only takes effect when a later fetch on any instance builds its FileCache.
        DB_NAME = name;
        return instance;
    }

    public FileFetcher setCacheName(String name) {
        // The new name is read the next time a cache directory is resolved. downLoadFileByUrl
        // keeps a directory it has already resolved.
        LOCAL_MPEG_CACHE_DIR_NAME = name;
        return instance;
    }

    /**
     * 根据下载文件的Url 下载文件
     *
     * @param downLoadFileUrl 文件URL
     * @param listener        回调
     */
    public void downLoadFileByUrl(String downLoadFileUrl, FetchListener listener, String biz) {
        downLoadFileByUrl(downLoadFileUrl, listener, biz, null);
    }

    /**
     * 根据下载文件的Url 下载文件
     *
     * @param downLoadFileUrl 文件URL
     * @param listener        回调
     */
    public void downLoadFileByUrl(String downLoadFileUrl, FetchListener listener, String biz, Object extra) {
        DownloadTrackerImpl downloadTracker = new DownloadTrackerImpl(this, extra);
        final FetchListener fetchListener = new WrapperTrackerFetchListener(downloadTracker, listener);
        // This path always downloads and never consults the cache; the start event is posted
        // before the task is queued.
        dispatchDowloadStart(fetchListener);

        // The directory is resolved once and then reused, whereas the fetch methods re-resolve it
        // on every call.
        if (mLocalFileCacheDir == null) {
            mLocalFileCacheDir = getLocalDownloadCacheDir(mContext);
        }

        // Position is fixed at 0. Results return through DownloadListenerWrapper, which caches the
        // file only if some fetch has already built mFileCache.
        DownloadTaskManager.DownloadTask task =
                new DownloadTaskManager.DownloadTask(downLoadFileUrl, mLocalFileCacheDir.getPath(),
                                                     new DownloadListenerWrapper(fetchListener), biz, 0);
        DownloadTaskManager.getInstance(mContext).addTask(task);
    }

    public void fetchFileByUrl(@NonNull String url, FetchListener listener, boolean allowDownload, String biz) {
        fetchFileByUrl(url, listener, allowDownload, biz, null);
    }

    public void fetchFileByUrl(@NonNull String url, FetchListener listener, boolean allowDownload, String biz, Object extra) {
        DownloadTrackerImpl downloadTracker = new DownloadTrackerImpl(this, extra);
        final FetchListener fetchListener = new WrapperTrackerFetchListener(downloadTracker, listener);
        // Only logs, using a fresh Exception so the stack trace shows the caller; execution then
        // continues with the null url.
        if (url == null) {
            Log.e(TAG, "fetchFileByUrl: url is null", new Exception());
        }
        FileCache.CacheEntry cacheEntry;
        // Rebuilding the directory and cache on every call picks up the current static names.
        // Holding mLock keeps a download callback from storing into a cache that is still being
        // set up.
        synchronized (mLock) {
            mLocalFileCacheDir = getLocalDownloadCacheDir(mContext);
            mFileCache = new FileCache(mContext, mLocalFileCacheDir, DB_NAME, FILE_CAPACITY);
            try {
                mFileCache.initialize();
            } catch (Exception e) {
            }
            // A null entry means the URL has no cached file.
            cacheEntry = mFileCache.lookup(url);
        }
        if (cacheEntry != null) {
            Log.d(TAG, "[fetchFileByUrl] hit fileCache, cache tag: " + cacheEntry.tag + ",path:" + cacheEntry.cacheFile + ",dir=" + mLocalFileCacheDir);
            File file = cacheEntry.cacheFile;
            // An entry whose file is missing or unreadable fails with NO_CACHE and does not
            // trigger a download, even when allowDownload is true.
            if (file != null && file.canRead()) {
                dispatchFetchSuccess(listener, new FetchEvent(file, url, true, null, 0));
            } else {
                dispatchFetchFailure(listener, new FetchEvent(null, url, false, FetchEvent.NO_CACHE, 0));
            }
        } else if (!allowDownload) {
            dispatchFetchFailure(listener, new FetchEvent(null, url, false, FetchEvent.NO_CACHE, 0));
        } else {
            // start download
            dispatchDowloadStart(fetchListener);
            DownloadTaskManager.DownloadTask task =
                    new DownloadTaskManager.DownloadTask(url, mLocalFileCacheDir.getPath(),
                                                         new DownloadListenerWrapper(fetchListener), biz, 0);
            DownloadTaskManager.getInstance(mContext).addTask(task);
        }
    }

    /**
     * @param url           文件url
     * @param listener      回调
     * @param allowDownload 是否允许下载
     * @param biz           业务侧自定义字段
     * @param position      业务侧自定义字段，会通知到业务侧
     */
    public void fetchFileByUrl(@NonNull String url, FetchListener listener, boolean allowDownload, String biz, int position) {
        fetchFileByUrl(url, listener, allowDownload, biz, position, null);
    }

    public void fetchFileByUrl(@NonNull String url, FetchListener listener, boolean allowDownload, String biz, int position, Object extra) {
        // Like the other overload, this only logs a null url and carries on.
        if (url == null) {
            Log.e(TAG, "fetchFileByUrl: url is null", new Exception());
        }
        DownloadTrackerImpl downloadTracker = new DownloadTrackerImpl(this, extra);
        final FetchListener fetchListener = new WrapperTrackerFetchListener(downloadTracker, listener);
        FileCache.CacheEntry entry;
        synchronized (mLock) {
            mLocalFileCacheDir = getLocalDownloadCacheDir(mContext);
            mFileCache = new FileCache(mContext, mLocalFileCacheDir, DB_NAME, FILE_CAPACITY);
            try {
                mFileCache.initialize();
            } catch (Exception e) {
            }
            entry = mFileCache.lookup(url);
        }
        if (entry != null) {
            Log.d(TAG, "[fetchFileByUrl] hit fileCache, cache tag: " + entry.tag + ",path:" + entry.cacheFile + ",dir=" + mLocalFileCacheDir);
            File file = entry.cacheFile;
            if (file != null && file.canRead()) {
                dispatchFetchSuccess(listener, new FetchEvent(file, url, true, null, position));
            } else {
                dispatchFetchFailure(listener, new FetchEvent(null, url, false, FetchEvent.NO_CACHE, position));
            }
        } else if (!allowDownload) {
            // The caller's position is echoed back in every event, failures included.
            dispatchFetchFailure(listener, new FetchEvent(null, url, false, FetchEvent.NO_CACHE, position));
        } else {
            // start download
            DownloadTaskManager.DownloadTask task =
                    new DownloadTaskManager.DownloadTask(url, mLocalFileCacheDir.getPath(),
                                                         new DownloadListenerWrapper(fetchListener), biz, position);
            // Unlike the overload above, this one posts no start event before queueing. Any start
            // event comes through DownloadListenerWrapper.onDownloadStart.
            DownloadTaskManager.getInstance(mContext).addTask(task);
        }
    }

    /**
     * Drops the event when there is no listener. Otherwise it posts it to the main thread, so the
     * event always arrives after the current call returns, even on that thread.
     */
    private void dispatchFetchSuccess(final FetchListener listener, final FetchEvent event) {
        if (listener == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFetchSuccess(event);
            }
        });
    }

    private void dispatchFetchFailure(final FetchListener listener, final FetchEvent event) {
        if (listener == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFetchFailure(event);
            }
        });
    }

    /**
     * Posts each progress value separately, so callbacks arrive in the order they were posted.
     */
    private void dispatchFetchProgress(final FetchListener listener, final int progress) {
        if (listener == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFetchProgress(progress);
            }
        });
    }

    private void dispatchDowloadStart(final FetchListener listener) {
        if (listener == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStart();
            }
        });
    }

    /**
     * An inner class, so it can reach the enclosing fetcher's mLock and mFileCache; it adapts
     * DownloadTaskManager callbacks to a FetchListener.
     */
    public class DownloadListenerWrapper implements DownloadTaskManager.DownloadListener {

        FetchListener fetchListener;

        DownloadListenerWrapper(FetchListener fetchListener) {
            this.fetchListener = fetchListener;
        }

        @Override
        public void onSuccess(String url, File localPath, int position) {
            // Stores into whichever FileCache the latest fetch built. A download that finishes
            // before any fetch has built one is reported but not cached.
            synchronized (mLock) {
                // update file cache.
                if (mFileCache != null) {
                    Log.i(TAG, "download success, store file cache.");
                    mFileCache.store(url, localPath);
                }
            }
            dispatchFetchSuccess(fetchListener, new FetchEvent(localPath, url, false, FetchEvent.REQUEST_ERROR, position));
        }

        @Override
        public void onFailure(String url, int position) {
            dispatchFetchFailure(fetchListener, new FetchEvent(null, url, false, FetchEvent.REQUEST_ERROR, position));
        }

        @Override
        public void onProgress(int progress) {
            dispatchFetchProgress(fetchListener, progress);
        }

        @Override
        public void onDownloadStart() {
            dispatchDowloadStart(fetchListener);
        }
    }

    /**
     * Every callback is delivered on the main thread through mUIHandler.
     */
    public interface FetchListener {
        void onFetchSuccess(FetchEvent event);

        void onFetchFailure(FetchEvent event);

        void onDownloadStart();

        void onFetchProgress(int progress);
    }

    /**
     * Result of one fetch. file is null on failure, isHitCache is true only for a readable cached
     * file, and position echoes the caller's value, or 0 for overloads without one.
     */
    public static class FetchEvent {
        public static final String REQUEST_ERROR = "request_error";
        public static final String NO_CACHE = "no_cache";

        public File file;
        public String url;
        public boolean isHitCache;
        public String code; // 异常后的错误信息
        public int position;//业务侧自定义字段，会通知到业务侧

        public FetchEvent(File file, String url, boolean isHitCache, String code, int position) {
            this.file = file;
            this.url = url;
            this.isHitCache = isHitCache;
            this.code = code;
            this.position = position;
        }
    }

    /**
     * Falls back from the internal cache directory to the files directory to the external cache
     * directory when a parent is null. It then creates the named subdirectory if it is absent.
     */
    private File getLocalDownloadCacheDir(Context context) {
        File parent = mContext.getCacheDir();
        if (parent == null) {
            parent = mContext.getFilesDir();
        }
        if (parent == null) {
            parent = mContext.getExternalCacheDir();
        }
        File localCacheDir = new File(parent, LOCAL_MPEG_CACHE_DIR_NAME);
        if (!localCacheDir.exists()) {
            localCacheDir.mkdirs();
        }
        return localCacheDir;
    }

    private File getLocalDownloadCacheDir(Context context, boolean external) {
        File parent = mContext.getCacheDir();
        if (parent == null) {
            parent = mContext.getFilesDir();
        }
        if (parent == null) {
            parent = mContext.getExternalCacheDir();
        }
        File localCacheDir = new File(parent, LOCAL_MPEG_CACHE_DIR_NAME);
        if (!localCacheDir.exists()) {
            localCacheDir.mkdirs();
        }
        return localCacheDir;
    }

    private void clearCache() {
    }

}
