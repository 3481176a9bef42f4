/*
 * Downloads a Mist template file into the app-private template directory and reports the result as
 * an RxJava Observable of that template. createDownloadObservable does the work on subscription.
 * When the cache strategy is on, it first accepts a template TemplateLoader2 can already load.
 * Next it accepts a file on disk whose MD5 matches. Only then does it start a download through
 * DownloadManager2 or FileDownloader, with remote config choosing which. Each result path ends the
 * stream through emitSuccess or emitError; downloadInBackground moves the work to the IO
 * scheduler, and downloadWithListener delivers results on the main thread to a DownloadListener2
 * through DownloadObserver.
 */
package me.ele.component.mist.download2;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.downloader.util.Md5Util;
import com.lorrezo.android.mist.api.Template;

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
import me.ele.base.Logger2;
import me.ele.base.launch.LaunchConfig;
import me.ele.component.mist.download.DownloadManager2;
import me.ele.component.mist.provider.MistMonitor;
import me.ele.component.mist.provider.MistRemoteConfig;
import me.ele.component.mist.template.TemplateLoader2;
import me.ele.download.DownloadTask;
import me.ele.download.FileDownloader;
import me.ele.log.LogFacade;

/**
 * Most methods here open with the same guard: when AndroidInstantRuntime.support reports the
 * method id as handled, the arguments go to ipc$dispatch, its result (if any) is returned, and the
 * body below is skipped.
 */
public class MistTemplateDownloader {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Passed to Context.getDir by both getTemplateDir and getTemplateFile, so every template path
     * resolves inside the same app-private directory.
     */
    public static final String templateDirName = "eleme_mist_templates";

    /**
     * Tag pair for LogFacade.logLong; downloaderTag is also used on its own with Logger2.
     */
    private static final String magexTag = "LMagex";

    private static final String downloaderTag = "MistDownloader";

    static {
        ReportUtil.addClassCallTime(-1238528831);
    }

