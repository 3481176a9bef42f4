/*
 * Passes each Mtop request outcome that this class overrides on for reporting, after the
 * MtopManager base callback has handled it. The success callback sends its raw response and parsed
 * BaseOutDo to reportSuccess. Each of the seven failure-style callbacks sends its response to
 * reportFailure, together with a string literal naming that callback. Every method first checks
 * the static IpChange hook; if AndroidInstantRuntime supports the method's key, the call is
 * forwarded and the method's own body is skipped.
 */
package me.ele.homepage.feeds.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class FeedsMtopCallback extends MtopManager.MtopCallback2 {
    /**
     * Static hook shared by all instances and read at the top of each method; when
     * AndroidInstantRuntime.support accepts it for that method's string key, the call and its
     * arguments go to ipc$dispatch instead of the body below.
     */
    private static transient IpChange $ipChange;

    /**
     * On success the superclass runs first and reportSuccess second, so reporting always follows
     * the base handling and never comes before it.
     */
    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46453")) {
            // Arguments are boxed into one Object array in parameter order, with this first; the
            // early return means neither super nor the report runs on this path.
            ipChange.ipc$dispatch("46453", new Object[]{this, Integer.valueOf(requestType), mtopResponse, baseOutDo});
            return;
        }

        super.onSuccess(requestType, mtopResponse, baseOutDo);
        reportSuccess(requestType, mtopResponse, baseOutDo);
    }

    /**
     * Each failure callback follows one pattern: call the superclass, then reportFailure with a
     * literal naming the callback, so one reporting method can tell the seven failure paths apart.
     * Renaming a callback does not change its literal.
     */
    @Override
    public void onFailed(int requestType, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46442")) {
            ipChange.ipc$dispatch("46442", new Object[]{this, Integer.valueOf(requestType), mtopResponse});
            return;
        }

        super.onFailed(requestType, mtopResponse);
        reportFailure("onFailed", requestType, mtopResponse);
    }

    @Override
    public void networkError(int requestType, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46428")) {
            ipChange.ipc$dispatch("46428", new Object[]{this, Integer.valueOf(requestType), mtopResponse});
            return;
        }

        super.networkError(requestType, mtopResponse);
        reportFailure("networkError", requestType, mtopResponse);
    }

    @Override
    public void requestExpired(int requestType, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46507")) {
            ipChange.ipc$dispatch("46507", new Object[]{this, Integer.valueOf(requestType), mtopResponse});
            return;
        }

        super.requestExpired(requestType, mtopResponse);
        reportFailure("requestExpired", requestType, mtopResponse);
    }

    @Override
    public void sessionInvalid(int requestType, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46518")) {
            ipChange.ipc$dispatch("46518", new Object[]{this, Integer.valueOf(requestType), mtopResponse});
            return;
        }

        super.sessionInvalid(requestType, mtopResponse);
        reportFailure("sessionInvalid", requestType, mtopResponse);
    }

    @Override
    public void antiBrush(int requestType, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46378")) {
            ipChange.ipc$dispatch("46378", new Object[]{this, Integer.valueOf(requestType), mtopResponse});
            return;
        }

        super.antiBrush(requestType, mtopResponse);
        reportFailure("antiBrush", requestType, mtopResponse);
    }

    @Override
    public void apiLocked(int requestType, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46397")) {
            ipChange.ipc$dispatch("46397", new Object[]{this, Integer.valueOf(requestType), mtopResponse});
            return;
        }

        super.apiLocked(requestType, mtopResponse);
        reportFailure("apiLocked", requestType, mtopResponse);
    }

    /**
     * Handled like apiLocked but reported under its own name, so the two lock cases stay distinct
     * in reports.
     */
    @Override
    public void apiLockedAndRequestQueued(int requestType, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46414")) {
            ipChange.ipc$dispatch("46414", new Object[]{this, Integer.valueOf(requestType), mtopResponse});
            return;
        }

        super.apiLockedAndRequestQueued(requestType, mtopResponse);
        reportFailure("apiLockedAndRequestQueued", requestType, mtopResponse);
    }

    /**
     * Hook called from onSuccess after super with the same arguments; its body is only the
     * dispatch guard and it returns either way, so a subclass may override it to act on successful
     * responses.
     */
    public void reportSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46496")) {
            // No return follows the dispatch here because nothing comes after it.
            ipChange.ipc$dispatch("46496", new Object[]{this, Integer.valueOf(requestType), mtopResponse, baseOutDo});
        }
    }

    /**
     * Shared hook for every failure callback; callbackName is the literal passed by the caller,
     * such as "networkError", and mtopResponse is passed through unchanged. Like reportSuccess it
     * is public and overridable.
     */
    public void reportFailure(String callbackName, int requestType, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46476")) {
            ipChange.ipc$dispatch("46476", new Object[]{this, callbackName, Integer.valueOf(requestType), mtopResponse});
        }
    }
}
