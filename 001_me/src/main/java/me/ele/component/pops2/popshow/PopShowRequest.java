/*
 * Runs one popup request from raw data to display. request() converts the data into a PopupItem on
 * the io scheduler and passes it to the callbacks' doCook. If the item is enabled and template
 * based, that background thread blocks on a latch until realtime rendering reports success or
 * failure. The item then moves to the main thread, where it is stored, the callbacks are notified,
 * and show() runs at once if autoShow is true; otherwise a later show() call uses the stored item.
 * A StageTimer records the request, download and show stages, and its summary is logged when
 * show() finishes.
 */
package me.ele.component.pops2.popshow;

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

import me.ele.base.looper.LooperHandler;
import me.ele.component.magex.transform.PageData;
import me.ele.component.magex.utils.MistRealtimeRenderer;
import me.ele.component.mist.model.PageConfig;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.pops2.g.PopResultConverter;
import me.ele.component.pops2.log.Pops2Log;
import me.ele.component.pops2.core.PopCallback;
import me.ele.component.pops2.core.Pops2Launcher;
import me.ele.component.pops2.core.PopupItem;
import me.ele.log.LogFacade;
import me.ele.pops2.PopConfig;
import me.ele.pops2.Pops2;

public class PopShowRequest implements PopShowControl {
    public static final String TAG = "Pops2PopShowRequest";

    private String popName;

    /**
     * When false, request() does not show the pop itself; a later show() call is needed, and the
     * request is put in the param store if a registry key is set.
     */
    boolean autoShow = true;
    /**
     * Written only in handleResult on the main thread, so it stays null until the request returns
     * and after an error.
     */
    private PopupItem popResult = null;
    private String registryKey = "";
    /**
     * Becomes true only on the onNext path; onError leaves it false.
     */
    private boolean requestDone = false;

    StageTimer timeTracker = null;
    PopStatusListener statusListener = null;
    Object data = null;

    PopConfig config;

    public PopShowRequest(Context context, String popName, Object data, PopConfig config, PopShowCallback callbacks) {
        this.context = context;
        this.callbacks = callbacks;
        this.data = data;
        this.popName = popName;
        this.config = config;
        timeTracker = new StageTimer();
        // Starts as a no-op listener, but setStatusListener may pass null, which is why every call
        // site checks for null.
        statusListener = new NoopCallback();
    }

    @Override
    public boolean isRequestDone() {
        return requestDone;
    }

