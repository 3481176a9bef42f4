/*
 * Narrows the MtopManager result callback to two outcomes for subclasses: onSuccess forwards to
 * handleSuccess, while each of the seven other overridden outcomes (onFailed, networkError,
 * requestExpired, sessionInvalid, antiBrush, apiLocked, apiLockedAndRequestQueued) forwards to
 * handleFailure with the same id and response. Every override follows one pattern. It first asks
 * AndroidInstantRuntime whether the hook in $ipChange supports its key, and if so dispatches the
 * call there and returns. Otherwise it runs the superclass version and only then the abstract
 * handler, so subclass code runs after whatever the base callback does.
 */
package me.ele.cartv2.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class MtopCallback2 extends MtopManager.ResultCallback {

    /**
     * Static hook read at the start of every method; when it supports that method's key, the
     * method's own body, including the super call and the handler call, is skipped.
     */
    private static transient IpChange $ipChange;

    @Override
    public void onSuccess(int id, MtopResponse response, BaseOutDo baseOutDo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27461")) {
            change.ipc$dispatch("27461", new Object[]{this, id, response, baseOutDo});
            return;
        }
        // The base callback runs first and handleSuccess runs only after it returns; an exception
        // thrown by the base stops the handler from running.
        super.onSuccess(id, response, baseOutDo);
        handleSuccess(id, response, baseOutDo);
    }

    @Override
    public void onFailed(int id, MtopResponse response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27456")) {
            change.ipc$dispatch("27456", new Object[]{this, id, response});
            return;
        }
        super.onFailed(id, response);
        // All non-success outcomes are merged into handleFailure, so a subclass can tell which
        // callback fired only from the id and the response it receives.
        handleFailure(id, response);
    }

    @Override
    public void networkError(int id, MtopResponse response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27451")) {
            change.ipc$dispatch("27451", new Object[]{this, id, response});
            return;
        }
        super.networkError(id, response);
        handleFailure(id, response);
    }

    @Override
    public void requestExpired(int id, MtopResponse response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27463")) {
            change.ipc$dispatch("27463", new Object[]{this, id, response});
            return;
        }
        super.requestExpired(id, response);
        handleFailure(id, response);
    }

    @Override
    public void sessionInvalid(int id, MtopResponse response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27466")) {
            change.ipc$dispatch("27466", new Object[]{this, id, response});
            return;
        }
        super.sessionInvalid(id, response);
        handleFailure(id, response);
    }

    @Override
    public void antiBrush(int id, MtopResponse response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27432")) {
            change.ipc$dispatch("27432", new Object[]{this, id, response});
            return;
        }
        super.antiBrush(id, response);
        handleFailure(id, response);
    }

    @Override
    public void apiLocked(int id, MtopResponse response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27439")) {
            change.ipc$dispatch("27439", new Object[]{this, id, response});
            return;
        }
        super.apiLocked(id, response);
        handleFailure(id, response);
    }

    @Override
    public void apiLockedAndRequestQueued(int id, MtopResponse response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27445")) {
            change.ipc$dispatch("27445", new Object[]{this, id, response});
            return;
        }
        super.apiLockedAndRequestQueued(id, response);
        handleFailure(id, response);
    }

    /**
     * Receives the same id, response and baseOutDo that onSuccess was given, after super.onSuccess
     * has returned.
     */
    public abstract void handleSuccess(int id, MtopResponse response, BaseOutDo baseOutDo);

    public abstract void handleFailure(int id, MtopResponse response);

}
