/*
 * Loads a template's bytes from a private app directory, falls back to a download, and passes the
 * outcome to registered listeners. load reads the cache file on an io thread. A hit emits a local
 * result, then a same result, and completes. A miss emits a local result with null data and starts
 * a download; the finished file is read back and emitted as remote. The one ListenerDispatcher,
 * shared by every load call on this instance, gets those results on the main thread and turns them
 * into onLocalLoaded followed by onLoaded or onError for each listener.
 */
package me.ele.flutter.template.cache;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.BaseApplication;
import me.ele.log.LogUtil2;

public class TemplateCache {

    private static final String TAG = "Flutter";
    private static final String DOWNLOADER_NAME = "GrootDownloader";
    private static final String TEMPLATE_DIR = "eleme_groot_templates";

    /**
     * One dispatcher per cache instance; its finished and localDelivered flags are set during a
     * load and nothing here resets them.
     */
    private ListenerDispatcher dispatcher = new ListenerDispatcher();

    /**
     * True until a final result or error has been dispatched, or the latest subscription is
     * disposed.
     */
    public boolean isActive() {
        return dispatcher.isActive();
    }

    public void addListener(MistTemplate template, LoadListener listener) {
        dispatcher.addListener(template, listener);
    }

    public void load(final MistTemplate template) {
        // The cache read and the download start run on an io thread, while results are observed on
        // the main thread, so listener callbacks run there.
        Observable.create(new ObservableOnSubscribe<LoadResult>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<LoadResult> emitter) throws Exception {
                byte[] bs = readCachedBytes(template.getCacheFileName());
                if (bs != null) {
                    // 本地已有缓存：先回调本地结果，再以未更新的结果结束
                    emitter.onNext(new LoadResult(LoadSource.local, bs));
                    // The dispatcher treats any source other than local as final; same maps to
                    // updated=false.
                    emitter.onNext(new LoadResult(LoadSource.same, bs));
                    emitter.onComplete();
                } else {
                    // A miss still emits local, with null data, so listeners always see
                    // onLocalLoaded first; the stream then stays open until the download callbacks
                    // fail or complete it.
                    emitter.onNext(new LoadResult(LoadSource.local, null));
                    downloadTemplate(emitter, template.url, template.getCacheFileName(), template.md5);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dispatcher);
    }

    /**
     * Synchronous read on the caller's thread; returns null if no cached file exists or it could
     * not be read.
     */
    public static byte[] readCache(final MistTemplate template) {
        return readCachedBytes(template.getCacheFileName());
    }

    /**
     * Maps the downloader's callbacks onto the emitter. Success becomes a remote result, failures
     * become errors, and onFinish completes the stream; name here is the cache file name, not the
     * template name.
     */
    private void downloadTemplate(@NonNull final ObservableEmitter<LoadResult> emitter,
                                  final String url,
                                  final String name,
                                  final String md5) {
        SystemClock.uptimeMillis();
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadError(String itemUrl, int errorCode, String errorMsg) {
                String msg = String.format(
                        "Mist %s (md5 : %s, url: %s) download failed", name, md5, itemUrl);
                LogUtil2.log(TAG, DOWNLOADER_NAME, Log.ERROR, msg);
                emitter.onError(new Throwable(msg));
            }

            @Override
            public void onDownloadFinish(String itemUrl, String path) {
                String msg = String.
                        format("Mist %s (md5 : %s, url: %s) download success", name, md5, itemUrl);
                LogUtil2.log(TAG, DOWNLOADER_NAME, Log.INFO, msg);
                // An empty path counts as a failure even though the finish callback fired.
                if (TextUtils.isEmpty(path)) {
                    String errorMsg = String.format("Mist %s (md5 : %s) at location %s download failed, error while finding and rename downloaded file.", name, md5, itemUrl);
                    emitter.onError(new Throwable(errorMsg));
                } else {
                    // Reads back by cache name rather than by the reported path, which matches the
                    // item name and store path set below.
                    byte[] bs = readCachedBytes(name);
                    if (bs != null) {
                        emitter.onNext(new LoadResult(LoadSource.remote, bs));
                    } else {
                        String errorMsg = String.format("Mist (%s : url %s ) (md5 : path %s) at location %s download failed, error while finding and rename downloaded file.", name, itemUrl, md5, path);
                        emitter.onError(new Throwable(errorMsg));
                    }
                }
            }

            @Override
            public void onDownloadStateChange(String itemUrl, boolean cancel) {
                // Only a state change with cancel false is reported as an error here.
                if (!cancel) {
                    String msg = String.format("Mist %s (md5 : %s) at location %s download canceled", name, md5, itemUrl);
                    LogUtil2.log(TAG, DOWNLOADER_NAME, Log.ERROR, msg);
                    emitter.onError(new Throwable(msg));
                }
            }

            @Override
            public void onFinish(boolean success) {
                // Completes whatever the success flag is. If an error was already emitted, the
                // RxJava emitter ignores this call; if no final result came, the dispatcher turns
                // the completion into an error.
                emitter.onComplete();
            }

            @Override
            public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {
            }
        };
        // The item name is the cache file name and fileStorePath is the cache directory, the same
        // location readCachedBytes(name) reads after the download finishes.
        final Item item = new Item();
        item.url = url;
        item.name = name;
        item.md5 = md5;
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.downloadParam.bizId = "Groot";
        downloadRequest.downloadParam.fileStorePath = getCacheDir().getAbsolutePath();
        downloadRequest.downloadList.add(item);
        Downloader.getInstance().download(downloadRequest, downloadListener);
    }

