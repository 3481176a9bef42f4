/*
 * Turns MTOP responses into ApiSuccess or ApiFailure results keyed by a request id. Each result
 * goes to a callback already waiting for that id, or into the inherited result store for later
 * pickup. fetchPreloaded is the pickup side: it takes a stored result if one is present, otherwise
 * it registers the callback so the next result built for that id goes to it. The Intent overloads
 * resolve the id with the subclass's getRequestId before delegating.
 */
package me.ele.wm.request;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.log.LogFacade;
import me.ele.wm.request.result.ApiResult;
import me.ele.wm.request.result.ApiResult.ApiFailure;
import me.ele.wm.request.result.ApiResult.ApiSuccess;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class NetRequestProcessor extends AbsRequestProcessor<ApiResult> {

    /**
     * Same instant-run dispatch as in the other processors: a supported id forwards the call to
     * ipc$dispatch and skips the body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "NetRequestProcessor";

    static {
        ReportUtil.addClassCallTime(-158218999);
    }

    /**
     * Resolves the id through getRequestId, then builds and routes the result as the int overload
     * does.
     */
    @Nullable
    protected ApiResult buildSuccessResult(int code, MtopResponse response, BaseOutDo baseOutDo, Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43003")) {
            return (ApiResult) change.ipc$dispatch("43003", new Object[]{this, Integer.valueOf(code), response, baseOutDo, intent});
        }
        return buildSuccessResult(code, response, baseOutDo, getRequestId(intent));
    }

    /**
     * Error counterpart of the Intent overload above.
     */
    @Nullable
    protected ApiResult buildErrorResult(int code, MtopResponse response, Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42949")) {
            return (ApiResult) change.ipc$dispatch("42949", new Object[]{this, Integer.valueOf(code), response, intent});
        }
        return buildErrorResult(code, response, getRequestId(intent));
    }

    /**
     * Routing depends on the weak callback reference removed for id. If none is registered, the
     * result is stored via putResult and that call's return value is returned. If it is registered
     * and still reachable, onSuccess is called and the new ApiSuccess is returned. If it is
     * registered but already collected, the result is neither delivered nor stored; it is only
     * logged and returned.
     */
    @Nullable
    protected ApiResult buildSuccessResult(int code, MtopResponse response, BaseOutDo baseOutDo, int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43011")) {
            return (ApiResult) change.ipc$dispatch("43011", new Object[]{this, Integer.valueOf(code), response, baseOutDo, Integer.valueOf(id)});
        }
        WeakReference<RequestCallback2<ApiResult>> callbackRef = removeCallbackRef(id);
        ApiSuccess success = new ApiSuccess(id, code, response, baseOutDo);
        if (callbackRef == null) {
            LogFacade.logLong("wmFramework", TAG, 4, String.format
                    ("preload " + "success, " + "result success, but " + "no listener yet preloadId is %s", Integer.valueOf(id)));
            return putResult(id, success);
        }
        RequestCallback2<ApiResult> callback = callbackRef.get();
        if (callback != null) {
            LogFacade.logLong("wmFramework", TAG, 4, String.format("preload success, result success preloadId is %s", Integer
                    .valueOf(id)));
            callback.onSuccess(success);
        } else {
            LogFacade.logLong("wmFramework", TAG, 4, String.format("callback is null, result success preloadId is %s", Integer
                    .valueOf(id)));
        }
        return success;
    }

    /**
     * Same three-way routing as the success builder, producing an ApiFailure with the id, code and
     * response.
     */
    @Nullable
    protected ApiResult buildErrorResult(int code, MtopResponse response, int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42960")) {
            return (ApiResult) change.ipc$dispatch("42960", new Object[]{this, Integer.valueOf(code), response, Integer.valueOf(id)});
        }
        WeakReference<RequestCallback2<ApiResult>> callbackRef = removeCallbackRef(id);
        ApiFailure failure = new ApiFailure(id, code, response);
        if (callbackRef == null) {
            LogFacade.logLong("wmFramework", TAG, 4, "preload " + "success, result error" + ", but no listener yet " + "preloadId is " + id);
            return putResult(id, failure);
        }
        RequestCallback2<ApiResult> callback = callbackRef.get();
        if (callback != null) {
            LogFacade.logLong("wmFramework", TAG, 4, String.format("preload success, result error, preloadId is %s", Integer.valueOf(id)));
            callback.onFailure(failure);
        } else {
            LogFacade.logLong("wmFramework", TAG, 4, String.format
                    ("callback is null, result error preloadId is %s", Integer.valueOf(id)));
        }
        return failure;
    }

    /**
     * Returns false without registering anything when intent or callback is null or the intent has
     * no request id; otherwise it delegates to the id overload.
     */
    @Override // me.ele.wm.request.AbsRequestProcessor
    public boolean fetchPreloaded(Intent intent, RequestCallback2<ApiResult> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42967")) {
            return ((Boolean) change.ipc$dispatch("42967", new Object[]{this, intent, callback})).booleanValue();
        } else if (intent == null) {
            return false;
        } else {
            if (callback == null) {
                return false;
            }
            if (!hasRequestId(intent)) {
                return false;
            }
            return fetchPreloaded(getRequestId(intent), callback);
        }
    }

    /**
     * Returns true only when a stored result was delivered synchronously. False means either a
     * null callback, which is ignored, or a callback that is now registered for preloadId.
     * Example: a result for id 3 built with no listener is stored; fetchPreloaded(3, cb) removes
     * it, calls cb.onSuccess and returns true. A second fetchPreloaded(3, cb) finds nothing and
     * registers cb.
     */
    @Override // me.ele.wm.request.AbsRequestProcessor
    public boolean fetchPreloaded(int preloadId, RequestCallback2<ApiResult> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42994")) {
            return ((Boolean) change.ipc$dispatch("42994", new Object[]{this, Integer.valueOf(preloadId), callback})).booleanValue();
        } else if (callback == null) {
            return false;
        } else {
            ApiResult result = removeResult(preloadId);
            if (result instanceof ApiSuccess) {
                callback.onSuccess((ApiSuccess) result);
                LogFacade.logLong("wmFramework", TAG, 4, String.format("request response cache find success it. preloadId is %s", Integer.valueOf(preloadId)));
                return true;
            } else if (result instanceof ApiFailure) {
                callback.onFailure((ApiFailure) result);
                LogFacade.logLong("wmFramework", TAG, 4, String.format("request response cache find error it. preloadId is %s", Integer.valueOf(preloadId)));
                return true;
            } else {
                LogFacade.logLong("wmFramework", TAG, 4, String.format("request response cache not find listen it. preloadId is %s", Integer.valueOf(preloadId)));
                // Registrations come back from the base class as a WeakReference, and a cleared
                // one drops the result, so the caller must keep callback reachable until it fires.
                putCallback(preloadId, callback);
                return false;
            }
        }
    }
}
