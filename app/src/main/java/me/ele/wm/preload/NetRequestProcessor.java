/*
 * Base for processors that preload network requests and hand the result to a holder, whether it
 * arrives before or after the holder asks. tryPreload resolves an intent to a preload id and calls
 * tryDeliverCached. That method delivers a stored result at once or registers the holder as
 * listener. When a response arrives, createSuccessResultById or createErrorResultById wraps it and
 * either passes it to the listener or stores it for a later tryDeliverCached.
 */
package me.ele.wm.preload;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import me.ele.log.LogUtil;
import me.ele.wm.request.result.RequestResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class NetRequestProcessor extends RequestProcessor<RequestResult> {

    private static final String TAG = "NetRequestProcessor";

    /**
     * Returns false for a null intent or holder, or for an intent the subclass does not preload;
     * otherwise it reports whether a result was delivered immediately.
     */
    @Override
    public boolean tryPreload(Intent intent, ProcessorHolder<RequestResult> holder) {
        if (intent == null) {
            return false;
        }
        if (holder == null) {
            return false;
        }
        if (!canPreload(intent)) {
            return false;
        }

        int preloadId = getPreloadId(intent);
        return tryDeliverCached(preloadId, holder);
    }

    /**
     * A stored result is taken and passed to the holder, returning true. Otherwise the holder
     * becomes the listener for the id and false means the result will arrive later through the
     * holder.
     */
    @Override
    public boolean tryDeliverCached(int preloadId, ProcessorHolder<RequestResult> holder) {
        if (holder == null) {
            return false;
        }

        RequestResult result = takeResult(preloadId);
        if (result instanceof RequestResult.DataResult) {
            holder.onSuccess((RequestResult.DataResult) result);
            LogUtil.log("wmFramework", TAG, 4, String.format("request response cache find success it. preloadId is %s", preloadId));
            return true;
        }
        if (result instanceof RequestResult.ErrorResult2) {
            holder.onFailure((RequestResult.ErrorResult2) result);
            LogUtil.log("wmFramework", TAG, 4, String.format("request response cache find error it. preloadId is %s", preloadId));
            return true;
        }
        LogUtil.log("wmFramework", TAG, 4, String.format("request response cache not find listen it. preloadId is %s", preloadId));
        addListener(preloadId, holder);
        return false;
    }

    /**
     * Intent-based wrappers that resolve the id through getPreloadId before building the result.
     */
    @Nullable
    protected RequestResult createSuccessResult(int statusCode, MtopResponse mtopResponse, BaseOutDo outDo, Intent intent) {
        int preloadId = getPreloadId(intent);
        return createSuccessResultById(statusCode, mtopResponse, outDo, preloadId);
    }

    @Nullable
    protected RequestResult createErrorResult(int statusCode, MtopResponse mtopResponse, Intent intent) {
        int preloadId = getPreloadId(intent);
        return createErrorResultById(statusCode, mtopResponse, preloadId);
    }

    /**
     * The listener is removed before the result is built, so each listener receives at most one
     * result. With no listener the result is stored; if the weak reference has been cleared, the
     * result is neither delivered nor stored here. The result is returned either way so subclasses
     * can apply further caching.
     */
    @NonNull
    protected RequestResult createSuccessResultById(int statusCode, MtopResponse mtopResponse, BaseOutDo outDo, int preloadId) {
        WeakReference<ProcessorHolder<RequestResult>> reference = removeListener(preloadId);
        RequestResult.DataResult result = new RequestResult.DataResult(preloadId, statusCode, mtopResponse, outDo);

        if (reference == null) {
            LogUtil.log("wmFramework", TAG, 4, String.format("preload success, result success, but no listener yet preloadId is %s", preloadId));
            putResult(preloadId, result);
        } else {
            ProcessorHolder<RequestResult> success = reference.get();
            if (success != null) {
                LogUtil.log("wmFramework", TAG, 4, String.format("preload success, result success preloadId is %s", preloadId));
                success.onSuccess(result);
            } else {
                LogUtil.log("wmFramework", TAG, 4, String.format("callback is null, result success preloadId is %s", preloadId));
            }
        }
        return result;
    }

    /**
     * Error counterpart of createSuccessResultById, with the same listener and storage rules.
     */
    @NonNull
    protected RequestResult createErrorResultById(int statusCode, MtopResponse mtopResponse, int preloadId) {
        WeakReference<ProcessorHolder<RequestResult>> reference = removeListener(preloadId);
        RequestResult.ErrorResult2 result = new RequestResult.ErrorResult2(preloadId, statusCode, mtopResponse);

        if (reference == null) {
            LogUtil.log("wmFramework", TAG, 4, "preload success, result error, but no listener yet preloadId is " + preloadId);
            putResult(preloadId, result);
        } else {
            ProcessorHolder<RequestResult> failure = reference.get();
            if (failure != null) {
                LogUtil.log("wmFramework", TAG, 4, String.format("preload success, result error, preloadId is %s", preloadId));
                failure.onFailure(result);
            } else {
                LogUtil.log("wmFramework", TAG, 4, String.format("callback is null, result error preloadId is %s", preloadId));
            }
        }
        return result;
    }

}
