/*
 * Loads a template's bytes from an app-private cache directory, or downloads them into that
 * directory on a cache miss, and reports the outcome to registered callbacks on the main thread.
 * loadTemplate runs the load on an IO thread and emits a local result first, holding the cached
 * data or null. After that it emits either a same result from the cache or a remote result from
 * the download. The single TemplateSubscriber turns these into onSuccess and then onResult or
 * onError for every registered callback, then clears its callbacks on completion. Its completed
 * flag is never reset, so isPending turns false for good once the first load has delivered a
 * result or an error.
 */
package me.ele.flutter.template;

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
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.BaseApplication;
import me.ele.log.LogFacade;

public class TemplateLoader {

    private static final String LOG_TAG = "Flutter";
    private static final String DOWNLOADER_TAG = "GrootDownloader";
    private static final String CACHE_DIR_NAME = "eleme_groot_templates";
    private TemplateSubscriber subscriber = new TemplateSubscriber();

    // 模版是否仍在加载
    public boolean isPending() {
        return subscriber.isPending();
    }

    public void addCallback(MistTemplate template, TemplateCallback callback) {
        subscriber.register(template, callback);
    }

    // 加载 Mist 模版
    public void loadTemplate(final MistTemplate template) {
        // 将加载操作放在子线程
        Observable.create(new ObservableOnSubscribe<LoadResult>() {
            // Runs on an IO thread because of subscribeOn; the emitted values are observed on the
            // main thread by the shared subscriber.
            @Override
            public void subscribe(@NonNull ObservableEmitter<LoadResult> emitter) throws Exception {
                // 从本地读取缓存，如果存在直接返回
                byte[] data = readCacheBytes(template.getFileName());
                // On a cache hit, emits local then same, so callbacks get onSuccess and then
                // onResult with fromRemote false, both with the cached bytes.
                if (data != null) {
                    emitter.onNext(new LoadResult(ResultSource.local, data));
                    emitter.onNext(new LoadResult(ResultSource.same, data));
                    emitter.onComplete();
                    return;
                }
                // 本地读取缓存失败, 尝试远程下载
                emitter.onNext(new LoadResult(ResultSource.local, null));
                // On a miss, the stream stays open after this call; the download listener emits
                // the remote result or an error, and later the completion, from its own callbacks.
                downloadTemplate(emitter, template.url, template.getFileName(), template.md5);
            }
        }).subscribeOn(Schedulers.io())    // 将加载操作放在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //将回调放在UI线程
                .subscribe(subscriber);
    }

    /**
     * Reads synchronously on the caller's thread; returns null when the file is missing or
     * unreadable.
     */
    public static byte[] readCachedTemplate(MistTemplate mistTemplate) {
        return readCacheBytes(mistTemplate.getFileName());
    }

    /**
     * local is the cache outcome passed to onSuccess; remote and same end the load through
     * onResult, where only remote sets fromRemote to true.
     */
    protected enum ResultSource {
        local,
        remote,
        same// 同local
    }

    protected static class LoadResult {
        ResultSource source;
        byte[] data;

        LoadResult(ResultSource source, byte[] data) {
            this.source = source;
            this.data = data;
        }
    }

