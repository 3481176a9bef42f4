/*
 * Downloads a batch of Mist templates on the IO scheduler and reports the outcome as a single
 * SyncResult plus a monitoring alarm. downloadTemplates wraps downloadEach with a millisecond
 * timeout and an error fallback, then inspects the result to commit a success or failure alarm.
 * downloadEach starts one download per template, records each outcome in lists shared through a
 * SyncResult built up front, and emits that object once every download has finished.
 */
package me.ele.component.magex.render;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.ele.component.mist.MistManager;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.log.AppMonitorHelper;

public class MistSyncUtils {

    /**
     * Nothing runs until the returned Observable is subscribed, and subscribeOn makes that
     * subscription, and so the start of the downloads, happen on an IO thread. The timeout fires
     * if no SyncResult arrives within timeout milliseconds, and onErrorReturnItem turns that or
     * any other upstream error into one result with null lists and isTimeout set, so subscribers
     * receive that item instead of an error.
     */
    public static Observable<SyncResult> downloadTemplates(final List<MistTemplate> needDownloadList, final long timeout) {
        final Observable<SyncResult> observable = Observable.just(needDownloadList)
                .flatMap(new Function<List<MistTemplate>, ObservableSource<SyncResult>>() {
                    @Override
                    public ObservableSource<SyncResult> apply(@NonNull List<MistTemplate> templates) throws Exception {
                        Log.i("MistSyncUtils", "downloadRemoteTemplates thread is " + Thread.currentThread().getName());
                        return downloadEach(templates);
                    }
                }).timeout(timeout, TimeUnit.MILLISECONDS)
                .onErrorReturnItem(new SyncResult(null, null, true))
                .doOnNext(new Consumer<SyncResult>() {
                    @Override
                    public void accept(SyncResult o) throws Exception {
                        Log.i("MistSyncUtils", "doOnNext thread is " + Thread.currentThread().getName());
                        // A timed-out result carries null lists, so it is handled first, with
                        // alarm code 501 and the configured timeout in the message.
                        if (o.isTimeout) {
                            AppMonitorHelper.commitAlarmFail("mist", "realtimeRender", "501", "timeout," + timeout, null, null);
                        } else {
                            List<MistTemplate> downloadFailList = o.failTemplates;
                            List<MistTemplate> downloadSuccessList = o.successTemplates;
                            // Success needs no failures and at least one success; for an empty
                            // input list both lists end up empty, so the branch below commits the
                            // 503 download-failed alarm.
                            if (downloadFailList == null || downloadFailList.size() <= 0) {
                                if (downloadSuccessList != null && downloadSuccessList.size() > 0) {
                                    AppMonitorHelper.commitAlarmSuccess("mist", "realtimeRender", null, null);
                                } else {
                                    AppMonitorHelper.commitAlarmFail("mist", "realtimeRender", "503", "download failed", null, null);
                                }
                            } else {
                                AppMonitorHelper.commitAlarmFail("mist", "realtimeRender", "503", "download failed", null, null);
                            }
                        }
                    }
                }).subscribeOn(Schedulers.io());
        return observable;
    }

    /**
     * Holds one batch's outcome; the fields are package-visible and are read directly by the alarm
     * logic in downloadTemplates.
     */
    public static class SyncResult {
        List<MistTemplate> successTemplates;

        List<MistTemplate> failTemplates;

        boolean isTimeout;

        public SyncResult(List<MistTemplate> success, List<MistTemplate> fail, boolean isTimeout) {
            successTemplates = success;
            failTemplates = fail;
            this.isTimeout = isTimeout;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "successTemplates=" + successTemplates +
                    ", failTemplates=" + failTemplates +
                    ", isTimeout=" + isTimeout +
                    '}';
        }
    }

    /**
     * flatMap merges the download of each template, so downloads may overlap and finish in any
     * order. A successful emission appends the downloaded template to the success list, and an
     * error appends the requested template to the fail list.
     */
    private static Observable<SyncResult> downloadEach(List<MistTemplate> mistTemplates) {
        final List<MistTemplate> downloadSuccessList = new ArrayList<>();
        final List<MistTemplate> downloadFailList = new ArrayList<>();
        final SyncResult syncResult = new SyncResult(downloadSuccessList, downloadFailList, false);
        return Observable.fromIterable(mistTemplates)
                .flatMap(new Function<MistTemplate, ObservableSource<MistTemplate>>() {
                    @Override
                    public ObservableSource<MistTemplate> apply(@NonNull MistTemplate template) throws Exception {
                        return MistManager.getInstance().getTemplateLoader().download(template)
                                .doOnNext(new Consumer<MistTemplate>() {
                                    @Override
                                    public void accept(MistTemplate mistTemplate) throws Exception {
                                        Log.i("MistSyncUtils", "download single doOnNext thread is " + Thread.currentThread().getName());
                                        downloadSuccessList.add(mistTemplate);
                                    }
                                })
                                .doOnError(new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Log.i("MistSyncUtils", "download single doOnError thread is " + Thread.currentThread().getName());
                                        downloadFailList.add(template);
                                    }
                                });
                    }
                }).toList().flatMapObservable(new Function<List<MistTemplate>, ObservableSource<SyncResult>>() {
                    @Override
                    public ObservableSource<SyncResult> apply(@NonNull List<MistTemplate> mistTemplates) throws Exception {
                        // The collected list is ignored because toList only waits for completion,
                        // after which the shared syncResult holding both filled lists is emitted
                        // once.
                        return Observable.just(syncResult);
                    }
                });
    }
}
