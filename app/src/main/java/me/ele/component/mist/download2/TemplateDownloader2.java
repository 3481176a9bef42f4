/*
 * Gets Mist template files into the app-private "eleme_mist_templates" directory and reports them
 * through RxJava Observables. fetchTemplate succeeds at once if prefetch is on and
 * LocalTemplateLoader already has a valid copy, or if a cached file with matching MD5 exists.
 * Otherwise it enqueues a DownloadManager2 task whose listener later emits the result. Every path
 * ends through emitSuccess or emitError, which also complete the stream. downloadWithListener
 * subscribes on the io scheduler and delivers on the main thread to DownloadObserver, which
 * forwards to a DownloadListener2. DownloadCallback handles me.ele.download events by renaming a
 * temp file into place and reporting monitor codes.
 */
package me.ele.component.mist.download2;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.lorrezo.android.mist.api.Template;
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

import me.ele.base.BaseApplication;
import me.ele.base.utils.DebugLog;
import me.ele.base.launch.LaunchConfig;
import me.ele.component.mist.config.MistMonitor;
import me.ele.component.mist.download.DownloadManager2;
import me.ele.component.mist.template.LocalTemplateLoader;
import me.ele.log.LogUtil2;

public class TemplateDownloader2 {

    public static final String TEMPLATE_DIR_NAME = "eleme_mist_templates";

    private static final String LOG_TAG = "LMagex";

    private static final String LOG_SOURCE = "MistDownloader";

    /**
     * Passes no listener, so outcomes are observed by no one, though the download still runs.
     */
    public void download(MistTemplate mistTemplate) {
        downloadWithListener(mistTemplate, null);
    }

    public void downloadWithListener(MistTemplate mistTemplate, DownloadListener2 listener) {
        // Work runs on Schedulers.io, while observer callbacks arrive on the Android main thread.
        fetchTemplateAsync(mistTemplate).observeOn(AndroidSchedulers.mainThread()).subscribe(new DownloadObserver(listener, mistTemplate));
    }

