/*
 * Downloads a batch of Mist templates on the IO scheduler and reports the outcome to monitoring.
 * syncTemplates wraps the list in one emission and hands it to downloadTemplates. It then applies
 * a timeout and an error fallback, and records success or failure before the SyncResult reaches
 * the subscriber. downloadTemplates starts one download per template through the shared template
 * loader. It collects successes and failures into two lists held by a SyncResult created up front,
 * and emits that object once every download has finished.
 */
package me.ele.component.magex.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.ele.base.log.Logger2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.queue.MistTemplate;
import me.ele.log.MonitorReporter;

public class MistSyncUtils {
    private static transient IpChange $ipChange;

    /**
     * Emits a SyncResult: the download result, or a timed-out result if the stream errors or
     * exceeds timeout milliseconds. Work starts only on subscription and runs on the io scheduler.
     */
    public static Observable<SyncResult> syncTemplates(final List<MistTemplate> templates, final long timeout) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47977")) {
            return (Observable) change.ipc$dispatch("47977", new Object[]{templates, timeout});
        }
        // Any error or timeout is turned into a result flagged as timed out
        return Observable.just(templates).flatMap(new Function() {
            private static transient IpChange $ipChange;

            public ObservableSource<SyncResult> downloadRemote (@NonNull List<MistTemplate> mistTemplates) throws Exception {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "47986")) {
                    return (ObservableSource) change1.ipc$dispatch("47986", new Object[]{this, mistTemplates});
                }
                Logger2.verbose(MistSyncUtils.TAG, "downloadRemoteTemplates thread is " + Thread.currentThread().getName());
                return MistSyncUtils.downloadTemplates(mistTemplates);
            }

            // This is the untyped Function entry point; it casts the emitted list and delegates.
            @Override
            public Object apply (@NonNull Object obj) throws Exception {
                return downloadRemote((List) obj);
            }
        }).timeout(timeout, TimeUnit.MILLISECONDS).onErrorReturnItem(new SyncResult(null, null, true)).doOnNext(new Consumer() {
            private static transient IpChange $ipChange;

            public void handleResult (SyncResult result) throws Exception {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "47945")) {
                    change1.ipc$dispatch("47945", new Object[]{this, result});
                    return;
                }
                Logger2.verbose(MistSyncUtils.TAG, "doOnNext thread is " + Thread.currentThread().getName());
                // Timed-out results carry null lists, so they are reported as code 501 with the
                // timeout value before any list is read.
                if (result.timeout) {
                    MonitorReporter.commitAlarmFail("mist", "realtimeRender", "501", "timeout," + timeout, null, null);
                    return;
                }
                List<MistTemplate> failed = result.failTemplates;
                List<MistTemplate> ok = result.successTemplates;
                // Success needs no failures and at least one downloaded template. Example: 3
                // downloaded and 0 failed reports success. 2 downloaded and 1 failed reports 503,
                // and so does an empty input list with 0 downloaded.
                if ((failed == null || failed.size() <= 0) && ok != null && ok.size() > 0) {
                    MonitorReporter.commitAlarmSuccess("mist", "realtimeRender", null, null);
                } else {
                    MonitorReporter.commitAlarmFail("mist", "realtimeRender", "503", "download failed", null, null);
                }
            }

            @Override
            public void accept (Object obj) throws Exception {
                handleResult((SyncResult) obj);
            }
        }).subscribeOn(Schedulers.io());
    }

    private static Observable<SyncResult> downloadTemplates(final List<MistTemplate> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47972")) {
            return (Observable) change.ipc$dispatch("47972", new Object[]{list});
        }
        // Both lists are captured by the callbacks below and by result, so the emitted object
        // holds every entry added during the downloads.
        final List<MistTemplate> ok = new ArrayList<>();
        final List<MistTemplate> failed = new ArrayList<>();
        // Created before any download starts; this same instance is emitted at the end.
        final SyncResult result = new SyncResult(ok, failed, false);
        // flatMap subscribes to every per-template download without waiting for earlier ones to
        // finish, so list entries may follow completion order rather than input order.
        return Observable.fromIterable(list).flatMap(new Function() {
            private static transient IpChange $ipChange;

            public ObservableSource<MistTemplate> downloadSingle (@NonNull final MistTemplate template) throws Exception {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "47907")) {
                    return (ObservableSource) change1.ipc$dispatch("47907", new Object[]{this, template});
                }
                return MistManager.getInstance().getTemplateLoader().download(template).doOnNext(new Consumer() {
                    private static transient IpChange $ipChange;

                    public void onTemplateDownloaded (MistTemplate downtemplate) throws Exception {
                        IpChange change2 = $ipChange;
                        if (AndroidInstantRuntime.support(change2, "47993")) {
                            change2.ipc$dispatch("47993", new Object[]{this, downtemplate});
                            return;
                        }
                        Logger2.verbose(MistSyncUtils.TAG, "download single doOnNext thread is " + Thread.currentThread().getName());
                        // Every item a download emits counts as a success.
                        ok.add(downtemplate);
                    }

                    @Override
                    public void accept (Object obj) throws Exception {
                        onTemplateDownloaded((MistTemplate) obj);
                    }
                }).doOnError(new Consumer() {
                    private static transient IpChange $ipChange;

                    public void onTemplateError (Throwable throwable) throws Exception {
                        IpChange change2 = $ipChange;
                        if (AndroidInstantRuntime.support(change2, "47963")) {
                            change2.ipc$dispatch("47963", new Object[]{this, throwable});
                            return;
                        }
                        Logger2.verbose(MistSyncUtils.TAG, "download single doOnError thread is " + Thread.currentThread().getName());
                        // Records the requested template, because the throwable carries no
                        // template. The error itself still continues downstream after this
                        // callback.
                        failed.add(template);
                    }

                    @Override
                    public void accept (Object obj) throws Exception {
                        onTemplateError((Throwable) obj);
                    }
                });
            }

            @Override
            public Object apply (@NonNull Object obj) throws Exception {
                return downloadSingle((MistTemplate) obj);
            }
        }).toList().flatMapObservable(new Function() {
            private static transient IpChange $ipChange;

            public ObservableSource<SyncResult> emitResult (@NonNull List<MistTemplate> mistTemplates) throws Exception {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "47926")) {
                    return (ObservableSource) change1.ipc$dispatch("47926", new Object[]{this, mistTemplates});
                }
                // toList waits for every download to finish. The collected list is ignored, and
                // the shared result, now holding both lists, is emitted instead.
                return Observable.just(result);
            }

            @Override
            public Object apply (@NonNull Object obj) throws Exception {
                return emitResult((List) obj);
            }
        });
    }

    private static final String TAG = "MistSyncUtils";

    /**
     * Outcome of one sync: the lists of downloaded and failed templates, or null lists with
     * timeout set when the stream failed or ran out of time. Its fields are package-private and
     * are read directly by the reporting step.
     */
    public static class SyncResult {
        private static transient IpChange $ipChange;
        List<MistTemplate> failTemplates;
        boolean timeout;
        List<MistTemplate> successTemplates;

        public SyncResult(List<MistTemplate> st, List<MistTemplate> f, boolean t) {
            this.successTemplates = st;
            this.failTemplates = f;
            this.timeout = t;
        }

        @Override
        public String toString() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "48003")) {
                return (String) change.ipc$dispatch("48003", new Object[]{this});
            }
            // The text form shows both collections and the timeout flag, for example
            // Result{successTemplates=[...], failTemplates=[], isTimeout=false}.
            StringBuilder sb = new StringBuilder();
            sb.append("Result{");
            sb.append("successTemplates=");
            sb.append(this.successTemplates);
            sb.append(", failTemplates=");
            sb.append(this.failTemplates);
            sb.append(", isTimeout=");
            sb.append(this.timeout);
            sb.append('}');
            return sb.toString();
        }
    }
}
