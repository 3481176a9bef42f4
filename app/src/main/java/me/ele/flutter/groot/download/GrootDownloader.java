/*
 * Fetches a template's bytes from a private app directory or, when no cached file exists, through
 * the Taobao Downloader into that same directory. fetchTemplate runs an RxJava Observable on the
 * io scheduler that emits LoadResult stages, observed on the main thread by a single
 * TemplateObserver. That observer fans each stage out to every registered TemplateLoadListener,
 * keyed by template. The first stage is always "local", carrying cached bytes or null. The second
 * is "same" (cache used, no download) or "remote" (freshly downloaded); otherwise an error ends
 * the fetch. Listeners must be added with load before fetchTemplate, and isPending tells callers
 * whether a downloader can still be joined.
 */
package me.ele.flutter.groot.download;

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
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.BaseApplication;
import me.ele.log.LogFacade;

/**
 * @Description: load groot template
 */
public class GrootDownloader {

    private static final String LOG_TAG = "Flutter";
    private static final String DOWNLOADER_TAG = "GrootDownloader";
    private static final String TEMPLATE_DIR_NAME = "eleme_groot_templates";

    /**
     * onLoaded reports the local stage (data may be null), onResult the final bytes and whether
     * they were downloaded, and onError3 a failure.
     */
    public interface TemplateLoadListener {
        public void onResult(MistTemplate template, boolean changed, byte[] data);

        public void onError3(MistTemplate template, Throwable e);

        public void onLoaded(MistTemplate template, byte[] data);
    }

    /**
     * One observer per downloader, shared by all its listeners; its flags are the only state
     * behind isPending.
     */
    private TemplateObserver observer = new TemplateObserver();

    public boolean isPending() {
        return observer.isPending();
    }

    public void load(MistTemplate template, TemplateLoadListener listener) {
        observer.addListener(template, listener);
    }

