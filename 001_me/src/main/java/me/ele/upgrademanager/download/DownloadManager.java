/*
 * Lets only one download hold activeKey, the request's check code, at a time. start claims the key
 * by compare-and-set and builds an Rx pipeline. The pipeline first offers a cached file that
 * passes the request's verifier and otherwise falls back to RemoteSource.download. It subscribes a
 * subscriber that forwards progress, success and errors to the shared DownloadTracker. A request
 * with the same code only adds its listener; a request with another code cancels the current state
 * and loops to try again. When the pipeline completes or fails, the key returns to null and
 * currentState to IDLE, so start can claim it for the next request.
 */
package me.ele.upgrademanager.download;

import android.content.Context;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.upgrademanager.AppLog;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DownloadManager {


    //当前活动下载的校验码 用CAS来更新
    private final AtomicReference<String> activeKey = new AtomicReference<>(null);

    /**
     * The same Cache is passed into RemoteSource, so both read and write one download record.
     */
    private final Cache cache;
    private final RemoteSource source;
    private final DownloadTracker tracker = new DownloadTracker();

    /**
     * The state handed back by start; IDLE when nothing is running.
     */
    private DownloadState currentState =  DownloadState.IDLE;

    public DownloadManager(Context context) {
        cache = new Cache(context);
        source = new RemoteSource(context, cache);
    }

    public DownloadState start(final DownloadRequest2 request) {
        //我们需要看看上次的request的code是不是和现在这个request的code一样，存在部分可以重用的地方，其判断就靠这个code了~
        AppLog.log("start download, request: " + request);

        // Repeats until the key is claimed here or held by a request with the same code.
        while (true) {
            if (activeKey.compareAndSet(null, request.getCode())) {
                //说明当前没有任何正在活动的下载请求 这个时候可以去发起订阅了
                tracker.onStart();

                // createSubscriber registers the request's listener with the tracker before
                // subscribing.
                final Subscription downloadSubscription = prepareDownload(request).subscribe(createSubscriber(request.getListener()));

                // Wraps the active download so that cancelling it also resets currentState to
                // IDLE.
                DownloadState state = new DownloadState() {
                    //delegate代表了一个活动的下载
                    DownloadState delegate =  new ActiveDownload(request.isCallbackOnMainThread(), activeKey, tracker, downloadSubscription);

                    @Override
                    public boolean isCancelled() {
                        return delegate.isCancelled();
                    }

                    @Override
                    public void cancel() {
                        //取消一个下载，他的状态
                        delegate.cancel();
                        currentState = DownloadState.IDLE;
                    }
                };

                currentState = state;
                return state;

            } else if (request.getCode().equals(activeKey.get())) {
                //同一个code的下载正在进行 只需要挂上listener 继续通知进度
                tracker.addListener(request.getListener());
                // Returns the state created by the call that claimed the key, so both callers hold
                // the same object.
                return currentState;
            } else {//取消现有的下载，然后重新尝试开始另外一份下载
                currentState.cancel();
            }
        }
    }

    private Observable<DownloadResult> prepareDownload(final DownloadRequest2 request) {
        // defer makes cache.getFile run at subscription time, on the io thread, rather than when
        // the chain is built. source.download(request) is created here, but it is subscribed only
        // if the stream before it ends empty.
        return Observable.defer(new Func0<Observable<File>>() {
            @Override
            public Observable<File> call() {
                return Observable.just(cache.getFile());
            }
        }).filter(new Func1<File, Boolean>() {
            @Override
            public Boolean call(File local) {
                // A null result from getFile means there is no complete file; the empty stream
                // this leaves lets switchIfEmpty start the network download.
                return local != null;
            }
        }).flatMap(new Func1<File, Observable<DownloadResult>>() {
            @Override
            public Observable<DownloadResult> call(final File local) {
                // If verification fails, clear runs when the empty stream is subscribed, so the
                // bad file is deleted before the network download starts.
                if (request.getVerifier().verify(local, request.getCode())) {
                    //本地文件校验通过->》那就直接返回结果即可
                    return Observable.just(DownloadResult.fromFile(local));
                }

                //校验失败 证明文件不可用了 使用cache.clear() ---》于是本地缓存的文件也都删空了
                return Observable.<DownloadResult>empty().doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        cache.clear();
                    }
                });
            }
        }).switchIfEmpty(source.download(request))
                .subscribeOn(Schedulers.io())
                .compose(new Observable.Transformer<DownloadResult, DownloadResult>() {
                    @Override
                    public Observable<DownloadResult> call(Observable<DownloadResult> downloadResultObservable) {
                        //需要时在主线程里处理结果回调
                        if (request.isCallbackOnMainThread()) {
                            // Delivers results on the main thread, buffering up to 128 pending
                            // events.
                            downloadResultObservable = downloadResultObservable.observeOn(AndroidSchedulers.mainThread(), 128);
                        }
                        return downloadResultObservable;
                    }
                });
    }

    /**
     * 用于回调此次操作的状态的listener
     */
    private Subscriber<DownloadResult> createSubscriber(ProgressListener listener) {
        // Every listener goes to the one tracker, which fans each event out to all of them.
        tracker.addListener(listener);

        return new Subscriber<DownloadResult>() {
            @Override
            public void onCompleted() {//完成一次操作的回调
                finish();
            }

            @Override
            public void onError(Throwable e) {//出错回调
                tracker.onError(e);
                finish();
            }

            @Override
            public void onNext(DownloadResult downloadResult) {
                handleResult(downloadResult);
            }

            // tracker.onFinish runs before the key is released, so listeners are told before
            // another start can claim the key.
            private void finish() {
                tracker.onFinish();
                activeKey.set(null);//重置操作的当前的key
                currentState = DownloadState.IDLE;
            }

            void handleResult(DownloadResult downloadResult) {
                // Result types other than PROGRESS and SUCCESS are ignored.
                switch (downloadResult.getType()) {//状态有 progress/success
                    case PROGRESS:
                        tracker.onProgress(downloadResult.getProgress());
                        break;
                    case SUCCESS:
                        tracker.onSuccess(downloadResult.getResult());
                        break;
                }
            }
        };
    }

    public void clearCache() {
        cache.clear();
    }

    public File getFile() {
        return cache.getFile();
    }

    /**
     * True from a successful claim in start until finish resets the key.
     */
    public boolean isActive() {
        return activeKey.get() != null;
    }

    public String getCode() {
        return cache.getCode();
    }

}