    public Observable<MistTemplate> fetchTemplate(final MistTemplate template) {
        return Observable.create(new ObservableOnSubscribe<MistTemplate>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<MistTemplate> emitter)
                    throws Exception {
                // 是否开启预检，且本地有效文件，直接使用，不需要影响
                if (LaunchConfig.LaunchSettings.isPrefetchEnabled()) {
                    // MD5 checking is on here, so an outdated in-memory copy does not
                    // short-circuit the download.
                    Template memTemplate = LocalTemplateLoader.getLocalTemplate(
                            template.getName(), ""+template.getVersion(),
                            template.url, template.getMd5(), true, false);
                    if (memTemplate != null) {
                        emitSuccess(emitter, template);
                        return;
                    }
                }

                File file = null;
                try {
                    // findCachedFile throws only for a null template; this converts that into a
                    // stream error instead of a crash.
                    file = findCachedFile(template);
                } catch (IllegalArgumentException e) {
                    emitError(e, emitter);
                    return;
                }

                if (file != null) {
                    // Resets LocalTemplateLoader's read state for this name and version before
                    // reporting, as is also done after a fresh download.
                    LocalTemplateLoader.clearRead(template.getName(), "" + template.getVersion());
                    emitSuccess(emitter, template);
                    return;
                }
                LogUtil2.log(LOG_TAG, LOG_SOURCE, Log.INFO, "use Anet Download: " + template.name);
                // Returns before the download finishes; the stream terminates later from the
                // listener callbacks on DownloadManager2's side.
                downloadRemote(emitter, template);
            }
        });
    }

    public Observable<MistTemplate> fetchTemplateAsync(MistTemplate mistTemplate) {
        return fetchTemplate(mistTemplate).subscribeOn(Schedulers.io());
    }

    private void downloadRemote(@NonNull ObservableEmitter<MistTemplate> emitter, final MistTemplate template) {
        // Start point for the reported download time: a start at 1000 ms and a finish at 1350 ms
        // report 350 ms of uptime.
        final long startTime = SystemClock.uptimeMillis();
        DownloadManager2.DownloadListenerStub listener = new DownloadManager2.DownloadListenerStub() {
            @Override
            public void onDownloadError(String downloadId, int errorCode, String errorInfo) {
                super.onDownloadError(downloadId, errorCode, errorInfo);
                String msg = String.format("Mist %s (md5 : %s, url: %s) download failed", template.name,
                        template.md5, template.url);
                LogUtil2.log(LOG_TAG, LOG_SOURCE, Log.ERROR, msg);
                emitError(new Throwable(msg), emitter);
            }

            @Override
            public void onDownloadFinish(String downloadId, String filePath) {
                super.onDownloadFinish(downloadId, filePath);
                LocalTemplateLoader.clearRead(template.getName(), "" + template.getVersion());
                LogUtil2.log(LOG_TAG, LOG_SOURCE, Log.INFO,
                        String.format("Mist %s (md5 : %s, filePath: %s) download success", template.name,
                                template.md5, filePath));
                // A finished download without a file path counts as a failure, not a success.
                if (TextUtils.isEmpty(filePath)) {
                    String msg = String.format("Mist %s (md5 : %s) at location %s download failed, " +
                                    "error while finding and rename downloaded file.", template.name,
                            template.md5, template.url);
                    emitError(new Throwable(msg), emitter);
                } else {
                    MistMonitor.reportDownloadPerformance(template.name, String.valueOf(template.version),
                            SystemClock.uptimeMillis() - startTime);
                    emitSuccess(emitter, template);
                }
            }

            @Override
            public void onDownloadStateChange(String downloadId, boolean inProcessing) {
                super.onDownloadStateChange(downloadId, inProcessing);
                // Leaving the processing state is treated as a cancel and ends the stream with an
                // error.
                if (!inProcessing) {
                    String msg = String.format("Mist %s (md5 : %s) at location %s download canceled", template.name,
                            template.md5, template.url);
                    LogUtil2.log(LOG_TAG, LOG_SOURCE, Log.ERROR, msg);
                    emitError(new Throwable(msg), emitter);
                }
            }
        };

        DownloadManager2.DownloadTask2 downloadTask = new DownloadManager2.DownloadTask2();
        downloadTask.url = template.url;
        // The file name matches what findCachedFile looks for, either bare or with ".mist"
        // appended.
        downloadTask.name = template.getDownloadFileName();
        downloadTask.md5 = template.md5;
        downloadTask.bizId = "MIST";
        // Stores into the same private directory that findCachedFile and getTemplateFile use.
        downloadTask.fileStorePath = getTemplateDir().toString();
        downloadTask.listener = listener;
        DownloadManager2.getInstance().enqueue(downloadTask);
    }


    /**
     * Builds a unique temp name from the download name plus nanoTime, for example
     * "x_temp_123456789".
     */
    private String generateTempName(MistTemplate MistTemplate) {
        return MistTemplate.getDownloadFileName() + "_temp_" + System.nanoTime();
    }

    /**
     * Tries "<name>.mist" first, then the bare name, and returns the first that exists and whose
     * contents match the template md5; otherwise returns null.
     */
    private File findCachedFile(MistTemplate mistTemplate) throws IllegalArgumentException {
        if (mistTemplate == null) {
            throw new IllegalArgumentException("Empty input template");
        }

        String name = mistTemplate.getDownloadFileName();
        File file = getTemplateFile(name + ".mist");
        if (file.exists() && Md5Util.isMd5Same(mistTemplate.md5, file.getPath())) {
            return file;
        }

        file = getTemplateFile(name);
        if (file.exists() && Md5Util.isMd5Same(mistTemplate.md5, file.getPath())) {
            return file;
        }

        return null;
    }

    /**
     * Context.getDir creates the directory when it does not yet exist.
     */
    public static File getTemplateDir() {
        return BaseApplication.get().getDir(TEMPLATE_DIR_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only builds the path inside the template directory; the file itself may not exist.
     */
    public static File getTemplateFile(String name) {
        return new File(BaseApplication.get().getDir(TEMPLATE_DIR_NAME, Context.MODE_PRIVATE), name);
    }

    /**
     * Raw Observer that bridges stream events to an optional DownloadListener2, remembering the
     * subscription so it can skip calls after disposal.
     */
    public static class DownloadObserver implements Observer {

        private MistTemplate template;

        private DownloadListener2 listener;

        private Disposable disposable;

        public DownloadObserver(DownloadListener2 listener, MistTemplate template) {
            this.listener = listener;
            this.template = template;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            this.disposable = d;

        }

        private boolean isDisposed() {
            // Reports false until onSubscribe has stored a Disposable.
            return disposable != null && disposable.isDisposed();
        }

        @Override
        public void onNext(Object object) {
            notifyLoaded((MistTemplate) object);
        }

        @Override
        public void onError(Throwable e) {
            // Errors after disposal are dropped; onComplete has no such guard.
            if (isDisposed()) {return;}
            if (listener != null) {
                listener.onFailure(template);
            }
        }

        @Override
        public void onComplete() {
            // Follows onNext on success, so a listener receives onTemplate and then onFinished.
            if (listener != null) {
                listener.onFinished(template);
            }
        }

        public void notifyLoaded(MistTemplate loadedTemplate) {
            if (isDisposed()) {return;}

            if (listener != null) {
                listener.onTemplate(loadedTemplate);
            }
        }
    }

    /**
     * Download callback tied to one emitter and template that moves a temp file to its final name
     * on success and reports outcome codes 110, 111 or 112 to MistMonitor on failure.
     */
    public static class DownloadCallback implements me.ele.download.DownloadCallback {
        private final ObservableEmitter<MistTemplate> emitter;
        private final MistTemplate template;
        private final long startTime;

        private File tempFile;

        public DownloadCallback(ObservableEmitter<MistTemplate> emitter, MistTemplate MistTemplate, File tempFile) {
            this.emitter = emitter;
            this.template = MistTemplate;
            this.tempFile = tempFile;
            // Timing starts when the callback is created, not in onStart.
            this.startTime = SystemClock.uptimeMillis();
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(File output) {
            DebugLog.log("MistDownloader", "download success! " + output.getAbsolutePath());

            LocalTemplateLoader.clearRead(template.getName(), "" + template.getVersion());

            File target = getTemplateFile(template.getDownloadFileName());
            // A null temp file or a failed rename both count as failure, and no template is
            // emitted.
            if(tempFile != null && tempFile.renameTo(target)) {
                emitSuccess(emitter, template);
                MistMonitor.reportDownloadError(template, true, null, null);
                MistMonitor.reportDownloadPerformance(template.name, String.valueOf(template.version),
                        SystemClock.uptimeMillis() - startTime);
            } else {
                String msg = String.format("Mist %s (md5 : %s) at location %s download failed, " +
                                "error while finding and rename downloaded file.",
                        template.name, template.md5, template.url);
                Throwable ret = new Throwable(msg);
                emitError(ret, emitter);
                MistMonitor.reportDownloadError(template, false, "110", null);
            }
            // Runs on both branches; Context.deleteFile takes only the bare name and resolves it
            // within the app's files directory.
            deleteTempFile();
        }

        @Override
        public void onCancel() {
            String msg = String.format("Mist %s (md5 : %s) at location %s download canceled", template.name,
                    template.md5, template.url);
            emitError(new Throwable(msg), emitter);
            MistMonitor.reportDownloadError(template, false, "111", null);
            deleteTempFile();
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onError2(Exception e) {
            String msg = String.format("Mist %s (md5 : %s) at location %s download failed",
                    template.name, template.md5, template.url);
            DebugLog.log("MistDownloader", msg);
            e.printStackTrace();
            emitError(new Throwable(msg, e), emitter);
            deleteTempFile();
            MistMonitor.reportDownloadError(template, false, "112", e);
        }

        private void deleteTempFile() {
            BaseApplication.get().getApplicationContext().deleteFile(tempFile.getName());
        }
    }

    protected static void emitError(Throwable ret, ObservableEmitter<MistTemplate> emitter) {
        // The onComplete that follows is dropped by the create() emitter, since onError has
        // already terminated the stream.
        emitter.onError(ret);
        emitter.onComplete();
    }

    protected static void emitSuccess(ObservableEmitter<MistTemplate> emitter, MistTemplate template) {
        // Exactly one item, then completion, so subscribers see a single success per fetch.
        emitter.onNext(template);
        emitter.onComplete();
    }

    /**
     * An callback to listen download event.
     */
    public interface DownloadListener2 {

        /**
         * Called with the fetched template unless the observer is already disposed.
         */
        public void onTemplate(MistTemplate template);

        /**
         * Called from onError unless the observer is already disposed.
         */
        public void onFailure(MistTemplate template);

        /**
         * Called on stream completion, after onTemplate on the success path.
         */
        public void onFinished(MistTemplate template);

    }
}