    @Override
    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public void setStatusListener(PopStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void setRegistryKey(String registryKey) {
        this.registryKey = registryKey;
    }

    @Override
    public void request() {
        // Registration happens only for a non-empty key with autoShow off, so both setters must be
        // called before request() for this to take effect.
        if (!TextUtils.isEmpty(registryKey) && !autoShow) {
            Pops2.getParamStore().put(registryKey, this);
        }
        this.timeTracker.start("request");
        Observable.just(data)
                .observeOn(Schedulers.io())
                .map(new Function<Object, PopupItem>() {
                    @Override
                    public PopupItem apply(@NonNull Object objectResult) throws Exception {
                        // Posts the log line through LooperHandler instead of writing it directly
                        // from the io thread.
                        LooperHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Pops2Log.info(TAG, "data back\n" + (objectResult != null ? objectResult.toString() : "null"));
                            }
                        });
                        PopupItem result = buildPopResult(popName, objectResult);

                        if (callbacks != null) {
                            // The return value of doCook is ignored, so a callback must change the
                            // passed item in place; it runs on the io thread.
                            callbacks.doCook(result);
                        }

                        timeTracker.stop("request");

                        if (statusListener != null) {
                            statusListener.onPopPrepared(result.preloaded, result);
                        }

                        // The download stage is timed even when no template download happens, in
                        // which case it measures close to nothing.
                        timeTracker.start("download");
                        //download with mist if neccesary do download now
                        if (result.isEnabled() && result.isTemplateItem()) {
                            // Turns the asynchronous render callback into a blocking step, so
                            // map() returns only after onSuccess or onFailure has counted down
                            // once.
                            final CountDownLatch latch = new CountDownLatch(1);

                            PageConfig pageConfig = result.pageStructure.pageInfo;
                            long timeout = 0;
                            if (pageConfig != null) {
                                // syncTimeout is multiplied by 1000, so a value of 3 gives 3000; a
                                // missing pageInfo or a result of zero or less falls back to
                                // MistDialogUtil's timeout.
                                timeout = pageConfig.syncTimeout * 1000;
                            }
                            if (timeout <= 0) {
                                timeout = MistDialogUtil.getSyncTimeout();
                            }

                            MistRealtimeRenderer.renderRealtime(result.pages, timeout, new MistRealtimeRenderer.RenderCallback() {

                                // The renderer sets this flag, and isFinished reports it back to
                                // the renderer.
                                boolean timedOut = false;

                                @Override
                                public void setTimedOut(boolean timedOut) {
                                    this.timedOut = timedOut;
                                }

                                @Override
                                public boolean isFinished() {
                                    return timedOut;
                                }

                                @Override
                                public void onSuccess() {
                                    Pops2Log.info(TAG, "download mist>> success");
                                    if (statusListener != null) {
                                        statusListener.onDownloadResult(true, result);
                                    }
                                    latch.countDown();
                                }

                                @Override
                                public void onFailure(String message) {
                                    Pops2Log.info(TAG, "download mist>> failed:" + message);
                                    //check if try to load local blocks
                                    boolean LocalBlocksAreReady = PopResultConverter.areBlocksReady(result.pages);
                                    if (LocalBlocksAreReady) {
                                        Pops2Log.info(TAG, "download mist>> failed: try to load local template success, continue");
                                        result.pageName = "download mist error, load local template success";
                                    } else {
                                        result.enabled = false;
                                        result.dialogTag = "download_mist_failed";
                                    }
                                    if (statusListener != null) {
                                        statusListener.onDownloadResult(result.enabled, result);
                                    }
                                    latch.countDown();
                                }
                            });

                            try {
                                // Waits with no time limit and relies on the renderer calling one
                                // of the two callbacks; if the wait is interrupted, the trace is
                                // printed and the item is returned as it stands.
                                latch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        timeTracker.stop("download");

                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PopupItem>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(PopupItem phenixResult) {
                        handleResult(phenixResult);
                    }

                    public void handleResult(PopupItem result) {
                        popResult = result;
                        LogFacade.logMessage("Pops2", TAG, Log.INFO, popName + ":request back, pop:" + (popResult != null ? popResult.getCacheKey() : 0));
                        // Set before any callback runs, so callbacks already see isRequestDone()
                        // as true.
                        requestDone = true;

                        // onPreShowPop runs only for an enabled item, and before both onSuccess
                        // and the automatic show.
                        if (result.isEnabled() && callbacks != null) {
                            //some operations that have to be done before pop showing, if pop will be shown
                            callbacks.onPreShowPop(context, popResult);
                        }

                        if (callbacks != null) {
                            if (result.isEnabled()) {
                                callbacks.onSuccess();
                            } else {
                                // A disabled item that is dismissed gets onDowngrade followed by
                                // onFailed; any other disabled item gets only onFailed.
                                if (result.isDismissed()) {
                                    Pops2Log.info(TAG, "pop downgrade");
                                    callbacks.onDowngrade();
                                }
                                callbacks.onFailed();
                            }
                        }

                        // The automatic show comes after onSuccess or onFailed but before
                        // onFinish, so onFinish sees the request after its show attempt.
                        if (autoShow) {
                            show();
                        }

                        if (callbacks != null) {
                            callbacks.onFinish(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, popResult is not set and requestDone stays false; callbacks
                        // get onFailed and then onFinish with null.
                        LogFacade.logError("Pops2", TAG, popName + ":request back, error, onError", e);

                        if (callbacks != null) {
                            callbacks.onFailed();
                            callbacks.onFinish(null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogFacade.logMessage("Pops2", TAG, Log.INFO, popName + ":request back, onComplete");
                    }
                });
    }

    @Override
    public void show() {

        // There are three outcomes. An enabled item is launched and reported as shown when it
        // appears. A dismissOnTouch item is reported as not shown. Anything else, including a null
        // result, reports only completion.
        if (popResult != null && popResult.isEnabled()) {
            PopCallback callbackWithStatus = new PopCallback() {
                @Override
                public void onShow() {
                    timeTracker.stop("show");
                    if (statusListener != null) {
                        statusListener.onPopShown(true, popResult);
                        statusListener.onPopComplete(popResult, timeTracker);
                    }
                    printTimeCost();
                }
            };
            // The listener and the time log are reached only through onShow, so they fire only
            // once the launcher actually shows the pop.
            Pops2Launcher.showPopupWithListener(context, popResult, true, callbackWithStatus, config);
        }
        //pop do dismiss
        else if (popResult != null && popResult.dismissOnTouch) {
            if (statusListener != null) {
                statusListener.onPopShown(false, popResult);
                statusListener.onPopComplete(popResult, timeTracker);
            }
            printTimeCost();
        } else {
            if (statusListener != null) {
                statusListener.onPopComplete(popResult, timeTracker);
            }
            printTimeCost();
        }

    }

    /**
     * Only PageData is converted; any other type, including null, is logged as an error and yields
     * null.
     */
    private static PopupItem buildPopResult(String popName, Object data) {
        PopupItem result = null;
        if (data instanceof PageData) {
            result = PopResultConverter.toPopupResult(popName, (PageData) data);
        } else {
            Pops2Log.error(TAG, "data type not supported", null);
        }

        return result;
    }

    Context context;
    PopShowCallback callbacks;

    /**
     * Call order on success is doCook in the background, then onPreShowPop if enabled, then
     * onSuccess, or onDowngrade and onFailed, then onFinish, all on the main thread after doCook.
     */
    public interface PopShowCallback {
        //execute in background thread
        public PopupItem doCook(PopupItem item);

        public void onPreShowPop(Context context, PopupItem popupItem);

        public void onSuccess();

        public void onFailed();

        public void onFinish(PopupItem popupItem);

        public void onDowngrade();
    }


    /**
     * Logs the StageTimer stages together with the pop name and the result, which may be null.
     */
    private void printTimeCost() {
        timeTracker.logSummary("Pops2PopShowRequest.printTimeCost", popName, popResult);
    }
}