    // 远程下载
    private void downloadTemplate(@NonNull final ObservableEmitter<LoadResult> emitter,
            final String url, final String name, final String md5) {
        SystemClock.uptimeMillis();
        // Every path in this listener ends the stream through the emitter. The subscriber ignores
        // an error that arrives after a result or an earlier error.
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadStateChange(String id, boolean downloading) {
                if (!downloading) {
                    final String errorMessage = String.format(
                            "Mist %s (md5 : %s) at location %s download canceled", name, md5, id);
                    LogFacade.logMessage(LOG_TAG, DOWNLOADER_TAG, Log.ERROR,
                            errorMessage);
                    emitter.onError(new Throwable(errorMessage));
                }
            }

            @Override
            public void onDownloadError(String id, int error, String message) {
                final String errorMessage = String
                        .format("Mist %s (md5 : %s, url: %s) download failed", name, md5, id);
                LogFacade.logMessage(LOG_TAG, DOWNLOADER_TAG, Log.ERROR,
                        errorMessage);
                emitter.onError(new Throwable(errorMessage));
            }

            @Override
            public void onNetworkLimit(int retryType, Param param,
                    NetworkLimitCallback networkLimitCallback) {
            }

            // Emits the remote result without completing; completion comes from onFinish.
            @Override
            public void onDownloadFinish(String id, String path) {
                final String errorMessage = String
                        .format("Mist %s (md5 : %s, url: %s) download success", name, md5, id);
                LogFacade.logMessage(LOG_TAG, DOWNLOADER_TAG, Log.INFO,
                        errorMessage);
                if (TextUtils.isEmpty(path)) {
                    String
                            .format("Mist %s (md5 : %s) at location %s download failed, error while finding and rename downloaded file.",
                                    name, md5, id);
                    emitter.onError(new Throwable(errorMessage));
                    return;
                }
                // Reads the file back by the template file name from the cache directory, which is
                // where the request below stores it.
                byte[] data = readCacheBytes(name);
                if (data != null) {
                    emitter.onNext(new LoadResult(ResultSource.remote, data));
                    return;
                }
                String
                        .format("Mist (%s : url %s ) (md5 : path %s) at location %s download failed, error while finding and rename downloaded file.",
                                name, id, md5, path);
                emitter.onError(new Throwable(errorMessage));
            }

            // Completes whether or not the download succeeded; if no result or error was emitted
            // before this, the subscriber reports an "unkown" error.
            @Override
            public void onFinish(boolean success) {
                emitter.onComplete();
            }
        };
        // The item is named with the template file name and stored in the cache directory, so a
        // later readCacheBytes on the same name finds it.
        Item item = new Item();
        item.url = url;
        item.name = name;
        item.md5 = md5;
        DownloadRequest request = new DownloadRequest();
        request.downloadParam.bizId = "Groot";
        request.downloadParam.fileStorePath = getCacheDir().getAbsolutePath();
        request.downloadList.add(item);
        Downloader.getInstance().download(request, listener);
    }

    /**
     * Returns null when the file is missing, when reading it fails, or on any exception. A file
     * that exists but reads as null is deleted, so the next load downloads it again. An empty file
     * gives an empty array rather than null and so counts as a cache hit.
     */
    private static byte[] readCacheBytes(String name) {
        byte[] data = null;
        try {
            File file = getCacheFile(name);
            if (file.exists()) {
                data = readFileBytes(getCacheFile(name));
                if (data != null) {
                    return data;
                }
                // 文件存在但读取失败，删除该文件
                file.delete();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns null when opening or reading throws.
     */
    public static byte[] readFileBytes(File file) {
        ByteBuffer buffer;
        FileChannel in = null;
        FileInputStream inputStream = null;
        byte[] data = null;
        try {
            inputStream = new FileInputStream(file);
            in = inputStream.getChannel(); // 得到对应的文件通道
            // Reads through the channel in 100 KB chunks. A 250 KB file, for example, arrives as
            // reads of at most 102400 bytes each, which are added to the output until read returns
            // -1.
            buffer = ByteBuffer.allocate(100 * 1024);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int number;
            while ((number = in.read(buffer)) != -1) {
                bos.write(buffer.array(), 0, number);
                // Resets the buffer so the next read fills it from index 0; only the first number
                // bytes of the array are valid for each write.
                buffer.position(0);
            }
            data = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    // 获取存放groot下载文件的文件夹
    public static File getCacheDir() {
        // Context.getDir creates the private directory if it does not yet exist.
        return BaseApplication.get()
                .getDir(CACHE_DIR_NAME, Context.MODE_PRIVATE);
    }

    //获取groot的下载文件
    public static File getCacheFile(String name) {
        // Resolves the name in the same directory that getCacheDir returns, which is the directory
        // downloads are stored in.
        return new File(BaseApplication.get()
                .getDir(CACHE_DIR_NAME, Context.MODE_PRIVATE), name);
    }

    public interface TemplateCallback {
        /**
         * 加载失败
         */
        void onError(MistTemplate template, Throwable throwable);

        /**
         * 返回本地缓存的读取结果，没有缓存时 data 为 null
         */
        void onSuccess(MistTemplate template, byte[] data);

        /**
         * 返回最终结果，fromRemote 为 true 表示数据来自远程下载，否则与本地缓存相同
         */
        void onResult(MistTemplate template, boolean fromRemote, byte[] data);
    }

    /**
     * Keeps the state of one load and passes each stage to all registered callbacks; Rx delivers
     * its events on the main thread.
     */
    public static class TemplateSubscriber implements Observer<LoadResult> {
        /**
         * A concurrent map lets callbacks be added while a notification loop is iterating, without
         * a ConcurrentModificationException.
         */
        ConcurrentHashMap<MistTemplate, TemplateCallback> callbacks = new ConcurrentHashMap<>();

        /**
         * Set by the first result or error; it blocks later errors and makes isPending false.
         */
        private boolean completed = false;
        /**
         * Set once a local result has been delivered, and never reset.
         */
        private boolean hasLocal;
        private Disposable disposable = null;

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            this.disposable = d;
        }

        /**
         * Registering the same template object again replaces its callback. When the local stage
         * has already passed, the new callback gets onSuccess at once on the caller's thread, with
         * null data.
         */
        public void register(MistTemplate template, TemplateCallback callback) {
            callbacks.put(template, callback);
            // if the local result was already delivered, then notify callback
            if (hasLocal) {
                callback.onSuccess(template, null);
            }
        }

        /**
         * False before onSubscribe has stored a disposable.
         */
        private boolean isDisposed() {
            return disposable != null && disposable.isDisposed();
        }

        public void onNext(LoadResult result) {
            onResult(result);
        }

        /**
         * Once the subscription is disposed, results are dropped.
         */
        public void onResult(LoadResult result) {
            if (isDisposed()) {
                return;
            }
            if (result.source == ResultSource.local) {
                hasLocal = true;
                notifySuccess(result.data);
            } else {
                completed = true;
                notifyResult(result.source != ResultSource.same, result.data);
            }
        }

        /**
         * Only the first terminal outcome reaches callbacks, so a download error after a result,
         * or a second error, is ignored.
         */
        @Override
        public void onError(Throwable throwable) {
            if (completed) {
                return;
            }
            completed = true;
            notifyError(throwable);
        }

        /**
         * Clears the callbacks after completion, so each callback sees a single load.
         */
        @Override
        public void onComplete() {
            if (completed == false) {
                notifyError(new Throwable("unkown"));
            }
            callbacks.clear();
        }

        public void notifyError(Throwable throwable) {
            if (!callbacks.isEmpty()) {
                Set<Map.Entry<MistTemplate, TemplateCallback>> entrySet = callbacks.entrySet();
                for (Map.Entry<MistTemplate, TemplateCallback> entry : entrySet) {
                    if (entry.getValue() != null) {
                        entry.getValue().onError(entry.getKey(), throwable);
                    }
                }
            }
        }

        public void notifySuccess(byte[] data) {
            if (!callbacks.isEmpty()) {
                Set<Map.Entry<MistTemplate, TemplateCallback>> entrySet = callbacks.entrySet();
                for (Map.Entry<MistTemplate, TemplateCallback> entry : entrySet) {
                    if (entry.getValue() != null) {
                        entry.getValue().onSuccess(entry.getKey(), data);
                    }
                }
            }
        }

        public void notifyResult(boolean fromRemote, byte[] data) {
            if (!callbacks.isEmpty()) {
                Set<Map.Entry<MistTemplate, TemplateCallback>> entrySet = callbacks.entrySet();
                for (Map.Entry<MistTemplate, TemplateCallback> entry : entrySet) {
                    if (entry.getValue() != null) {
                        entry.getValue().onResult(entry.getKey(), fromRemote, data);
                    }
                }
            }
        }

        /**
         * Also true before loadTemplate has been called, since completed starts as false.
         */
        public boolean isPending() {
            return !completed && !isDisposed();
        }
    }
}