    /**
     * Used by every failure path so errors end the stream the same way; once onError has run, the
     * create emitter is terminated, so subscribers receive only the error.
     */
    protected static void emitError(Throwable throwable, ObservableEmitter<MistTemplate> emitter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49801")) {
            ipChange.ipc$dispatch("49801", new Object[]{throwable, emitter});
            return;
        }
        emitter.onError(throwable);
        emitter.onComplete();
    }

    // 成功应调用此方法，不要使用原生接口
    protected static void emitSuccess(ObservableEmitter<MistTemplate> emitter, MistTemplate template) {
        // Emits the template once and then completes, so a DownloadObserver sees onTemplateReady
        // followed by onTemplateComplete.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49803")) {
            ipChange.ipc$dispatch("49803", new Object[]{emitter, template});
            return;
        }
        emitter.onNext(template);
        emitter.onComplete();
    }

    /**
     * With a null listener the DownloadObserver still subscribes, but each of its callbacks skips
     * the listener, so only the file work on disk remains.
     */
    public void download(MistTemplate template) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49783")) {
            ipChange.ipc$dispatch("49783", new Object[]{this, template});
        } else {
            downloadWithListener(template, null);
        }
    }

    /**
     * The value returned by subscribe is not kept here; the observer stores the Disposable from
     * onSubscribe itself and checks it before notifying.
     */
    public void downloadWithListener(MistTemplate template, DownloadListener2 listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49786")) {
            ipChange.ipc$dispatch("49786", new Object[]{this, template, listener});
        } else {
            downloadInBackground(template).observeOn(AndroidSchedulers.mainThread()).subscribe(new DownloadObserver(listener, template));
        }
    }

    /**
     * Cold observable: nothing runs until subscription, and each subscription repeats the cache,
     * disk and download steps, so subscribing twice can start two downloads.
     */
    public Observable<MistTemplate> createDownloadObservable(MistTemplate template) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49779")) {
            return (Observable) ipChange.ipc$dispatch("49779", new Object[]{this, template});
        }
        return Observable.create(new ObservableOnSubscribe<MistTemplate>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<MistTemplate> emitter) throws Exception {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "49683")) {
                    ipChange2.ipc$dispatch("49683", new Object[]{this, emitter});
                    return;
                }
                // A template TemplateLoader2 can already load locally short-circuits the rest,
                // skipping the MD5 check on disk and the network entirely.
                if (LaunchConfig.ConfigValues.isCacheStrategyEnabled()) {

                    Template file = TemplateLoader2.getLocalTemplate(template.getName(), template.getVersion() + "", template.url, template.getMd5(), true, false);
                    if (file != null) {
                        emitSuccess(emitter, template);
                        return;
                    }
                }


                File existingFile;
                // findExistingFile throws only for a null template; catching it turns that into a
                // stream error instead of an exception escaping subscribe.
                try {
                    existingFile = findExistingFile(template);
                } catch (IllegalArgumentException e) {
                    emitError(e, emitter);
                    return;
                }
                //已下载
                if (existingFile != null) {
                    // A matching file on disk is treated like a finished download, so the
                    // downloaded mark is cleared the same way the download callbacks clear it.
                    TemplateLoader2.unmarkDownloaded(template.getName(), template.getVersion() + "");
                    emitSuccess(emitter, template);
                    return;
                }

                // Remote config picks the engine: DownloadManager2 is given the template directory
                // as its store path, while FileDownloader writes to a unique temp file that
                // TemplateDownloadCallback renames afterwards.
                if (MistRemoteConfig.isAnetDownloadEnabled()) {
                    LogFacade.logLong(magexTag, downloaderTag, Log.INFO, "use Anet Download: " + template.name);
                    startNetworkDownload(emitter, template);
                } else {
                    LogFacade.logLong(magexTag, downloaderTag, Log.INFO, "use System Download: " + template.name);
                    // Example: a download file name X gives a temp file such as X_temp_81234567890
                    // in the template directory, so two downloads of the same template do not
                    // share a temp file.
                    File tempFile = getTemplateFile(createTempFileName(template));

                    DownloadTask task = new DownloadTask(template.getUrl(), tempFile.getAbsolutePath());
                    FileDownloader downloader = new FileDownloader(task);
                    downloader.setListener(new TemplateDownloadCallback(emitter, template, tempFile));
                    // subscribe returns here without emitting; the stream stays open until the
                    // callback emits success or an error.
                    downloader.download();
                }
            }
        });
    }

    /**
     * Only subscription moves to the IO scheduler, so the local lookup, MD5 reads and download
     * start run off the caller's thread; the thread results arrive on is left to the caller.
     */
    public Observable<MistTemplate> downloadInBackground(MistTemplate template) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49789")) {
            return (Observable) ipChange.ipc$dispatch("49789", new Object[]{this, template});
        }
        return createDownloadObservable(template).subscribeOn(Schedulers.io());
    }

    /**
     * The listener below turns DownloadManager2 callbacks into stream events. startTime is taken
     * before enqueue, so the reported duration includes any time the task waits in the queue.
     */
    private void startNetworkDownload(@NonNull ObservableEmitter<MistTemplate> emitter, MistTemplate template) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49792")) {
            ipChange.ipc$dispatch("49792", new Object[]{this, emitter, template});
            return;
        }
        long startTime = SystemClock.uptimeMillis();
        DownloadManager2.DownloadListenerStub listener = new DownloadManager2.DownloadListenerStub() {

            // The manager's code and message are only passed to super; the stream error carries
            // just the template name, MD5 and URL.
            @Override
            public void onDownloadError(String taskKey, int code, String message) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "49841")) {
                    ipChange2.ipc$dispatch("49841", new Object[]{this, taskKey, code, message});
                    return;
                }
                super.onDownloadError(taskKey, code, message);

                String errorMessage = String.format("Mist %s (md5 : %s, url: %s) download failed", template.name, template.md5, template.url);
                LogFacade.logLong(magexTag, downloaderTag, Log.ERROR, errorMessage);
                emitError(new Throwable(errorMessage), emitter);
            }

            // The downloaded mark is cleared before the path check, so it is cleared on both
            // branches. TextUtils.isEmpty treats null and "" alike as a missing path and emits an
            // error; otherwise performance is reported. Example: enqueued at uptime 1000 ms and
            // finished at 1350 ms reports 350.
            @Override
            public void onDownloadFinish(String downloadKey, String realPath) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "49850")) {
                    ipChange2.ipc$dispatch("49850", new Object[]{this, downloadKey, realPath});
                    return;
                }
                super.onDownloadFinish(downloadKey, realPath);
                TemplateLoader2.unmarkDownloaded(template.getName(), template.getVersion() + "");
                LogFacade.logLong(magexTag, downloaderTag, Log.INFO,
                        String.format("Mist %s (md5 : %s, filePath: %s) download success", template.name, template.md5, realPath));
                if (TextUtils.isEmpty(realPath)) {
                    String errorMessage = String.format("Mist %s (md5 : %s) at location %s download failed, error while finding and rename downloaded file.",
                            template.name, template.md5, template.url);
                    emitError(new Throwable(errorMessage), emitter);
                } else {
                    MistMonitor.reportDownloadPerformance(template.name, String.valueOf(template.version), SystemClock.uptimeMillis() - startTime);
                    emitSuccess(emitter, template);
                }
            }

            // A change to not downloading is treated as cancellation and ends the stream with an
            // error; if the stream has already ended, the emitter drops the extra events.
            @Override
            public void onDownloadStateChange(String downloadKey, boolean isDownloading) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "49854")) {
                    ipChange2.ipc$dispatch("49854", new Object[]{this, downloadKey, isDownloading});
                    return;
                }
                super.onDownloadStateChange(downloadKey, isDownloading);
                if (!isDownloading) {
                    String errorMessage = String.format("Mist %s (md5 : %s) at location %s download canceled", template.name, template.md5, template.url);
                    LogFacade.logLong(magexTag, downloaderTag, Log.ERROR, errorMessage);
                    emitError(new Throwable(errorMessage), emitter);
                }
            }
        };

        // The task name is the same download file name that findExistingFile checks as its
        // bare-name candidate, and the task carries the template's MD5 and the MIST business id.
        DownloadManager2.DownloadTask2 downloadTask = new DownloadManager2.DownloadTask2();
        downloadTask.url = template.url;
        downloadTask.name = template.getDownloadFileName();
        downloadTask.md5 = template.md5;
        downloadTask.bizId = "MIST";
        downloadTask.fileStorePath = getTemplateDir().toString();
        downloadTask.listener = listener;
        DownloadManager2.getInstance().enqueue(downloadTask);
    }

    private String createTempFileName(MistTemplate template) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49798")) {
            return (String) ipChange.ipc$dispatch("49798", new Object[]{this, template});
        }
        // The nanoTime suffix keeps temp names from colliding between calls; the final name is
        // applied only by the rename in TemplateDownloadCallback.
        return template.getDownloadFileName() + "_temp_" + System.nanoTime();
    }

    /**
     * Checks two candidates in order, the name plus ".mist" and then the bare name, and returns
     * the first that exists and whose MD5 equals template.md5. A file that exists with another MD5
     * is passed over, and null means neither matched.
     */
    private File findExistingFile(MistTemplate template) throws IllegalArgumentException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49805")) {
            return (File) ipChange.ipc$dispatch("49805", new Object[]{this, template});
        }
        //todo 应预留异步方法，防止在主线程中计算md5
        if (null == template) {
            throw new IllegalArgumentException("Empty input template");
        }

        String modelName = template.getDownloadFileName();

        File existingMist = getTemplateFile(modelName + ".mist");
        // 找到已下载
        if (existingMist.exists() && Md5Util.isMd5Same(template.md5, existingMist.getPath())) {
            return existingMist;
        }
        // The bare name is also what TemplateDownloadCallback renames its temp file to, so a
        // completed FileDownloader download is found here next time.
        File mistFile = getTemplateFile(modelName);
        if (mistFile.exists() && Md5Util.isMd5Same(template.md5, mistFile.getPath())) {
            return mistFile;
        }
        return null;
    }

    public static File getTemplateDir() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49794")) {
            return (File) ipChange.ipc$dispatch("49794", new Object[0]);
        }
        // Context.getDir creates the directory when it is missing, so the result can be used as a
        // store path without creating it first.
        return BaseApplication.get().getDir(templateDirName, Context.MODE_PRIVATE);
    }

    public static File getTemplateFile(String fileName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49797")) {
            return (File) ipChange.ipc$dispatch("49797", new Object[]{fileName});
        }
        // Only builds the path; the file is not created, so callers check exists() or write to it.
        return new File(BaseApplication.get().getDir(templateDirName, Context.MODE_PRIVATE), fileName);
    }

    /**
     * Adapts stream events for one template to a DownloadListener2; every listener call is skipped
     * when the listener is null. The Observer is raw, so onNext casts its item to MistTemplate.
     */
    public static class DownloadObserver implements Observer {

        private static transient /* synthetic */ IpChange $ipChange;

        /**
         * Set in onSubscribe; until then isDisposed reports false and notifications go through.
         */
        private Disposable disposable;
        private DownloadListener2 listener;
        private MistTemplate template;

        static {
            ReportUtil.addClassCallTime(1541293987);
            ReportUtil.addClassCallTime(977530351);
        }

        public DownloadObserver(DownloadListener2 listener, MistTemplate template) {
            this.listener = listener;
            this.template = template;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49774")) {
                ipChange.ipc$dispatch("49774", new Object[]{this, d});
            } else {
                disposable = d;
            }
        }

        private boolean isDisposed() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49764")) {
                return ((Boolean) ipChange.ipc$dispatch("49764", new Object[]{this})).booleanValue();
            }
            return (disposable != null && disposable.isDisposed());
        }

        /**
         * Success goes through notifySuccess, which drops it once the subscription is disposed.
         */
        @Override
        public void onNext(Object o) {
            notifySuccess((MistTemplate) o);
        }

        /**
         * Unlike success and error, completion does not check disposal; it only needs a non-null
         * listener.
         */
        @Override
        public void onComplete() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49767")) {
                ipChange.ipc$dispatch("49767", new Object[]{this});
            } else if (listener != null) {
                listener.onTemplateComplete(template);
            }
        }

        /**
         * RxJava does not deliver onComplete after onError, so on failure the listener gets
         * onTemplateError alone.
         */
        @Override
        public void onError(Throwable e) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49770")) {
                ipChange.ipc$dispatch("49770", new Object[]{this, e});
                return;
            }
            if (isDisposed()) {
                return;
            }
            if (listener != null) {
                listener.onTemplateError(template);
            }
        }

        /**
         * Hands the emitted template, not the stored field, to onTemplateReady; the observable
         * here only emits the template it was built for, so both are the same object.
         */
        public void notifySuccess(MistTemplate template) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49772")) {
                ipChange.ipc$dispatch("49772", new Object[]{this, template});
                return;
            }
            if (isDisposed()) {
                return;
            }
            if (listener != null) {
                listener.onTemplateReady(template);
            }
        }
    }

    /**
     * FileDownloader callback for one temp file: each terminal callback ends the stream, reports
     * to MistMonitor and calls deleteTempFile. startTime is taken at construction, just before
     * download() is called, so the reported duration covers the transfer.
     */
    public static class TemplateDownloadCallback implements me.ele.download.DownloadListener2 {

        private static transient /* synthetic */ IpChange $ipChange;

        private final ObservableEmitter<MistTemplate> emitter;
        private final MistTemplate template;
        private File tempFile;
        private final long startTime;

        static {
            ReportUtil.addClassCallTime(269071375);
            ReportUtil.addClassCallTime(-1540153413);
        }

        public TemplateDownloadCallback(ObservableEmitter<MistTemplate> emitter, MistTemplate template, File tempFile) {
            this.emitter = emitter;
            this.template = template;
            this.tempFile = tempFile;

            this.startTime = SystemClock.uptimeMillis();
        }

        /**
         * The file passed in is only logged; what counts is renaming tempFile to the final name.
         * File.renameTo returns false instead of throwing, and a false result, or a null tempFile,
         * is reported as a failure with its own error code.
         */
        @Override
        public void onSuccess(File outFile) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49823")) {
                ipChange.ipc$dispatch("49823", new Object[]{this, outFile});
                return;
            }
            Logger2.log(downloaderTag, "download success! " + outFile.getAbsolutePath());
            TemplateLoader2.unmarkDownloaded(template.getName(), template.getVersion() + "");
            File finalFile = getTemplateFile(template.getDownloadFileName());
            boolean isRenameSuccess = tempFile != null && tempFile.renameTo(finalFile);
            if (isRenameSuccess) {
                emitSuccess(emitter, template);
                MistMonitor.reportDownloadError(template, true, null, null);
                MistMonitor.reportDownloadPerformance(template.name, String.valueOf(template.version), SystemClock.uptimeMillis() - startTime);
            } else {
                String errorMessage = String.format("Mist %s (md5 : %s) at location %s download failed, error while finding and rename downloaded file.",
                        template.name, template.md5, template.url);
                emitError(new Throwable(errorMessage), emitter);
                MistMonitor.reportDownloadError(template, false, "110", null);
            }

            deleteTempFile();
        }

        /**
         * Cancellation reaches subscribers as an error, and the temp file is removed afterwards.
         */
        @Override
        public void onCancel() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49816")) {
                ipChange.ipc$dispatch("49816", new Object[]{this});
                return;
            }
            String errorMessage = String.format("Mist %s (md5 : %s) at location %s download canceled", template.name, template.md5, template.url);
            emitError(new Throwable(errorMessage), emitter);
            MistMonitor.reportDownloadError(template, false, "111", null);

            deleteTempFile();
        }

        /**
         * The original exception is kept as the cause of the emitted Throwable and also passed to
         * MistMonitor.
         */
        @Override
        public void onFailure(Exception e) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49819")) {
                ipChange.ipc$dispatch("49819", new Object[]{this, e});
                return;
            }
            String errorMessage = String.format("Mist %s (md5 : %s) at location %s download failed", template.name, template.md5, template.url);
            Logger2.log(downloaderTag, errorMessage);
            e.printStackTrace();
            emitError(new Throwable(errorMessage, e), emitter);

            deleteTempFile();

            MistMonitor.reportDownloadError(template, false, "112", e);
        }

        private void deleteTempFile() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49812")) {
                ipChange.ipc$dispatch("49812", new Object[]{this});
            } else {
                // Only the file's name is passed, as Context.deleteFile takes a name without path
                // separators.
                BaseApplication.get().getApplicationContext().deleteFile(tempFile.getName());
            }
        }

        /**
         * Progress and start events do nothing apart from the dispatch guard.
         */
        @Override
        public void onProgressChanged(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49821")) {
                ipChange.ipc$dispatch("49821", new Object[]{this, i});
            }
        }

        @Override
        public void onStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49822")) {
                ipChange.ipc$dispatch("49822", new Object[]{this});
            }
        }
    }

    /**
     * Called by DownloadObserver: onTemplateReady on success and onTemplateError on failure unless
     * disposed, and onTemplateComplete when the stream completes.
     */
    public interface DownloadListener2 {
        void onTemplateReady(MistTemplate mistTemplate);

        void onTemplateError(MistTemplate mistTemplate);

        void onTemplateComplete(MistTemplate mistTemplate);
    }
}
