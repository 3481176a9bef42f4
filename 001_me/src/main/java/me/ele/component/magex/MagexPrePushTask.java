/*
 * Downloads pushed template resources, one pull item after another, and attaches each item's
 * success and failure lists before reporting back. pull walks the items on a new thread. pullBiz
 * turns each item's resources into a chain on a shared single-thread scheduler. Each resource
 * becomes a PullSubscriber that converts it with toMistTask and downloads it through
 * MistDownloader. The outcome is recorded in a result object shared by that item's resources.
 * buildResult then copies the recorded lists into the item's response, and the whole list goes to
 * the callback.
 */
package me.ele.component.magex;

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

import me.ele.android.lmagex.repository.impl.tasks.AsyncDownloadTask;
import me.ele.android.lmagex.repository.impl.tasks.PullResTask;
import me.ele.android.lmagex.res.download.DownloadResponse;
import me.ele.android.lmagex.res.download.ResDownloader;
import me.ele.android.lmagex.res.ResModel;
import me.ele.component.mist.queue.MistDownloader;
import me.ele.component.mist.queue.MistTemplate;

/**
 * magex 预拉取资源，老方案
 */
public class MagexPrePushTask extends PullResTask {

    private static final String TAG = "OldMagexPullResTask";
    /**
     * Static, so every instance runs its per-resource chains on the same single thread.
     */
    private static final Scheduler pullScheduler = new SingleScheduler(new RxThreadFactory("Magex-PULL-DOWNLOAD"));

    private Disposable pullDisposable;

    public MagexPrePushTask(String configKey) {
        super(configKey);
    }

    @Override
    protected void pull(List<ResDownloader.RemotePushItem> items, final PullCallback callback) {
        // A running pull is cancelled first, so each instance has at most one pull in flight; the
        // field is reset to null when a run ends.
        if (!(pullDisposable == null || pullDisposable.isDisposed())) {
            pullDisposable.dispose();
        }
        // concatMap waits for one item's chain to complete before starting the next, so items are
        // processed in order.
        pullDisposable = Observable.fromIterable(items)
                .subscribeOn(Schedulers.newThread())
                .concatMap(item -> pullBiz(item))
                .toList()
                .subscribeWith(new DisposableSingleObserver() {
                    @Override
                    public void onSuccess(@NonNull Object o) {
                        handleResult((List) o);
                    }

                    // Receives the items that buildResult has already filled with responses and
                    // reports them as a success.
                    public void handleResult(@NonNull List<ResDownloader.RemotePushItem> list) {
                        pullDisposable = null;
                        callback.onResult(list, true, null);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        pullDisposable = null;
                        // On error the original input items are reported, together with the
                        // exception, and marked as not successful.
                        callback.onResult(items, false, e);
                    }
                });
    }

    /**
     * ob属于SingleScheduler中执行
     */
    private static ObservableSource pullBiz(ResDownloader.RemotePushItem item) throws Exception {
        // One result per item collects the successes and failures of all of that item's resources.
        AsyncDownloadTask.AsyncDownloadResult result = new AsyncDownloadTask.AsyncDownloadResult();
        return Observable.fromIterable(item.items)
                .subscribeOn(RxJavaPlugins.onSingleScheduler(pullScheduler))
                .concatMap(resModel -> filterExisting(result, resModel)).toList()
                .flatMapObservable(list -> buildResult(item, result, list));
    }

    private static ObservableSource filterExisting(AsyncDownloadTask.AsyncDownloadResult result, ResModel resModel) throws Exception {
        return Observable.create(new PullSubscriber(result, resModel));
    }

    private static ObservableSource buildResult(ResDownloader.RemotePushItem item, AsyncDownloadTask.AsyncDownloadResult result, List list) throws Exception {
        // Runs once every resource has been handled. Any previous response is replaced, and the
        // lists come from the shared result rather than from the collected list.
        item.response = new DownloadResponse();
        item.response.successList = result.getSuccessResList();
        item.response.failList = result.getFailResList();
        return Observable.just(item);
    }

    /**
     * Copies name, md5, url and version, and always marks the template as a MIST template.
     */
    private static MistTemplate toMistTask(ResModel resModel) {
        MistTemplate template = new MistTemplate();
        template.name = resModel.name;
        template.type = MistTemplate.TemplateType.MIST;
        template.md5 = resModel.md5;
        template.url = resModel.url;
        template.version = resModel.version;
        return template;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * Bridges MistDownloader's listener callbacks into an emitter. A failed download is recorded
     * and emitted like a success, so one failure does not end the chain.
     */
    public static class PullSubscriber implements ObservableOnSubscribe<ResModel> {
        private final AsyncDownloadTask.AsyncDownloadResult taskState;
        private final ResModel resource;

        public PullSubscriber(AsyncDownloadTask.AsyncDownloadResult taskState, ResModel resource) {
            this.resource = resource;
            this.taskState = taskState;
        }

        @Override
        public void subscribe(@NonNull final ObservableEmitter<ResModel> emitter) throws Exception {
            // Skips starting a download when the chain was disposed before subscription.
            if (emitter.isDisposed()) {
                return;
            }

            MistTemplate mistTemplate = toMistTask(resource);
            new MistDownloader()
                    .createDownloadObservable(mistTemplate)
                    .subscribeOn(Schedulers.single())
                    .subscribe(new MistDownloader.DownloadObserver(new MistDownloader.DownloadListener2() {
                        @Override
                        public void onSuccess(MistTemplate data2) {

                            // After disposal the outcome is no longer recorded or emitted.
                            if (!emitter.isDisposed()) {
                                taskState.addSuccess(resource);
                                emitter.onNext(resource);
                            }
                        }

                        @Override
                        public void onError2(MistTemplate errorData) {
                            if (!emitter.isDisposed()) {
                                taskState.addFail(resource);
                                emitter.onNext(resource);
                            }
                        }

                        @Override
                        public void onFinish(MistTemplate data) {
                            // Completion signals concatMap to move on to the next resource.
                            emitter.onComplete();
                        }
                    }, mistTemplate));
        }
    }

}
