/*
 * Adapts mtop request callbacks to a MtopResultListener held only weakly, so a pending request
 * does not keep the listener alive. Each callback first runs the superclass handling, then
 * forwards to the listener if it has not been collected, and otherwise returns silently. On
 * success the payload is taken from the response object's getData() and cast to the listener's
 * type.
 */
package me.ele.mtop.callback;

import java.lang.ref.WeakReference;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class WeakMtopCallback<T> extends MtopManager.MtopCallback2 {

    /**
     * Weak so the listener can be garbage collected while a request is pending; once it is
     * collected, each callback ends after the superclass call.
     */
    protected WeakReference<MtopResultListener<T>> listenerRef;

    public WeakMtopCallback(MtopResultListener<T> listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onSuccess(final int i, MtopResponse response, BaseOutDo baseOutDo) {
        super.onSuccess(i, response, baseOutDo);
        if (listenerRef.get() == null) {
            return;
        }

        T t = null;
        if (baseOutDo != null) {
            // The cast is unchecked because T is erased, so no type check happens here; a null
            // baseOutDo passes null to the listener.
            t = (T) baseOutDo.getData();
        }
        t = t == null ? null : t;
        listenerRef.get().onSuccess(t);
    }

    @Override
    public void onFailed(int i, MtopResponse response) {
        super.onFailed(i, response);
        if (listenerRef.get() == null) {
            return;
        }
        listenerRef.get().onFailed(i, response);

    }

    @Override
    public void networkError(int i, MtopResponse response) {
        super.networkError(i, response);
        if (listenerRef.get() == null) {
            return;
        }
        listenerRef.get().networkError(i, response);
    }

    @Override
    public void requestExpired(int i, MtopResponse response) {
        super.requestExpired(i, response);

        if (listenerRef.get() == null) {
            return;
        }
        listenerRef.get().requestExpired(i, response);
    }

    @Override
    public void sessionInvalid(int i, MtopResponse response) {
        super.sessionInvalid(i, response);

        if (listenerRef.get() == null) {
            return;
        }
        listenerRef.get().sessionInvalid(i, response);
    }

    @Override
    public void antiBrush(int i, MtopResponse response) {
        super.antiBrush(i, response);
        if (listenerRef.get() == null) {
            return;
        }
        listenerRef.get().antiBrush(i, response);
    }

    @Override
    public void apiLocked(int i, MtopResponse response) {
        super.apiLocked(i, response);
        if (listenerRef.get() == null) {
            return;
        }
        listenerRef.get().apiLocked(i, response);
    }

    @Override
    public void apiLockedAndRequestQueued(int i, MtopResponse response) {
        super.apiLockedAndRequestQueued(i, response);
        if (listenerRef.get() == null) {
            return;
        }
        listenerRef.get().apiLockedAndRequestQueued(i, response);
    }
}
