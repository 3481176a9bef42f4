/*
 * Turns Mtop responses into success or failure results for a preload id and lets callers fetch
 * them. The build methods take the id's waiting listener through removeCallbackRef: if none is
 * registered the result is stored; if one is, it is handed over instead. fetchFromCache does the
 * reverse, returning a stored result at once or registering the callback so a later build reaches
 * it.
 */
package me.ele.wm.cache;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import me.ele.log.LogFacade;
import me.ele.wm.cache.result.ProcessorResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 *   The class "NetRequestProcessor" handles and processes the preloaded requests.
 *
 */
public abstract class NetRequestProcessor extends RequestProcessor<ProcessorResult> {

    private static final String TAG = "NetRequestProcessor";

    /**
     * The preload id comes from getPreloadId(intent), so subclasses that reject Intents cannot use
     * these overloads.
     */
    @Nullable
    protected ProcessorResult buildSuccessResult(int what, MtopResponse mtopResponse, BaseOutDo baseOutDo, Intent intent) {
        return buildSuccess(what, mtopResponse, baseOutDo, getPreloadId(intent));
    }

    @Nullable
    protected ProcessorResult buildFailureResult(int what, MtopResponse mtopResponse, Intent intent) {
        return buildFailure(what, mtopResponse, getPreloadId(intent));
    }

    /**
     *   This method builds a new SuccessResult instance, hands it to the listener if one is registered
     *   and stores it otherwise.
     */
    @NonNull
    protected ProcessorResult buildSuccess(int what, MtopResponse mtopResponse, BaseOutDo baseOutDo, int preloadId) {
        // Taking the reference removes it, so a listener receives at most one result per
        // registration.
        WeakReference<ResultCallback<ProcessorResult>> callbackRef = removeCallbackRef(preloadId);
        ProcessorResult.SuccessResult successResult = new ProcessorResult.SuccessResult(preloadId, what, mtopResponse, baseOutDo);

        if (callbackRef == null) {
            LogFacade.logMessage("wmFramework", TAG, Log.INFO,
                    String.format("preload success, result success, but no listener yet preloadId is %s", preloadId));
            storeResult(preloadId, successResult);
        } else {
            // If the listener has been garbage collected, the result is neither delivered nor
            // stored, only logged.
            ResultCallback<ProcessorResult> callback = callbackRef.get();
            if (callback != null) {
                LogFacade.logMessage("wmFramework", TAG, Log.INFO,
                        String.format("preload success, result success preloadId is %s", preloadId));
                callback.handleSuccess(successResult);
            } else {
                LogFacade.logMessage("wmFramework", TAG, Log.INFO,
                        String.format("callback is null, result success preloadId is %s", preloadId));
            }
        }
        return successResult;
    }

    /**
     *   This method builds a new FailureResult instance and store this instance if necessary.
     */
    @NonNull
    protected ProcessorResult buildFailure(int what, MtopResponse mtopResponse, int preloadId) {
        // Same routing as buildSuccess: stored when no listener is registered, handed over when
        // one is still reachable.
        WeakReference<ResultCallback<ProcessorResult>> callbackRef = removeCallbackRef(preloadId);
        ProcessorResult.FailureResult onErrorResult = new ProcessorResult.FailureResult(preloadId, what, mtopResponse);

        if (callbackRef == null) {
            LogFacade.logMessage("wmFramework", TAG, Log.INFO,
                    "preload success, result error, but no listener yet preloadId is " + preloadId);
            storeResult(preloadId, onErrorResult);
        } else {
            ResultCallback<ProcessorResult> callback = callbackRef.get();
            if (callback != null) {
                LogFacade.logMessage("wmFramework", TAG, Log.INFO,
                        String.format("preload success, result error, preloadId is %s", preloadId));
                callback.handleFailure(onErrorResult);
            } else {
                LogFacade.logMessage("wmFramework", TAG, Log.INFO,
                        String.format("callback is null, result error preloadId is %s", preloadId));
            }
        }
        return onErrorResult;
    }

    @Override
    public boolean fetchFromCacheByIntent(Intent intent, ResultCallback<ProcessorResult> callback) {
        // A null intent, a null callback or an intent isPreloadable rejects yields false without
        // registering anything.
        if (intent == null) return false;
        if (callback == null) return false;
        if (!isPreloadable(intent)) {
            return false;
        }
        int preloadId = getPreloadId(intent);
        return fetchFromCache(preloadId, callback);
    }

    /**
     *   This method handles fetching caches.
     *   @return true if a cached result was delivered, false if the callback was registered instead
     */
    @Override
    public boolean fetchFromCache(int preloadId, ResultCallback<ProcessorResult> callback) {
        // A null callback returns false before any lookup or registration.
        if (callback == null) return false;

        ProcessorResult result = getCachedResult(preloadId);

        if (result instanceof ProcessorResult.SuccessResult) {
            callback.handleSuccess((ProcessorResult.SuccessResult) result);
            LogFacade.logMessage("wmFramework", TAG, Log.INFO,
                    String.format("request response cache find success it. preloadId is %s", preloadId));
            return true;
        }

        if (result instanceof ProcessorResult.FailureResult) {
            callback.handleFailure((ProcessorResult.FailureResult) result);
            LogFacade.logMessage("wmFramework", TAG, Log.INFO,
                    String.format("request response cache find error it. preloadId is %s", preloadId));
            return true;
        }

        LogFacade.logMessage("wmFramework", TAG, Log.INFO,
                String.format("request response cache not find listen it. preloadId is %s", preloadId));

        // The callback waits for the next buildSuccess or buildFailure for this id, which will
        // call it directly.
        registerCallback(preloadId, callback);
        return false;
    }
}