    /**
     * Traced: with a cached file it emits local(bytes), then same(bytes), then completes. Without
     * one it emits local(null), then queues a download, and the emitter stays open until the
     * download listener ends it.
     */
    public void fetchTemplate(final MistTemplate template) {
        Observable.create(new ObservableOnSubscribe<LoadResult>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<LoadResult> emitter) throws Exception {
                byte[] bytes = readCachedFile(template.getFileName());
                if (bytes != null) {
                    emitter.onNext(new LoadResult(LoadSource.local, bytes));
                    //notify file is already loaded
                    emitter.onNext(new LoadResult(LoadSource.same, bytes));
                    emitter.onComplete();
                    return;
                } else {
                    //send an message
                    emitter.onNext(new LoadResult(LoadSource.local, null));
                    //start a new download requirement
                    downloadFile(emitter, template.url, template.getFileName(), template.md5);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * A synchronous disk read on the caller's thread, independent of any running fetch.
     */
    public static byte[] getCachedBytes(MistTemplate template) {
        return readCachedFile(template.getFileName());
    }

    /**
     * Returns as soon as the request is queued; all results reach the emitter later from the
     * DownloadListener callbacks.
     */
    private void downloadFile(@NonNull ObservableEmitter<LoadResult> emitter, String url, final String fileName, final String md5) {
        long start = SystemClock.uptimeMillis();

        final ObservableEmitter<LoadResult> finalEmitter = emitter;
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onDownloadProgress(int i) { }

            @Override
            public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) { }

            // onError ends the stream; under RxJava's create contract, later emitter calls such as
            // the onComplete from onFinish are ignored.
            @Override
            public void onDownloadError(String url, int code, String message) {
                String error = String.format("Mist %s (md5 : %s, url: %s) download failed", fileName, md5, url);
                LogFacade.logLong(LOG_TAG, DOWNLOADER_TAG, Log.ERROR, error);

                //send error message
                finalEmitter.onError(new Throwable(error));
            }

            @Override
            public void onDownloadFinish(String url, String local) {
                String info = String.format("Mist %s (md5 : %s, url: %s) download success", fileName, md5, url);
                LogFacade.logLong(LOG_TAG, DOWNLOADER_TAG, Log.INFO, info);

                // An empty local path is treated as a failure even though the download reported
                // success.
                if (TextUtils.isEmpty(local)) {
                    String error = String.format("Mist %s (md5 : %s) at location %s download failed, error while finding and rename downloaded file.", fileName, md5, url);
                    //send error message
                    finalEmitter.onError(new Throwable(error));
                } else {

                    // Re-reads by fileName from the template directory rather than from the
                    // reported local path, relying on the request's fileStorePath and item.name to
                    // place the file there.
                    byte[] bytes = readCachedFile(fileName);
                    if (bytes != null) {
                        //send a message
                        finalEmitter.onNext(new LoadResult(LoadSource.remote, bytes));
                    } else {
                        String error = String.format("Mist (%s : url %s ) (md5 : path %s) at location %s download failed, error while finding and rename downloaded file.", fileName, url, md5, local);
                        //send error message
                        finalEmitter.onError(new Throwable(error));
                    }
                }
            }

            @Override
            public void onDownloadStateChange(String s, boolean b) {
                // A false state is treated as cancellation and ends the stream with an error.
                if (b == false) {
                    String error = String.format("Mist %s (md5 : %s) at location %s download canceled", fileName, md5, s);
                    LogFacade.logLong(LOG_TAG, DOWNLOADER_TAG, Log.ERROR, error);

                    //send error message
                    finalEmitter.onError(new Throwable(error));
                }
            }

            @Override
            public void onFinish(boolean b) {
                // If no final stage was emitted before this, TemplateObserver.onComplete turns the
                // completion into an "unkown" error for listeners.
                finalEmitter.onComplete();
            }
        };
        Item item = new Item();
        item.url = url;
        item.name = fileName;
        item.md5 = md5;

        // use download param
        final DownloadRequest request = new DownloadRequest();
        // Pointing fileStorePath at the template directory puts downloads where readCachedFile and
        // getCachedBytes look.
        request.downloadParam.bizId = "Groot";
        request.downloadParam.fileStorePath = getTemplateDir().getAbsolutePath();

        // add the item to download list
        request.downloadList.add(item);
        // send download Request
        Downloader.getInstance().download(request, listener);
    }

    private static byte[] readCachedFile(String fileName) {
        try {
            File file = getTemplateFile(fileName);
            // A file that exists but cannot be read is deleted, so the next fetch downloads it
            // again. An empty file reads as a zero-length array and counts as cached.
            if (file.exists()) {
                byte[] bytes = readFile(getTemplateFile(fileName));
                if (bytes != null) {
                    return bytes;
                }
                //发现损坏文件,立即删除
                file.delete();
            }
        } catch (Exception e) {

        }
        return null;
    }

    public static byte[] readFile(File file) {
        FileInputStream inputStream = null;
        FileChannel fileChannel = null;
        try {
            inputStream = new FileInputStream(file);
            fileChannel = inputStream.getChannel();
            // A single 100 KB buffer is reused for every read.
            ByteBuffer buf = ByteBuffer.allocate(100 * 1024);
            ByteArrayOutputStream outputSteam = new ByteArrayOutputStream();
            while (true) {
                int n = fileChannel.read(buf);
                if (n == -1) {
                    break;
                }
                outputSteam.write(buf.array(), 0, n);
                // Resetting the position makes the next read fill from index 0, matching
                // write(buf.array(), 0, n); for example a 250 KB file reads 100, 100 and 50 KB,
                // then -1, giving a 250 KB array.
                buf.position(0);
            }
            return outputSteam.toByteArray();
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
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null means the file could not be opened or read; callers treat it as "no cache".
        return null;
    }

    public static File getTemplateDir() {
        // Context.getDir creates the directory if needed, with private mode.
        return BaseApplication.get().getDir(TEMPLATE_DIR_NAME, Context.MODE_PRIVATE);
    }

    public static File getTemplateFile(String fileName) {
        return new File(BaseApplication.get().getDir(TEMPLATE_DIR_NAME, Context.MODE_PRIVATE), fileName);
    }

    public static class TemplateObserver implements Observer {

        /**
         * Once set, listeners added later get onLoaded(null) replayed immediately in addListener.
         */
        private boolean localLoaded;
        /**
         * Set by a remote or same result or by an error; it makes isPending false so the manager
         * starts a fresh downloader next time.
         */
        private boolean finished = false;

        private Disposable disposable = null;
        /**
         * Keyed by template, so adding a listener under an equal key replaces the earlier
         * listener.
         */
        ConcurrentHashMap<MistTemplate,TemplateLoadListener> listeners = new ConcurrentHashMap<>();

        public void addListener(MistTemplate template, TemplateLoadListener listener) {
            listeners.put(template, listener);
            if (localLoaded) {
                listener.onLoaded(template, null);
            }
        }

        public void notifyError(Throwable e) {
            if (!listeners.isEmpty()) {
                for (Map.Entry<MistTemplate, TemplateLoadListener> entry : listeners.entrySet()) {
                    if (entry.getValue() != null) {
                        entry.getValue().onError3(entry.getKey(), e);
                    }
                }
            }
        }

        public void notifyLoaded(byte[] data) {
            if (!listeners.isEmpty()) {
                for (Map.Entry<MistTemplate, TemplateLoadListener> entry : listeners.entrySet()) {
                    if (entry.getValue() != null) {
                        entry.getValue().onLoaded(entry.getKey(), data);
                    }
                }
            }
        }

        public void notifyResult(boolean updated, byte[] data) {
            if (!listeners.isEmpty()) {
                for (Map.Entry<MistTemplate, TemplateLoadListener> entry : listeners.entrySet()) {
                    if (entry.getValue() != null) {
                        entry.getValue().onResult(entry.getKey(), updated, data);
                    }
                }
            }
        }

        public boolean isPending() {
            // True before onSubscribe has run (disposable is null) as long as no final stage has
            // arrived.
            return !finished && !isDisposed();
        }

        @Override
        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
            disposable = d;
        }

        private boolean isDisposed() {
            return disposable != null && disposable.isDisposed();
        }

        @Override
        public void onNext(Object object) {
            handleResult((LoadResult) object);
        }

        public void handleResult(LoadResult result) {
            // Once disposed, further stages are dropped without notifying anyone.
            if (isDisposed()) {
                return;
            }
            if (result.source == LoadSource.local) {
                localLoaded = true;
                notifyLoaded(result.data);
            } else {
                //set finished flag
                finished = true;
                //notify download finished message
                notifyResult(result.source != LoadSource.same, result.data);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Only a disposed stream skips notification; listeners are not cleared on this path.
            if (isDisposed()) {
                return;
            }
            //set finished flag
            finished = true;
            //should notify throwable

            notifyError(e);
        }

        @Override
        public void onComplete() {
            // Completion without a final stage is turned into an error, and the listener map is
            // emptied afterwards so the observer keeps no callbacks.
            if (!finished) {
                notifyError(new Throwable("unkown"));
            }
            listeners.clear();
        }
    }

    /**
     * local is the cache-check stage, remote a finished download, and same the cached file reused
     * as the final result.
     */
    protected enum LoadSource {
        local,
        remote,
        same
    }

    protected static class LoadResult {
        LoadSource source;
        /**
         * Null only for a local stage that found no cached file.
         */
        byte[] data;

        LoadResult(LoadSource source, byte[] data) {
            this.source = source;
            this.data = data;
        }
    }
}
