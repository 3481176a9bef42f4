/*
 * Downloads the resources listed in each push-config group as Mist templates and reports the
 * groups back through a PullResCallback. pullResources walks the groups one at a time, and
 * loadGroup downloads each group's resources one at a time, recording each outcome in a per-group
 * session. collectGroupResult then copies the session's success and failure lists into the group's
 * result. When every group is done the callback gets the filled groups with true; any error
 * instead hands back the original groups with false and the error.
 */
package me.ele.component.magex;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.ele.android.lmagex.repository.impl.tasks.AsyncDownloadTask;
import me.ele.android.lmagex.repository.impl.tasks.PullResTask;
import me.ele.android.lmagex.res.b.DownloadManager2;
import me.ele.android.lmagex.res.b.DownloadResult;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.component.mist.download2.MistTemplateDownloader;
import me.ele.component.mist.download2.MistTemplate;

public class PrepushConfigTask extends PullResTask {

    private static final String TAG = "OldMagexPullResTask";
    /**
     * Static, so every instance walks its groups' resource lists on this one thread.
     */
    private static final Scheduler downloadScheduler = new SingleScheduler(new RxThreadFactory("Magex-PULL-DOWNLOAD"));

    /**
     * Set while a pull runs and cleared when it succeeds or fails.
     */
    private Disposable pullDisposable;

    public PrepushConfigTask(String bizId) {
        super(bizId);
    }

    @Override
    protected void pullResources(final List<DownloadManager2.RemotePushConfig> groups, final PullResCallback callback) {
        // Disposing the older chain stops it from reaching its observer, so only the latest pull
        // calls back.
        if (pullDisposable != null && !pullDisposable.isDisposed()) {
            pullDisposable.dispose();
        }
        // concatMap waits for each group to finish before starting the next, and toList gathers
        // the same config objects in order; an empty groups list succeeds at once with an empty
        // list.
        pullDisposable = Observable.fromIterable(groups)
                .subscribeOn(Schedulers.newThread())
                .concatMap(new Function<DownloadManager2.RemotePushConfig, ObservableSource<DownloadManager2.RemotePushConfig>>() {
                    @Override
                    public ObservableSource<DownloadManager2.RemotePushConfig> apply(DownloadManager2.RemotePushConfig group) throws Exception {
                        return loadGroup(group);
                    }
                })
                .toList()
                .subscribeWith(new DisposableSingleObserver<List<DownloadManager2.RemotePushConfig>>() {
                    @Override
                    public void onSuccess(@NonNull List<DownloadManager2.RemotePushConfig> list) {
                        handleResult(list);
                    }

                    public void handleResult(@NonNull List<DownloadManager2.RemotePushConfig> list) {
                        pullDisposable = null;
                        callback.onComplete(list, true, null);
                    }

                    // One failing group ends the whole pull; results already written on earlier
                    // groups stay on those objects.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        pullDisposable = null;
                        callback.onComplete(groups, false, e);
                    }
                });
    }

    /**
     * A fresh session per group collects outcomes; the emitted resources are gathered into a list,
     * but the group's result is taken from the session. A null requests list makes fromIterable
     * throw inside the outer concatMap, which fails the whole pull.
     */
    private static ObservableSource<DownloadManager2.RemotePushConfig> loadGroup(final DownloadManager2.RemotePushConfig config) throws Exception {
        final AsyncDownloadTask.AsyncDownloadResult session = new AsyncDownloadTask.AsyncDownloadResult();
        return Observable.fromIterable(config.requests)
                .subscribeOn(RxJavaPlugins.onSingleScheduler(downloadScheduler))
                .concatMap(new Function<ResModel, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(ResModel resource) throws Exception {
                        return filterExisting(session, resource);
                    }
                })
                .toList()
                .flatMapObservable(new Function<List, ObservableSource<DownloadManager2.RemotePushConfig>>() {
                    @Override
                    public ObservableSource<DownloadManager2.RemotePushConfig> apply(List list) throws Exception {
                        return collectGroupResult(config, session, list);
                    }
                });
    }

    /**
     * Each subscription starts one download for resModel through ResourceSubscriber.
     */
    private static ObservableSource filterExisting(final AsyncDownloadTask.AsyncDownloadResult session, final ResModel resModel) throws Exception {
        return Observable.create(new ResourceSubscriber(session, resModel));
    }

    /**
     * Overwrites any earlier result on config and emits the same config object, so the outer list
     * holds the mutated inputs.
     */
    private static ObservableSource collectGroupResult(DownloadManager2.RemotePushConfig config, AsyncDownloadTask.AsyncDownloadResult session, List list) throws Exception {
        config.result = new DownloadResult();
        config.result.successList = session.getSuccessResList();
        config.result.failureList = session.getFailResList();
        return Observable.just(config);
    }

    /**
     * Copies name, md5, url and version; the type is always MIST.
     */
    private static MistTemplate toMistResource(ResModel resource) {
        MistTemplate resModel = new MistTemplate();
        resModel.name = resource.name;
        resModel.type = MistTemplate.TemplateType.MIST;
        resModel.md5 = resource.md5;
        resModel.url = resource.url;
        resModel.version = resource.version;
        return resModel;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * Turns one template download's listener callbacks into a stream: ready or error each record
     * the resource in the session and emit it, and onTemplateComplete ends the stream. concatMap
     * in loadGroup starts the next resource only after that completion, so a download that never
     * reports completion stalls its group and the pull.
     */
    public static class ResourceSubscriber implements ObservableOnSubscribe<ResModel> {
        private final ResModel resource;
        private final AsyncDownloadTask.AsyncDownloadResult session;

        public ResourceSubscriber(AsyncDownloadTask.AsyncDownloadResult session, ResModel resource) {
            this.resource = resource;
            this.session = session;
        }

        @Override
        public void subscribe(@NonNull final ObservableEmitter<ResModel> emitter) throws Exception {
            // A subscription already cancelled starts no download.
            if (emitter.isDisposed()) {
                return;
            }
            final MistTemplate resModel = toMistResource(resource);
            new MistTemplateDownloader().createDownloadObservable(resModel).subscribeOn(Schedulers.single())
                    .subscribe(new MistTemplateDownloader.DownloadObserver(new MistTemplateDownloader.DownloadListener2() {
                        @Override
                        public void onTemplateReady(MistTemplate template) {
                            // After cancellation the outcome is neither recorded nor emitted.
                            if (!emitter.isDisposed()) {
                                session.addSuccess(resource);
                                emitter.onNext(resource);
                            }
                        }

                        @Override
                        public void onTemplateError(MistTemplate template) {
                            if (!emitter.isDisposed()) {
                                session.addFailure(resource);
                                emitter.onNext(resource);
                            }
                        }

                        @Override
                        public void onTemplateComplete(MistTemplate mistResource) {
                            // Completion is what lets concatMap move on; RxJava's create emitter
                            // ignores it once disposed.
                            emitter.onComplete();
                        }
                    }, resModel));
        }
    }
}
