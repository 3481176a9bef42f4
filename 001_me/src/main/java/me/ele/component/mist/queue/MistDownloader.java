/*
 * Resolves a MistTemplate to a verified file in the app-private template directory and reports the
 * outcome through an RxJava Observable. The observable first accepts a template preloaded for the
 * home page, then a cached file whose MD5 matches, and only otherwise starts a DownloadManager2
 * task that stores into the same directory. Every outcome ends in emitSuccess or emitError, and
 * both follow the event with onComplete. download() runs this work on the io scheduler and
 * delivers on the main thread to a DownloadObserver, which forwards to an optional
 * TemplateDownloadListener; DownloadCallback is a temp-file-and-rename callback for a
 * DownloadListener2-based downloader.
 */
package me.ele.component.mist.queue;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.downloader.util.Md5Util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import me.ele.base.AdsLogger;
import me.ele.base.BaseApplication;
import me.ele.base.config.LaunchConfig;
import me.ele.component.mist.config.MistMonitor;
import me.ele.component.mist.download.DownloadManager2;
import me.ele.component.mist.template.TemplateLoader;
import me.ele.log.LogFacade;

/**
 * 资源下载
 */
public class MistDownloader {

    private static final String TAG = "MistDownloader";

    /**
     * Module tag passed with TAG to LogFacade so every log line of this class is grouped under the
     * same module.
     */
    private static final String TAG_MODULE = "LMagex";

    public static final String TEMPLATES_DIR_NAME = "eleme_mist_templates";

    public void download(MistTemplate template) {
        // With a null listener DownloadObserver still subscribes, but its null checks skip every
        // callback, so this only warms the template cache.
        download(template, null);
    }

