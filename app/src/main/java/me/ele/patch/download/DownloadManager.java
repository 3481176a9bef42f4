/*
 * Coordinates one download at a time, keyed by the request's verify code held in an
 * AtomicReference. A request with the same code joins the running download by adding its listener,
 * while a different code cancels the current download first. Each download first asks Cache for a
 * finished file and verifies it, and downloads through DownloadFactory only when none passes.
 * Messages go to the shared CompositeDownloadCallback, and completion or error resets the
 * reference, the listeners and the current Cancellable.
 */
package me.ele.patch.download;

import android.content.Context;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * {@link Observable.Transformer} 用来做一些通用性的处理
 * {@link DownloadFactory} 做专用的处理
 */
class DownloadManager {

    /**
     * Verify code of the download in progress, or null when idle; a compareAndSet from null is
     * what claims it.
     */
    private final AtomicReference<String> reference = new AtomicReference<>(null);
    private final CompositeDownloadCallback listeners = new CompositeDownloadCallback();

    private final Cache cache;
    private final DownloadFactory downloadFactory;

    // 初始化为空对象
    private Cancellable cancellable = Cancellable.NONE;

    public DownloadManager(Context context) {
        cache = new Cache(context);
        downloadFactory = new DownloadFactory(context, cache);
    }

    /**
     * 当当前是正在下载（包括下载成功的文件尚未被清除）
     * 1. 一样下载，更新进度回调
     * 2. 正在下载的是非当前下载，则cancel，然后重新下载
     * 3. 下载失败，由reference的判断相当于没有此前对比，直接从头开始下载
     * 4. 下载成功，cache有记录，先校验，如果失败则清除缓存，然后重新下载，如果成功直接返回该Observable
     * <p>
     * 当前是空闲的 -> 下载或者清除
     */
    public Cancellable handleDownload(final DownloadRequest request) {
        // Spins until the reference is null and the claim succeeds. Each failed pass either joins
        // a matching download or cancels the current one and tries again.
        while (!reference.compareAndSet(null, request.verifyCode())) {
            // 表示当前已经在里面了
            if (request.verifyCode().equals(reference.get())) {
                // All good，add a new listener on the current cancellable
                listeners.addListener(request.listener());
                return cancellable;
            } else {// 当前下载不是是要下载的东西，所以先cancel掉
                cancellable.cancel();
            }
        }
        // Opened before subscribing so that subscriber() can register this request's listener.
        listeners.open();
        final Subscription subscription = createObservable(request).subscribe(subscriber(request.listener()));
        // 等待前面进度订阅之后，我们才进行赋值（特别是对于文件已经存在的情况）
        cancellable = new Cancellable() {

            Cancellable inner = new RealCancellable(request.isMain(), reference, listeners, subscription);

            @Override
            public boolean isCancelled() {
                return inner.isCancelled();
            }

            @Override
            public void cancel() {
                // Resets the field before cancelling so that later callers are not handed this
                // cancelled handle.
                cancellable = Cancellable.NONE;
                inner.cancel();
            }
        };
        return cancellable;
    }

    /**
     * 创建heavy和动态的Observable
     */
    private Observable<DownloadMessage> createObservable(final DownloadRequest request) {
        // defer reads the cache at subscription time rather than when the Observable is built.
        return Observable.defer(new Func0<Observable<File>>() {
            @Override
            public Observable<File> call() {
                return Observable.just(cache.getDownloadedFile());
            }
        }).filter(new Func1<File, Boolean>() {
            @Override
            public Boolean call(File file) {
                return file != null;
            }
        }).flatMap(new Func1<File, Observable<DownloadMessage>>() {
            @Override
            public Observable<DownloadMessage> call(File file) {
                // A cached file that passes verification is emitted as success with no download. A
                // failed check clears the cache when the empty Observable is subscribed, and
                // switchIfEmpty then downloads again; a null file reaches that download through
                // the filter.
                return request.handler().verify(file, request.verifyCode())
                        ? Observable.just(DownloadMessage.success(file))
                        : Observable.<DownloadMessage>empty().doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        cache.clear();
                    }
                });
            }
             // 如果没有下载过就去下载啊
        }).switchIfEmpty(downloadFactory.call(request)).subscribeOn(Schedulers.io())
                // 仅仅针对request和callback是在main线程的
                .compose(new Observable.Transformer<DownloadMessage, DownloadMessage>() {
                    @Override
                    public Observable<DownloadMessage> call(Observable<DownloadMessage> downloadMessageObservable) {
                        // Only requests marked main move delivery to the Android main thread,
                        // buffering up to 128 messages.
                        return request.isMain() ? downloadMessageObservable.observeOn(AndroidSchedulers.mainThread(), 128) : downloadMessageObservable;
                    }
                });
    }

    /**
     * Registers the caller's listener and returns a subscriber that forwards progress and success
     * to every registered listener.
     */
    private Subscriber<DownloadMessage> subscriber(DownloadCallback callback) {
        listeners.addListener(callback);
        return new Subscriber<DownloadMessage>() {
            @Override
            public void onCompleted() {
                clearState();
            }

            // Resets the shared state so that the next handleDownload call can claim the
            // reference.
            private void clearState() {
                listeners.clear();// 注意最后清除，保证问题可见化
                reference.set(null);
                cancellable = Cancellable.NONE;
            }

            @Override
            public void onError(Throwable e) {
                // Failure is reported before the listeners are cleared, so all current listeners
                // receive it.
                listeners.onFailure(e);
                clearState();
            }

            @Override
            public void onNext(DownloadMessage message) {
                switch (message.messageType()) {
                    case PROGRESS:
                        listeners.onProgressChanged(message.progress());
                        break;
                    case SUCCESS:
                        listeners.onSuccess(message.file());
                        break;
                }
            }
        };
    }

    public void clearCache() {
        cache.clear();
    }

    public File getDownloadedFile() {
        return cache.getDownloadedFile();
    }

    public boolean isDownloading() {
        return reference.get() != null;
    }

    /**
     * Returns the code stored in the cache, which remains after a download has finished.
     */
    public String getVarifyCode() {
        return cache.getCode();
    }

}
