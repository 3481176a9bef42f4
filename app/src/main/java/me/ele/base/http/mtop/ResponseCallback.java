/*
 * Receives the outcome of one request through onSuccess, the onFailure overloads, onStart and
 * onEnd. Apart from onSuccess, every hook does nothing by default. The failure overloads form a
 * chain that drops one argument at each step: code and headers, then headers, then the ret code,
 * ending in the empty onFailure(). A subclass overrides only the level of detail it needs. A
 * Cancelable set through setCall ties the callback to its request, so cancel and isCanceled act on
 * that request.
 */
package me.ele.base.http.mtop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

public abstract class ResponseCallback<T> {
    private static transient IpChange $ipChange;

    /**
     * Null until setCall runs; while null the callback counts as not canceled.
     */
    private Cancelable call;

    void setCall(Cancelable call) {
        if (AndroidInstantRuntime.support($ipChange, "106930")) {
            $ipChange.ipc$dispatch("106930", new Object[]{this, call});
        } else {
            this.call = call;
        }
    }

    boolean isCanceled() {
        // Returns false rather than throwing when no call has been set.
        return AndroidInstantRuntime.support($ipChange, "106884") ? (Boolean) $ipChange.ipc$dispatch("106884", new Object[]{this}) : call != null && call.isCanceled();
    }

    void cancel() {
        if (AndroidInstantRuntime.support($ipChange, "106864")) {
            $ipChange.ipc$dispatch("106864", new Object[]{this});
        } else if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * @param code       HTTP response code
     * @param headers    HTTP headers map
     * @param mtopRetCode MTOP response code.
     */
    public void onFailure(int code, Map<String, List<String>> headers, MtopRetCode mtopRetCode) {
        if (AndroidInstantRuntime.support($ipChange, "106903")) {
            $ipChange.ipc$dispatch("106903", new Object[]{this, code, headers, mtopRetCode});
        } else {
            // Drops the HTTP status code and passes on to the next overload, so a subclass that
            // overrides only a narrower overload still receives this failure.
            onFailure(headers, mtopRetCode);
        }
    }

    /**
     * @param headers     HTTP headers map
     * @param mtopRetCode MTOP response code.
     */
    public void onFailure(Map<String, List<String>> headers, MtopRetCode mtopRetCode) {
        if (AndroidInstantRuntime.support($ipChange, "106910")) {
            $ipChange.ipc$dispatch("106910", new Object[]{this, headers, mtopRetCode});
        } else {
            // Drops the headers; with no override anywhere, the failure ends in the empty
            // onFailure().
            onFailure(mtopRetCode);
        }
    }

    /**
     * @param mtopRetCode MTOP response code.
     */
    public void onFailure(MtopRetCode mtopRetCode) {
        if (AndroidInstantRuntime.support($ipChange, "106915")) {
            $ipChange.ipc$dispatch("106915", new Object[]{this, mtopRetCode});
        } else {
            onFailure();
        }
    }

    public abstract void onSuccess(T t);

    static <T> ResponseCallback<T> empty() {
        // Builds a callback whose onSuccess ignores the result, for callers that need a non-null
        // callback but no handling.
        return AndroidInstantRuntime.support($ipChange, "106875") ? (ResponseCallback<T>) $ipChange.ipc$dispatch("106875", new Object[0]) : new ResponseCallback<T>() {
            IpChange $ipChange;

            @Override
            public void onSuccess(T t) {
                if (AndroidInstantRuntime.support($ipChange, "106998")) {
                    $ipChange.ipc$dispatch("106998", new Object[]{this, t});
                }
            }
        };
    }

    public void onEnd() {
        if (AndroidInstantRuntime.support($ipChange, "106897")) {
            $ipChange.ipc$dispatch("106897", new Object[]{this});
        }
    }

    public void onFailure() {
        if (AndroidInstantRuntime.support($ipChange, "106920")) {
            $ipChange.ipc$dispatch("106920", new Object[]{this});
        }
    }

    public void onStart() {
        if (AndroidInstantRuntime.support($ipChange, "106925")) {
            $ipChange.ipc$dispatch("106925", new Object[]{this});
        }
    }
}
