/*
 * Relays every MtopManager.MtopCallback2 result to the superclass handler first, then funnels it
 * into one of two hooks. A success goes to notifySuccess with the same arguments. Each of the
 * seven failure callbacks goes to notifyFailure, which is also given a string naming that
 * callback. Both hooks do nothing after their dispatch check, so any reaction to a response comes
 * from an override of them. Every method starts with the same IpChange check, which can replace
 * its whole body.
 */
package me.ele.homepage.feeds.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopResponseCallback extends MtopManager.MtopCallback2 {
    /**
     * The static dispatcher that every method reads; when it is unset or unsupported, each method
     * runs its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2029629938);
    }

    @Override
    public void onSuccess(int i, MtopResponse response, BaseOutDo o) {
        // The field is copied into a local first, so the support test and the dispatch call use
        // the same object even if the field changes in between.
        IpChange ipChange = $ipChange;
        // When support returns true, the call with all its arguments is handed to ipc$dispatch.
        // Both the superclass handler and notifySuccess are then skipped.
        if (AndroidInstantRuntime.support(ipChange, "8829")) {
            ipChange.ipc$dispatch("8829", new Object[]{this, i, response, o});
            return;
        }

        // The superclass handler runs before the hook, so any base handling has finished by the
        // time notifySuccess is called.
        super.onSuccess(i, response, o);
        notifySuccess(i, response, o);
    }

    @Override
    public void onFailed(int i, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8822")) {
            ipChange.ipc$dispatch("8822", new Object[]{this, i, mtopResponse});
            return;
        }

        super.onFailed(i, mtopResponse);
        // The protocol string is the name of the overridden callback, so one notifyFailure
        // override can tell all seven failure paths apart without overriding each one.
        notifyFailure("onFailed", i, mtopResponse);
    }

    @Override
    public void networkError(int i, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8807")) {
            ipChange.ipc$dispatch("8807", new Object[]{this, i, mtopResponse});
            return;
        }

        super.networkError(i, mtopResponse);
        notifyFailure("networkError", i, mtopResponse);
    }

    @Override
    public void requestExpired(int i, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8846")) {
            ipChange.ipc$dispatch("8846", new Object[]{this, i, mtopResponse});
            return;
        }

        super.requestExpired(i, mtopResponse);
        notifyFailure("requestExpired", i, mtopResponse);
    }

    @Override
    public void sessionInvalid(int i, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8862")) {
            ipChange.ipc$dispatch("8862", new Object[]{this, i, mtopResponse});
            return;
        }

        super.sessionInvalid(i, mtopResponse);
        notifyFailure("sessionInvalid", i, mtopResponse);
    }

    @Override
    public void antiBrush(int i, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8758")) {
            ipChange.ipc$dispatch("8758", new Object[]{this, i, mtopResponse});
            return;
        }

        super.antiBrush(i, mtopResponse);
        notifyFailure("antiBrush", i, mtopResponse);

    }

    @Override
    public void apiLocked(int i, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8771")) {
            ipChange.ipc$dispatch("8771", new Object[]{this, i, mtopResponse});
            return;
        }

        super.apiLocked(i, mtopResponse);
        notifyFailure("apiLocked", i, mtopResponse);
    }

    @Override
    public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8783")) {
            ipChange.ipc$dispatch("8783", new Object[]{this, i, mtopResponse});
            return;
        }

        super.apiLockedAndRequestQueued(i, mtopResponse);
        notifyFailure("apiLockedAndRequestQueued", i, mtopResponse);

    }

    /**
     * Receives the same index, response and output object that onSuccess got; apart from the
     * dispatch check the body is empty.
     */
    public void notifySuccess(int i, MtopResponse response, BaseOutDo o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8840")) {
            ipChange.ipc$dispatch("8840", new Object[]{this, i, response, o});
            return;
        }

    }


    /**
     * The protocol is one of "onFailed", "networkError", "requestExpired", "sessionInvalid",
     * "antiBrush", "apiLocked" or "apiLockedAndRequestQueued"; apart from the dispatch check the
     * body is empty.
     */
    public void notifyFailure(String protocol, int i, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8834")) {
            ipChange.ipc$dispatch("8834", new Object[]{this, protocol, i, mtopResponse});
            return;
        }

    }
}
