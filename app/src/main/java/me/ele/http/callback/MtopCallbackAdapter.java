/*
 * Adapts MTOP request callbacks to a ResultCallback that is held only through a weak reference, so
 * a pending request does not keep the receiver reachable. Every override runs the superclass
 * handling first and then forwards the same event to the receiver if it still exists; success also
 * unwraps the output object's data.
 */
package me.ele.http.callback;

import java.lang.ref.WeakReference;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopCallbackAdapter<T> extends MtopManager.MtopCallback2 {

    /**
     * Once the receiver is garbage collected, later events still reach the superclass handling but
     * are dropped here without error.
     */
    protected WeakReference<ResultCallback<T>> callbackRef;

    public MtopCallbackAdapter(ResultCallback<T> callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
        super.onSuccess(i, mtopResponse, baseOutDo);

        if (callbackRef.get() == null) {
            return;
        }

        // A missing output object passes null to the receiver; because of erasure the cast to T is
        // unchecked, so a mismatched data type surfaces only where the receiver uses the result.
        T result = baseOutDo != null ? (T) baseOutDo.getData() : null;
        callbackRef.get().onSuccess(result);
    }

    @Override
    public void onFailed(int i, MtopResponse response) {
        super.onFailed(i, response);
        // Failure events pass the code and response through unchanged.
        if (callbackRef.get() != null) {
            callbackRef.get().onFailed(i, response);
        }
    }

    @Override
    public void networkError(int i, MtopResponse response) {
        super.networkError(i, response);
        if (callbackRef.get() != null) {
            callbackRef.get().networkError(i, response);
        }
    }

    @Override
    public void requestExpired(int i, MtopResponse response) {
        super.requestExpired(i, response);
        if (callbackRef.get() != null) {
            callbackRef.get().requestExpired(i, response);
        }
    }

    @Override
    public void sessionInvalid(int i, MtopResponse response) {
        super.sessionInvalid(i, response);
        if (callbackRef.get() != null) {
            callbackRef.get().sessionInvalid(i, response);
        }
    }

    @Override
    public void antiBrush(int i, MtopResponse response) {
        super.antiBrush(i, response);
        if (callbackRef.get() != null) {
            callbackRef.get().antiBrush(i, response);
        }
    }

    @Override
    public void apiLocked(int i, MtopResponse response) {
        super.apiLocked(i, response);
        if (callbackRef.get() != null) {
            callbackRef.get().apiLocked(i, response);
        }
    }

    @Override
    public void apiLockedAndRequestQueued(int i, MtopResponse response) {
        super.apiLockedAndRequestQueued(i, response);
        if (callbackRef.get() != null) {
            callbackRef.get().apiLockedAndRequestQueued(i, response);
        }
    }

}
