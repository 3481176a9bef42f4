/*
 * Turns the supplied data into a pop dialog item on an IO thread and prepares its mist templates
 * there, blocking the worker until the template render reports success or failure. The result then
 * moves to the main thread, where it is stored, reported through PopShowCallback and optionally
 * shown. The pop field, popShown and the StageTimer are shared between the worker step, the
 * main-thread handler and show(). setPageName and setAutoShow take effect only if called before
 * request(). When autoShow is false, the caller must call show() once the result has arrived.
 */
package me.ele.component.pops2.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.CountDownLatch;

import me.ele.base.looper.BackgroundHandler;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.magex.agent3.MistRealtimeRenderer;
import me.ele.component.mist.model.PageConfig2;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.pops2.util.PopsLogger;
import me.ele.component.pops2.core.PopShowListener;
import me.ele.component.pops2.core.Pops2DialogHelper;
import me.ele.component.pops2.core.PopsDialogItem;
import me.ele.component.pops2.helper.PopupResultFactory;
import me.ele.log.LogUtil2;
import me.ele.pops2.PopFilterConfig;
import me.ele.pops2.TempCache;

public class PopShowRequest implements PopupView {

    /**
     * On the main thread the calls run in this order: onPreShowPop (enabled pops only), then
     * onSuccess or onFailed, then the optional show, then onFinish. doCook runs earlier, on the IO
     * worker.
     */
    public interface PopShowCallback {
        PopsDialogItem doCook(PopsDialogItem item);

        void onPreShowPop(Context context, PopsDialogItem pop);

        void onSuccess();

        void onFailed();

        void onDowngrade();

        void onFinish(PopsDialogItem dialogItem);
    }

    public static final String TAG = "Pops2PopShowRequest";
    Context context;
    PopShowCallback callback;
    PopFilterConfig options;
    /**
     * When false, request() keeps this instance in TempCache under pageName, and nothing is
     * displayed until show() is called.
     */
    boolean autoShow = true;
    private PopsDialogItem pop = null;
    private String pageName = "";
    /**
     * Set once any result reaches the main thread, including a disabled pop, so it reports arrival
     * of a result rather than dialog visibility.
     */
    private boolean popShown = false;
    /**
     * Records the named stages started and ended in request() and show(); printTimeCost logs them.
     */
    StageTimer timer = null;
    PopEventListener listener = null;
    Object data = null;
    private String requestKey;

    public PopShowRequest(Context context, String key, Object data, PopFilterConfig options, PopShowCallback callback) {
        this.context = context;
        this.callback = callback;
        this.data = data;
        this.requestKey = key;
        this.options = options;
        timer = new StageTimer();
        // Default listener, replaced by setListener.
        listener = new SilentPopupListener();
    }

    @Override
    public boolean isShown() {
        return popShown;
    }