    /**
     * Returns the bytes, or null when the file is missing or any exception occurs. A file that
     * exists but makes readFile return null is deleted, so the next load downloads it again.
     */
    private static byte[] readCachedBytes(String cacheName) {
        try {
            File file = TemplateCache.getCacheFile(cacheName);
            if (file.exists()) {
                byte[] bs = readFile(TemplateCache.getCacheFile(cacheName));
                if (bs != null) {
                    return bs;
                } else {
                    file.delete();
                    return null;
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Reads the whole file into memory through its channel. On any failure it prints the stack
     * trace and returns null; an empty file gives an empty array.
     */
    public static byte[] readFile(File file) {
        FileInputStream fis = null;
        FileChannel fileChannel = null;
        try {
            fis = new FileInputStream(file);
            ByteBuffer buffer = null;
            ByteArrayOutputStream outputStream = null;
            fileChannel = fis.getChannel();
            buffer = ByteBuffer.allocate(0x19000);
            outputStream = new ByteArrayOutputStream();
            while (true) {
                // read bytes from channel to buffer
                int reads = fileChannel.read(buffer);
                if (reads == -1) {
                    break;
                }
                // Only the bytes from this read are copied, then the position is rewound so the
                // same buffer refills from its start; the limit stays at capacity because nothing
                // changes it.
                outputStream.write(buffer.array(), 0, reads);
                buffer.position(0);
            }
            // return content as a byte array
            byte[] result = outputStream.toByteArray();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream and its channel are both closed; closing errors are only printed.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static File getCacheDir() {
        // Context.getDir returns the app-private directory and creates it if it does not exist.
        return BaseApplication.get().getDir(TEMPLATE_DIR, Context.MODE_PRIVATE);
    }

    public static File getCacheFile(String name) {
        // Same directory as getCacheDir, joined with the given cache file name.
        return new File(BaseApplication.get().getDir(TEMPLATE_DIR, Context.MODE_PRIVATE), name);
    }

    /**
     * Turns one load's results into listener callbacks; finished records that a terminal callback
     * went out, and localDelivered that the local step did.
     */
    public static class ListenerDispatcher implements Observer<LoadResult> {

        private boolean finished = false;
        private boolean localDelivered;
        private Disposable disposable = null;
        /**
         * Keyed by template instance: MistTemplate does not override equals or hashCode, so only
         * the same object replaces an existing listener.
         */
        ConcurrentHashMap<MistTemplate, LoadListener> listeners = new ConcurrentHashMap<>();

        public void addListener(MistTemplate template, LoadListener listener) {
            listeners.put(template, listener);
            // A listener added after the local step still gets onLocalLoaded, but with null data,
            // even when earlier listeners received cached bytes.
            if (localDelivered) {
                listener.onLocalLoaded(template, null);
            }
        }

        public void notifyError(Throwable t) {
            if (!listeners.isEmpty()) {
                // Each listener gets onError with its own template; the concurrent map's iterator
                // tolerates listeners being added during the loop.
                Iterator<Map.Entry<MistTemplate, LoadListener>> it = listeners.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<MistTemplate, LoadListener> entry = it.next();
                    if (entry.getValue() != null) {
                        entry.getValue().onError(entry.getKey(), t);
                    }
                }
            }
        }

        public void notifyLocal(byte[] data) {
            if (!listeners.isEmpty()) {
                Iterator<Map.Entry<MistTemplate, LoadListener>> it = listeners.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<MistTemplate, LoadListener> entry = it.next();
                    if (entry.getValue() != null) {
                        entry.getValue().onLocalLoaded(entry.getKey(), data);
                    }
                }
            }
        }

        public void notifyLoaded(boolean updated, byte[] data) {
            if (!listeners.isEmpty()) {
                Iterator<Map.Entry<MistTemplate, LoadListener>> it = listeners.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<MistTemplate, LoadListener> entry = it.next();
                    if (entry.getValue() != null) {
                        // updated is true only for a remote result, false for same.
                        entry.getValue().onLoaded(entry.getKey(), updated, data);
                    }
                }
            }
        }

        public boolean isActive() {
            return !finished && !isDisposed();
        }

        @Override
        public void onSubscribe(@NonNull Disposable disposable) {
            // Each subscription overwrites the stored disposable, so isDisposed reflects only the
            // latest load.
            this.disposable = disposable;
        }


        private boolean isDisposed() {
            return disposable != null && disposable.isDisposed();
        }


        @Override
        public void onNext(@NonNull LoadResult loadInfo) {
            handleResult(loadInfo);
        }

        public void handleResult(LoadResult loadInfo) {
            // After disposal, results are dropped without notifying anyone.
            if (isDisposed()) return;
            if (loadInfo.source == LoadSource.local) {
                localDelivered = true;
                notifyLocal(loadInfo.data);
            } else {
                // Set before notifying, so a later error or completion for this load sends no
                // second terminal callback.
                finished = true;
                notifyLoaded(loadInfo.source != LoadSource.same, loadInfo.data);
            }
        }

        @Override
        public void onError(@NonNull Throwable t) {
            // Errors after a final result are ignored, giving listeners a single terminal
            // callback.
            if (finished) return;
            finished = true;
            notifyError(t);
        }

        @Override
        public void onComplete() {
            // A stream that completes without any final result is reported to listeners as a
            // generic error.
            if (!finished) {
                final Throwable curError = new Throwable("unkown");
                notifyError(curError);
            }
            // Only completion clears listeners; after onError they stay registered.
            listeners.clear();
        }
    }

    /**
     * One emission: where the bytes came from and the bytes themselves, which are null for a local
     * miss.
     */
    protected static class LoadResult {
        LoadSource source;
        byte[] data;

        LoadResult(LoadSource from, byte[] data) {
            this.source = from;
            this.data = data;
        }
    }

    /**
     * local is the first step and may be empty; remote and same are final results, differing only
     * in whether the bytes came from a download.
     */
    protected enum LoadSource {
        local,
        remote,
        same
    }

    /**
     * When driven by load, callbacks arrive on the main thread, and each registered template
     * receives onLocalLoaded followed by onLoaded or onError.
     */
    public interface LoadListener {

        // 第一个回调，返回本地缓存内容，没有则为 null
        void onLocalLoaded(MistTemplate template, byte[] data);

        // 最终结果回调，updated 表示内容是否为远程下载所得
        void onLoaded(MistTemplate template, boolean updated, @Nullable byte[] data);

        // 直接异常回调
        void onError(MistTemplate template, Throwable e);
    }
}
