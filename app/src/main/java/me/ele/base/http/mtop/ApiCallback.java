/*
 * Callback base class for one typed request: subclasses must implement onSuccess, and may override
 * onStart, onEnd and the onFailure overloads, which by default do nothing. The onFailure overloads
 * call down a chain, from the form with HTTP code, headers and error to the form with no
 * arguments, so an override at any level still receives calls made with more detail. A Cancelable
 * can be attached through setCancelable, which is package-private, and cancel() stops it before
 * calling the superclass cancel. Each method first asks AndroidInstantRuntime whether its id is
 * supported and, if so, forwards its arguments to $ipChange and skips its own body.
 */
package me.ele.base.http.mtop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

public abstract class ApiCallback<T> extends ResponseCallback<T> {

    /**
     * Shared by every method here: whenever AndroidInstantRuntime.support returns true for a
     * method's id, that method's body is replaced by ipc$dispatch on this object.
     */
    private static transient IpChange $ipChange;

    /**
     * Stays null until setCancelable is called; isCancelled and cancel both treat null as having
     * nothing to cancel.
     */
    private Cancelable cancelable;

    static {
        ReportUtil.addClassCallTime(-609016549);
    }

    void setCancelable(final Cancelable cancelable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67714")) {
            ipChange.ipc$dispatch("67714", new Object[]{this, cancelable});
            return;
        }
        this.cancelable = cancelable;
    }

    /**
     * Returns false when no Cancelable is set; otherwise it reports the Cancelable's own state.
     */
    boolean isCancelled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "67658") ? (boolean) ipChange
                .ipc$dispatch("67658", new Object[]{this}) : cancelable != null && cancelable
                .isCanceled();
    }

    void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67645")) {
            ipChange.ipc$dispatch("67645", new Object[]{this});
            return;
        }
        // A Cancelable that is already canceled is not canceled again, but super.cancel() runs on
        // every call.
        if (cancelable != null && !cancelable.isCanceled()) {
            cancelable.cancel();
        }
        super.cancel();
    }

    /**
     * Drops httpCode and passes on the rest, so a subclass that overrides only
     * onFailure(MtopRetCode) still gets failures that are reported with an HTTP code.
     */
    public void onFailure(int httpCode, Map<String, List<String>> headerFields,
            MtopRetCode error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67682")) {
            ipChange
                    .ipc$dispatch("67682", new Object[]{this, Integer.valueOf(httpCode), headerFields, error});
            return;
        }
        onFailure(headerFields, error);
    }

    public void onFailure(Map<String, List<String>> headerFields, MtopRetCode error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67690")) {
            ipChange.ipc$dispatch("67690", new Object[]{this, headerFields, error});
            return;
        }
        onFailure(error);
    }

    public void onFailure(MtopRetCode code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67698")) {
            ipChange.ipc$dispatch("67698", new Object[]{this, code});
            return;
        }
        onFailure();
    }

    public abstract void onSuccess(T data);

    /**
     * Gives a callback whose onSuccess and other hooks do nothing, for callers that must pass a
     * callback but ignore the result.
     */
    static <T> ApiCallback<T> noop() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "67650") ? (ApiCallback<T>) ipChange
                .ipc$dispatch("67650", new Object[0]) : new ApiCallback<T>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1149350168);
            }

            @Override
            public void onSuccess(T data) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "67536")) {
                    ipChange2.ipc$dispatch("67536", new Object[]{this, data});
                }
            }
        };
    }

    public void onEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67672")) {
            ipChange.ipc$dispatch("67672", new Object[]{this});
        }
    }

    public void onFailure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67701")) {
            ipChange.ipc$dispatch("67701", new Object[]{this});
        }
    }

    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67707")) {
            ipChange.ipc$dispatch("67707", new Object[]{this});
        }
    }
}
