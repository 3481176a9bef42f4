/*
 * Downloads the resources of a list of remote push items as templates and reports the items back
 * through a pull callback. pullItems turns each item into a sequential stream over its resources,
 * and each resource is fetched by a ResDownloadSubscriber that records its outcome in an
 * AsyncDownloadResult shared by that item's resources. Items are processed one at a time, and
 * within an item the resources are also fetched one at a time on a single shared download thread.
 * Only one pull is tracked at a time: starting a new pull disposes the previous one, so its
 * callback is never invoked.
 */
package me.ele.component.magex;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.ele.android.lmagex.repository.impl.tasks.AsyncDownloader;
import me.ele.android.lmagex.repository.impl.tasks.PrePushPullTask;
import me.ele.android.lmagex.res.download.DownloadResponse;
import me.ele.android.lmagex.res.download.ResDownloader;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.download2.TemplateDownloader2;

public class PrepushTask extends PrePushPullTask {
    private static transient IpChange $ipChange;

    /**
     * Returned by getTag as this task's tag.
     */
    private static final String taskName = "OldMagexPullResTask";
    /**
     * Handle of the pull in flight. It is set when a pull starts, cleared by either terminal
     * callback, and disposed when a newer pull replaces it.
     */
    private Disposable pendingSubscription;

    /**
     * One single-threaded scheduler shared by every instance, so resource iteration from all pulls
     * runs on one thread named Magex-PULL-DOWNLOAD.
     */
    private static final Scheduler downloadScheduler = new SingleScheduler(new RxThreadFactory("Magex-PULL-DOWNLOAD"));

    public PrepushTask(String pageID) {
        super(pageID);
    }

