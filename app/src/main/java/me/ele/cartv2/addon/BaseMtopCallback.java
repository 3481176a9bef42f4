/*
 * Turns the MtopManager.MtopCallback2 callbacks into two abstract hooks that subclasses implement.
 * A success goes to handleSuccess. Seven failure callbacks go to handleError: failure, network
 * error, expired request, invalid session, anti-brush, API locked, and locked with request queued.
 * Every override first calls the superclass version and then the hook. Before either, it checks
 * $ipChange and may hand the whole call elsewhere.
 */
package me.ele.cartv2.addon;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseMtopCallback extends MtopManager.MtopCallback2 {
    /**
     * Patch hook read at the start of every override; while support returns false for a method's
     * string key, the normal body runs.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class loads, passing a fixed id to ReportUtil.
        ReportUtil.addClassCallTime(690446523);
    }

    @Override // me.ele.base.http.mtop.MtopManager.MtopCallback2
    public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
        IpChange ipChange = $ipChange;
        // When the patch supports this key, the call is handed to it as an Object array of
        // receiver, boxed id and arguments, and neither super nor handleSuccess runs.
        if (AndroidInstantRuntime.support(ipChange, "12845")) {
            ipChange.ipc$dispatch("12845", new Object[]{this, Integer.valueOf(id), mtopResponse, baseOutDo});
            return;
        }
        // Superclass handling comes first, so MtopCallback2 has already processed the response by
        // the time handleSuccess sees it.
        super.onSuccess(id, mtopResponse, baseOutDo);
        handleSuccess(id, mtopResponse, baseOutDo);
    }

    @Override // me.ele.base.http.mtop.MtopManager.MtopCallback2
    public void onFailed(int id, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12836")) {
            ipChange.ipc$dispatch("12836", new Object[]{this, Integer.valueOf(id), mtopResponse});
            return;
        }
        // This and the six overrides below all end in handleError with the same id and response.
        // The override that fired is not passed on, so a subclass that must tell the causes apart
        // has to inspect mtopResponse.
        super.onFailed(id, mtopResponse);
        handleError(id, mtopResponse);
    }

    @Override // me.ele.base.http.mtop.MtopManager.MtopCallback2
    public void networkError(int id, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12833")) {
            ipChange.ipc$dispatch("12833", new Object[]{this, Integer.valueOf(id), mtopResponse});
            return;
        }
        super.networkError(id, mtopResponse);
        handleError(id, mtopResponse);
    }

    @Override // me.ele.base.http.mtop.MtopManager.MtopCallback2
    public void requestExpired(int id, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12852")) {
            ipChange.ipc$dispatch("12852", new Object[]{this, Integer.valueOf(id), mtopResponse});
            return;
        }
        super.requestExpired(id, mtopResponse);
        handleError(id, mtopResponse);
    }

    @Override // me.ele.base.http.mtop.MtopManager.MtopCallback2
    public void sessionInvalid(int id, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12856")) {
            ipChange.ipc$dispatch("12856", new Object[]{this, Integer.valueOf(id), mtopResponse});
            return;
        }
        super.sessionInvalid(id, mtopResponse);
        handleError(id, mtopResponse);
    }

    @Override // me.ele.base.http.mtop.MtopManager.MtopCallback2
    public void antiBrush(int id, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12815")) {
            ipChange.ipc$dispatch("12815", new Object[]{this, Integer.valueOf(id), mtopResponse});
            return;
        }
        super.antiBrush(id, mtopResponse);
        handleError(id, mtopResponse);
    }

    @Override // me.ele.base.http.mtop.MtopManager.MtopCallback2
    public void apiLocked(int id, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12823")) {
            ipChange.ipc$dispatch("12823", new Object[]{this, Integer.valueOf(id), mtopResponse});
            return;
        }
        super.apiLocked(id, mtopResponse);
        handleError(id, mtopResponse);
    }

    @Override // me.ele.base.http.mtop.MtopManager.MtopCallback2
    public void apiLockedAndRequestQueued(int id, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12827")) {
            ipChange.ipc$dispatch("12827", new Object[]{this, Integer.valueOf(id), mtopResponse});
            return;
        }
        super.apiLockedAndRequestQueued(id, mtopResponse);
        handleError(id, mtopResponse);
    }

    /**
     * Receives every non-success outcome; request is the same int the firing callback was given.
     */
    public abstract void handleError(int request, MtopResponse mtopResponse);

    /**
     * Receives the success outcome along with the output object exactly as MtopManager delivered
     * it to onSuccess.
     */
    public abstract void handleSuccess(int request, MtopResponse mtopResponse, BaseOutDo baseOutDo);
}