    @Override
    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public void setListener(PopEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void request() {
        // Caching needs both a non-empty pageName and autoShow turned off.
        if (!TextUtils.isEmpty(pageName) && !autoShow) {
            TempCache.getInstance().put(pageName, this);
        }
        timer.startStage("request");
        // just emits data once; map runs on the io scheduler and the observer runs on the main
        // thread.
        Observable.just(data)
                .observeOn(Schedulers.io())
                .map(new Function() {
                    @Override
                    public PopsDialogItem apply(@NonNull final Object source) throws Exception {
                        // The toString of the source is built inside the posted runnable, so it
                        // runs on the background handler rather than on this worker.
                        BackgroundHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                PopsLogger.logInfo(TAG, "data back\n" + (source != null ? source.toString() : "null"));
                            }
                        });
                        // buildPop returns null unless source is a PageModel2.
                        final PopsDialogItem pop = buildPop(requestKey, source);
                        if (callback != null) {
                            // The returned item is ignored, so doCook must change the passed item
                            // in place.
                            callback.doCook(pop);
                        }
                        timer.endStage("request");
                        if (listener != null) {
                            listener.onDismissed(pop.prefetch, pop);
                        }

                        timer.startStage("download");
                        // Only pops that are both enabled and primary download templates; any
                        // other pop goes straight to ending the download stage.
                        if (pop.isEnabled() && pop.isPrimary()) {
                            // Block this worker thread until the mist template download reports back
                            final CountDownLatch latch = new CountDownLatch(1);
                            PageConfig2 pageInfo = pop.pageProtocol.pageInfo;
                            // syncTimeout is multiplied by 1000, so a value of 3 gives 3000. A
                            // missing pageInfo, or any result of zero or less, falls back to the
                            // default timeout.
                            long timeout =  pageInfo != null ? pageInfo.syncTimeout * 1000: 0;
                            if (timeout <= 0) {
                                timeout = MistDialogUtil.getDefaultSyncTimeout();
                            }
                            MistRealtimeRenderer.renderRealtime(pop.items,
                                    timeout,
                                    new MistRealtimeRenderer.RenderCallback() {
                                        // Written by onTimeout and read back by the renderer
                                        // through isCancelled.
                                        boolean cancelled;

                                        @Override
                                        public void onSuccess() {
                                            PopsLogger.logInfo(TAG, "download mist>> success");
                                            if (listener != null) {
                                                listener.onPrepared(true, pop);
                                            }
                                            // Releases the worker blocked on the latch.
                                            latch.countDown();
                                        }

                                        @Override
                                        public void onFailure(String message) {
                                            PopsLogger.logInfo(TAG, "download mist>> failed:" + message);
                                            // A failed download keeps the pop enabled when valid
                                            // templates are already available and tags keySuffix.
                                            // Otherwise it disables the pop and sets keyPrefix,
                                            // which later routes the main thread to onFailed.
                                            if (PopupResultFactory.hasValidTemplates(pop.items)) {
                                                PopsLogger.logInfo(TAG, "download mist>> failed: try to load local template success, continue");
                                                pop.keySuffix = "download mist error, load local template success";
                                            } else {
                                                pop.enabled = false;
                                                pop.keyPrefix = "download_mist_failed";
                                            }
                                            if (listener != null) {
                                                listener.onPrepared(pop.enabled, pop);
                                            }
                                            // Both outcome callbacks count down; onTimeout does
                                            // not, so the worker waits for onSuccess or onFailure.
                                            latch.countDown();
                                        }

                                        @Override
                                        public boolean isCancelled() {
                                            return cancelled;
                                        }

                                        @Override
                                        public void onTimeout(boolean cancel) {
                                            cancelled = cancel;
                                        }
                                    });
                            try {
                                // If interrupted, the exception is printed and the pop is returned
                                // in whatever state the render left it.
                                latch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        timer.endStage("download");
                        return pop;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PopsDialogItem>() {
                    // Stores the pop so a later show() can use it, even when autoShow is false.
                    public void handleResult(PopsDialogItem pop) {
                        PopShowRequest.this.pop = pop;
                        LogUtil2.log("Pops2", TAG, Log.INFO,
                                requestKey + ":request back, pop:" + (PopShowRequest.this.pop != null ? PopShowRequest.this.pop.getKey() : 0));
                        popShown = true;
                        if (pop.isEnabled() && callback != null) {
                            callback.onPreShowPop(context, PopShowRequest.this.pop);
                        }
                        if (callback != null) {
                            if (pop.isEnabled()) {
                                callback.onSuccess();
                            } else {
                                // A disabled silent pop gets onDowngrade before onFailed; other
                                // disabled pops get only onFailed.
                                if (pop.isSilent()) {
                                    PopsLogger.logInfo(TAG, "pop downgrade");
                                    callback.onDowngrade();
                                }
                                callback.onFailed();
                            }
                        }
                        // With autoShow on, show() runs before onFinish, so listeners hear about
                        // the show attempt first.
                        if (autoShow) {
                            show();
                        }
                        if (callback != null) {
                            callback.onFinish(pop);
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(PopsDialogItem dialogItem) {
                        handleResult(dialogItem);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when anything in the map step throws. The pop field keeps its
                        // old value and show() is not called.
                        LogUtil2.logError2("Pops2", TAG, requestKey + ":request back, error, onError", e);
                        if (callback != null) {
                            callback.onFailed();
                            callback.onFinish(null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.log("Pops2", TAG, Log.INFO, requestKey + ":request back, onComplete");
                    }
                });
    }

    @Override
    public void show() {
        // An enabled pop is handed to Pops2DialogHelper. Completion is reported only when its
        // onShown fires, after the show stage ends.
        if (pop != null && pop.isEnabled()) {
            PopShowListener popShowListener = new PopShowListener() {
                @Override
                public void onShown() {
                    timer.endStage("show");
                    if (listener != null) {
                        listener.onShown(true, pop);
                        listener.onRequestCompleted(pop, timer);
                    }
                    printTimeCost();
                }
            };
            // The true argument and options are passed through unchanged to the helper.
            Pops2DialogHelper.showItemWithListener(context, pop, true, popShowListener, options);
        } else {
            // A disabled pop that was already shown reports a failed show before onRequestCompleted.
            if (pop != null && pop.shown) {
                if (listener != null) {
                    listener.onShown(false, pop);
                    listener.onRequestCompleted(pop, timer);
                }
                printTimeCost();
            } else {
                // A null pop, or a disabled one never marked shown, reports only
                // onRequestCompleted, with no onShown.
                if (listener != null)
                    listener.onRequestCompleted(pop, timer);
                printTimeCost();
            }
        }
    }

    /**
     * The from argument is the request key, which is passed on to PopupResultFactory.
     */
    private static PopsDialogItem buildPop(String from, Object data) {
        PopsDialogItem pop = null;
        if (data instanceof PageModel2) {
            pop = PopupResultFactory.fromPageProtocol(from, (PageModel2) data);
        } else {
            PopsLogger.logDebug(TAG, "data type not supported");
        }
        return pop;
    }

    /**
     * Logs the stage timings recorded for this request, keyed by requestKey and the current pop.
     */
    private void printTimeCost() {
        timer.logPopCost(TAG + ".printTimeCost", requestKey, pop);
    }
}