    @Override
    protected void pullResources(final List<ResDownloader.RemotePushItem> items, final PullCallback callback) {
        IpChange change = $ipChange;
        // When support returns true for this method id, the call and its arguments are forwarded
        // to ipc$dispatch and the body below is skipped. The same guard opens every method in this
        // file.
        if (AndroidInstantRuntime.support(change, "53857")) {
            change.ipc$dispatch("53857", new Object[]{this, items, callback});
            return;
        }
        // Cancelling the older chain keeps an earlier pull from calling the callback after a newer
        // one has started.
        if (this.pendingSubscription != null && !this.pendingSubscription.isDisposed()) {
            this.pendingSubscription.dispose();
        }

        // concatMap subscribes to the next item only after the previous item's stream completes,
        // so items finish in input order. toList then gathers all of them into one list for a
        // single success callback.
        this.pendingSubscription = Observable.fromIterable(items)
                .subscribeOn(Schedulers.newThread())
                .concatMap(item -> pullItem(item))
                .toList()
                .subscribeWith(new DisposableSingleObserver<List<ResDownloader.RemotePushItem>>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(@NonNull List<ResDownloader.RemotePushItem> result) {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "55167")) {
                            change1.ipc$dispatch("55167", new Object[]{this, result});
                            return;
                        }
                        // The field is cleared before the callback runs. A pull started from
                        // inside the callback therefore finds no live subscription to dispose.
                        pendingSubscription = null;
                        callback.onPullFinished(result, true, null);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "55163")) {
                            change1.ipc$dispatch("55163", new Object[]{this, e});
                            return;
                        }
                        pendingSubscription = null;
                        // On failure the callback receives the original input list, not a partial
                        // result, together with the error.
                        callback.onPullFinished(items, false, e);
                    }
                });
    }

    // Downloads all resources of one item in sequence, then attaches the outcome to it.
    private static ObservableSource<ResDownloader.RemotePushItem> pullItem(ResDownloader.RemotePushItem item) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53882")) {
            return (ObservableSource) change.ipc$dispatch("53882", new Object[]{item});
        }

        // A new result holder is made for each item, so successes and failures from different
        // items are never mixed.
        AsyncDownloader.AsyncDownloadResult downloadResult = new AsyncDownloader.AsyncDownloadResult();

        // Each resource is emitted by its own subscriber, and the next resource starts only after
        // the previous one completes. When all are done, the item is rebuilt with its outcome in
        // attachResults.
        return Observable.fromIterable(item.items)
                .subscribeOn(RxJavaPlugins.onSingleScheduler(downloadScheduler))
                .concatMap(resource -> filterResource(downloadResult, resource))
                .toList()
                .flatMapObservable(results -> attachResults(item, downloadResult, results));
    }

    /**
     * Wraps a single resource download in an Observable. Nothing starts until concatMap subscribes
     * to it.
     */
    private static ObservableSource<ResModel> filterResource(AsyncDownloader.AsyncDownloadResult downloadCache, ResModel resource) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53890")) {
            return (ObservableSource) change.ipc$dispatch("53890", new Object[]{downloadCache, resource});
        }
        return Observable.create(new ResDownloadSubscriber(downloadCache, resource));
    }

    private static ObservableSource<ResDownloader.RemotePushItem> attachResults(
            ResDownloader.RemotePushItem remotePushItem, AsyncDownloader.AsyncDownloadResult downloadCache, List list) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53896")) {
            return (ObservableSource) change.ipc$dispatch("53896", new Object[]{remotePushItem, downloadCache, list});
        }

        // A fresh DownloadResponse replaces any earlier response on the item. Its item lists are
        // filled from the shared download result.
        remotePushItem.response = new DownloadResponse();
        remotePushItem.response.failedItems = downloadCache.getSuccessList();
        remotePushItem.response.successItems = downloadCache.getFailList();

        return Observable.just(remotePushItem);
    }

    /**
     * Emits a resource exactly once on either success or failure, so a failed download never
     * errors the chain. Completion comes separately from onFinished.
     */
    public static class ResDownloadSubscriber implements
            ObservableOnSubscribe<ResModel> {
        private static transient IpChange $ipChange;

        private final ResModel resource;
        private final AsyncDownloader.AsyncDownloadResult cache;

        public ResDownloadSubscriber(AsyncDownloader.AsyncDownloadResult downloadResult, ResModel resource) {
            this.resource = resource;
            this.cache = downloadResult;
        }

        @Override
        public void subscribe(@NonNull ObservableEmitter<ResModel> emitter) throws Exception {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "55175")) {
                change.ipc$dispatch("55175", new Object[]{this, emitter});
                return;
            }
            // If the chain is already cancelled, the download is never started.
            if (emitter.isDisposed()) {
                return;
            }

            // The resource is converted to a template request before it is handed to the
            // downloader.
            MistTemplate task = toMistTask(resource);

            TemplateDownloader2 downloader = new TemplateDownloader2();
            // The fetch runs on the global single scheduler. The listener callbacks then push
            // outcomes into the emitter created for this resource.
            downloader.fetchTemplate(task)
                    .subscribeOn(Schedulers.single())
                    .subscribe(new TemplateDownloader2.DownloadObserver(
                            new TemplateDownloader2.DownloadListener2() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void onTemplate(MistTemplate task) {
                                    IpChange change1 = $ipChange;
                                    if (AndroidInstantRuntime.support(change1, "53951")) {
                                        change1.ipc$dispatch("53951", new Object[]{this, task});
                                        return;
                                    }
                                    // Each check skips recording and emission once the downstream
                                    // is disposed, so cancelled pulls leave the cache unchanged.
                                    if (!emitter.isDisposed()) {
                                        cache.addSuccess(resource);
                                        emitter.onNext(resource);
                                    }
                                }

                                @Override
                                public void onFailure(MistTemplate task) {
                                    IpChange change1 = $ipChange;
                                    if (AndroidInstantRuntime.support(change1, "53934")) {
                                        change1.ipc$dispatch("53934", new Object[]{this, task});
                                        return;
                                    }
                                    // A failure is recorded in the cache but still emitted as a
                                    // normal value, so the remaining resources keep downloading.
                                    if (!emitter.isDisposed()) {
                                        cache.addFail(resource);
                                        emitter.onNext(resource);
                                    }
                                }

                                @Override
                                public void onFinished(MistTemplate task) {
                                    IpChange change1 = $ipChange;
                                    if (AndroidInstantRuntime.support(change1, "53923")) {
                                        change1.ipc$dispatch("53923", new Object[]{this, task});
                                        return;
                                    }
                                    // Completing the emitter is what lets concatMap move on to the
                                    // next resource. This completion is not guarded by the
                                    // disposed check.
                                    emitter.onComplete();
                                }
                            }, task));

        }
    }

    /**
     * Copies the name, md5, url and version fields one to one, and always marks the template type
     * as MIST regardless of the resource.
     */
    private static MistTemplate toMistTask(ResModel item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53849")) {
            return (MistTemplate) change.ipc$dispatch("53849", new Object[]{item});
        }
        MistTemplate task = new MistTemplate();
        task.name = item.name;
        task.type = MistTemplate.TemplateType.MIST;
        task.md5 = item.md5;
        task.url = item.url;
        task.version = item.version;
        return task;
    }


    @Override
    protected String getTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53874")) {
            return (String) change.ipc$dispatch("53874", new Object[]{this});
        }
        // Returns the fixed task name constant.
        return taskName;
    }
}