    public void download(final MistTemplate template, final TemplateDownloadListener listener) {
        // No Disposable is returned, so callers cannot cancel; the listener is always invoked on
        // the Android main thread.
        downloadInBackground(template)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadObserver(listener, template));
    }

    /**
     * Cold observable: nothing is checked or downloaded until subscription, and each subscription
     * repeats the whole lookup.
     */
    public Observable<MistTemplate> createDownloadObservable(final MistTemplate mistTemplate) {
        return Observable
                .create(new ObservableOnSubscribe<MistTemplate>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<MistTemplate> emitter)
                            throws Exception {
                        // 检查是否请求首页时，预下载成功
                        if (LaunchConfig.Settings2.isHomeCacheEnabled() && TemplateLoader.getLocalTemplate(mistTemplate.getName(), String.valueOf(mistTemplate.getVersion()),
                                mistTemplate.url, mistTemplate.getMd5(), true, false) != null) {
                            emitSuccess(emitter, mistTemplate);
                            return;
                        }
                        // 检查是否本地已经存在
                        File cachedFile = null;
                        try {
                            // findCachedFile throws only for a null template; that is turned into
                            // an error event rather than escaping the subscribe callback.
                            cachedFile = findCachedFile(mistTemplate);
                        } catch (IllegalArgumentException e) {
                            emitError(e, emitter);
                            return;
                        }

                        if (cachedFile != null) {
                            // Same TemplateLoader call as the download-finish path, so a cache hit
                            // and a fresh download leave the loader in the same state.
                            TemplateLoader.unmarkDownloaded(mistTemplate.getName(), String.valueOf(mistTemplate.getVersion()));
                            emitSuccess(emitter, mistTemplate);
                            return;
                        }
                        LogFacade.logMessage(TAG_MODULE, TAG, Log.INFO, "use Anet Download: " + mistTemplate.name);
                        // The emitter is handed to the download listener, which terminates it
                        // asynchronously from DownloadManager2 callbacks.
                        startAnetDownload(emitter, mistTemplate);
                    }
                });
    }

    public Observable<MistTemplate> downloadInBackground(final MistTemplate template) {
        // subscribeOn(io) keeps the MD5 hashing of cached files and the download start off the
        // calling thread.
        return createDownloadObservable(template)
                .subscribeOn(Schedulers.io());
    }

    private void startAnetDownload(@NonNull final ObservableEmitter<MistTemplate> emitter, final MistTemplate template) {
        // uptimeMillis is monotonic, so the duration reported on success is not affected by
        // wall-clock changes.
        final long startTime = SystemClock.uptimeMillis();
        final DownloadManager2.DownloadListenerAdapter listener = new DownloadManager2.DownloadListenerAdapter() {
            @Override
            public void onDownloadError(String downloadUrl, int errorCode, String errorMsg) {
                super.onDownloadError(downloadUrl, errorCode, errorMsg);
                String message =
                        String.format("Mist %s (md5 : %s, url: %s) download failed", template.name, template.md5, template.url);
                LogFacade.logMessage(TAG_MODULE, TAG, Log.ERROR, message);
                Throwable throwable = new Throwable(message);
                // The original error code and message are not attached; only the formatted
                // template description reaches the observer.
                emitError(throwable, emitter);
            }

            @Override
            public void onDownloadFinish(String downloadUrl, String filePath) {
                super.onDownloadFinish(downloadUrl, filePath);
                TemplateLoader.unmarkDownloaded(template.getName(), String.valueOf(template.getVersion()));
                String message = String.format("Mist %s (md5 : %s, filePath: %s) download success", template.name, template.md5, filePath);
                LogFacade.logMessage(TAG_MODULE, TAG, Log.INFO, message);
                // A finish callback with an empty path is still treated as a failure, so success
                // is emitted only when a file path exists.
                if(TextUtils.isEmpty(filePath)){
                    String message2 = String.format("Mist %s (md5 : %s) at location %s download failed, error while finding and rename downloaded file.", template.name, template.md5, template.url);
                    emitError(new Throwable(message2), emitter);
                }else{
                    // Elapsed time is measured from task creation, so it includes queueing in
                    // DownloadManager2, not just transfer time.
                    MistMonitor.commitDownloadPerformance(template.name, String.valueOf(template.version), SystemClock.uptimeMillis() - startTime);
                    emitSuccess(emitter, template);
                }
            }

            @Override
            public void onDownloadStateChange(String downloadUrl, boolean downloading) {
                super.onDownloadStateChange(downloadUrl, downloading);
                // A transition to not-downloading is reported as a cancellation error on the
                // emitter.
                if (!downloading) {
                    String message =
                            String.format("Mist %s (md5 : %s) at location %s download canceled", template.name, template.md5,
                                    template.url);
                    LogFacade.logMessage(TAG_MODULE, TAG, Log.ERROR, message);
                    emitError(new Throwable(message), emitter);
                }
            }
        };

        DownloadManager2.DownloadTask2 task = new DownloadManager2.DownloadTask2();
        task.url = template.url;
        // Stored under getDownloadFileName() in getTemplateDir(), which is exactly where
        // findCachedFile looks, so a later call finds this file as a cache hit.
        task.name = template.getDownloadFileName();
        task.md5 = template.md5;
        task.bizId = "MIST";
        task.fileStorePath = getTemplateDir().toString();
        task.listener = listener;
        DownloadManager2.getInstance().download2(task);
    }

    private String generateTempFileName(MistTemplate template) {
        // Appends the nanosecond clock so repeated downloads of one template get distinct names,
        // e.g. "home_temp_123456789".
        return template.getDownloadFileName() + "_temp_" + System.nanoTime();
    }

    /*
   1. 使用模板名字 + .mist作为新文件名来查找
   2. 如果上面的地址找不到，则使用模板名字来查找
    */
    private File findCachedFile(MistTemplate template) throws IllegalArgumentException {
        if (template == null) {
            throw new IllegalArgumentException("Empty input template");
        }
        // Two names are tried, "<name>.mist" then the bare name; a file counts only if it exists
        // and its MD5 equals template.md5, so stale or partial files fall through to null.
        String downloadFileName = template.getDownloadFileName();
        File file = getTemplateFile(downloadFileName + ".mist");

        if (file.exists() && Md5Util.isMd5Same(template.md5, file.getPath())) {
            return file;
        }

        file = getTemplateFile(downloadFileName);

        if (file.exists() && Md5Util.isMd5Same(template.md5, file.getPath())) {
            return file;
        }
        return null;
    }

    public static File getTemplateDir() {
        // Context.getDir creates the directory if needed and returns the app-private
        // "app_"-prefixed folder, so callers need not create it.
        return BaseApplication.get().getDir(TEMPLATES_DIR_NAME, Context.MODE_PRIVATE);
    }

    public static File getTemplateFile(String filename) {
        return new File(BaseApplication.get().getDir(TEMPLATES_DIR_NAME, Context.MODE_PRIVATE), filename);
    }


    protected static void emitError(Throwable throwable, ObservableEmitter<MistTemplate> emitter) {
        // RxJava's create emitter ignores the onComplete after onError, so an error still ends the
        // stream with exactly one terminal event.
        emitter.onError(throwable);
        emitter.onComplete();
    }

    protected static void emitSuccess(ObservableEmitter<MistTemplate> emitter, MistTemplate template) {
        // onComplete right after onNext makes every successful observable emit exactly one
        // template.
        emitter.onNext(template);
        emitter.onComplete();
    }

    /**
     * Callback that expects the downloader to have written into tempFile; success is declared only
     * after that file is renamed to the template's final name.
     */
    public static class DownloadCallback implements me.ele.resource.DownloadListener2 {

        private final ObservableEmitter<MistTemplate> emitter;
        private final MistTemplate template;
        private final long startTime;
        private File tempFile;
        public DownloadCallback(ObservableEmitter<MistTemplate> emitter, MistTemplate template, File tempFile) {
            this.emitter = emitter;
            this.template = template;
            this.tempFile = tempFile;
            // Timing starts when the callback is built, so the performance figure covers the whole
            // request.
            startTime = SystemClock.uptimeMillis();
        }

        @Override
        public void onSuccess(File file) {
            AdsLogger.log(TAG, "download success! " + file.getAbsolutePath());

            TemplateLoader.unmarkDownloaded(template.getName(), String.valueOf(template.getVersion()));

            File newFile = getTemplateFile(template.getDownloadFileName());
            // A missing temp file or a failed rename, for example across file systems or onto an
            // existing target, is reported as failure even though the transfer succeeded.
            if (tempFile == null || !tempFile.renameTo(newFile)) {
                String message =
                        String.format("Mist %s (md5 : %s) at location %s download failed, error while finding and rename downloaded file.", template.name, template.md5,
                                template.url);
                emitError(new Throwable(message), emitter);
                // Each failure path reports its own code string, and the success path reports with
                // success true, so monitoring can tell the outcomes apart.
                MistMonitor.reportDownloadError(this.template, false, "110", null);
            } else {
                emitSuccess(emitter, this.template);
                MistMonitor.reportDownloadError(this.template, true, null, null);  //成功上报
                MistMonitor.commitDownloadPerformance(template.name, String.valueOf(template.version), SystemClock.uptimeMillis() - startTime);
            }
            // Runs on both branches; after a successful rename the temp name normally no longer
            // exists.
            deleteTempFile();
        }

        @Override
        public void onCancel() {
            String message = String.format("Mist %s (md5 : %s) at location %s download canceled", template.name, template.md5,
                    template.url);
            Throwable throwable = new Throwable(message);
            emitError(throwable, emitter);
            MistMonitor.reportDownloadError(template, false, "111", null);
            deleteTempFile();
        }

        @Override
        public void onError3(Exception e) {
            String message = String.format("Mist %s (md5 : %s) at location %s download failed", template.name, template.md5,
                    template.url);
            AdsLogger.log(TAG, message);
            e.printStackTrace();
            Throwable throwable = new Throwable(message, e);
            emitError(throwable, emitter);
            deleteTempFile();
            MistMonitor.reportDownloadError(template, false, "112", e);
        }

        private void deleteTempFile() {
            if (tempFile == null) {
                return;
            }
            // Context.deleteFile resolves the bare name against the app's private files directory,
            // not tempFile's own parent.
            BaseApplication.get().getApplicationContext().deleteFile(tempFile.getName());
        }

        @Override
        public void onProgress(int i) {
        }

        @Override
        public void onStart() {
        }
    }

    /**
     * onSuccess gets the emitted template, onError2 the template that failed, and onFinish fires
     * on normal completion.
     */
    public interface TemplateDownloadListener {
        void onSuccess(MistTemplate template);

        void onError2(MistTemplate template);

        void onFinish(MistTemplate template);
    }

    /**
     * Raw Observer, so onNext receives Object and casts it; the stream from download() only emits
     * MistTemplate.
     */
    public static class DownloadObserver implements Observer {
        private Disposable disposable;
        private TemplateDownloadListener listener;
        private MistTemplate template;

        public DownloadObserver(TemplateDownloadListener listener, MistTemplate template) {
            this.listener = listener;
            this.template = template;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            this.disposable = d;
        }

        @Override
        public void onNext(Object o) {
            notifySuccess((MistTemplate) o);
        }

        private boolean isCancelled() {
            // False before onSubscribe has run, so events are delivered when no Disposable has
            // been stored yet.
            return disposable != null && disposable.isDisposed();
        }

        @Override
        public void onError(Throwable e) {
            // Errors arriving after disposal are dropped without notifying the listener.
            if (isCancelled()) {
                return;
            }

            if (listener != null) {
                listener.onError2(template);
            }
        }

        @Override
        public void onComplete() {
            // Not guarded by isCancelled, unlike the success and error paths.
            if (listener != null) {
                listener.onFinish(template);
            }
        }

        /**
         * Public so the success path can also be driven directly; it applies the same cancellation
         * and null-listener checks as onNext.
         */
        public void notifySuccess(MistTemplate template) {
            if (isCancelled()) {
                return;
            }

            if (listener != null) {
                listener.onSuccess(template);
            }
        }
    }
}
