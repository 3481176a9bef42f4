/*
 * Base callback for a request, with lifecycle hooks for create, success, finish and common failure
 * that do nothing by default, plus helpers that show an error's readable message as a toast.
 * Subclasses override the hooks they need, and showServerException defaults to true.
 */
package me.ele.filterbar.filter.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.elder.ReadableException;
import me.ele.foundation.Application;
import me.ele.naivetoast.NaiveToast;

public class ResponseCallback<T> {

    /**
     * Shared static hook checked at the top of every method; when support reports the method's
     * key, the call goes to the hook with this and the arguments.
     */
    private static transient IpChange $ipChange;

    protected void toastMessage(ReadableException ex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51666")) {
            ipChange.ipc$dispatch("51666", new Object[]{this, ex});
            return;
        }
        // An exception without a readable message shows nothing; otherwise its text goes to the
        // String overload.
        if (ex.hasReadableMessage()) {
            toastMessage(ex.readableMessage());
        }
    }

    protected void toastMessage(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51673")) {
            ipChange.ipc$dispatch("51673", new Object[]{this, message});
            return;
        }
        // Uses the application context and passes 1500 as the toast duration.
        NaiveToast.makeText(Application.getApplicationContext(), message, 1500)
            .enqueue();
    }

    protected void onCommonFailure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51621")) {
            ipChange.ipc$dispatch("51621", new Object[]{this});
        }
    }

    protected void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51633")) {
            ipChange.ipc$dispatch("51633", new Object[]{this});
        }
    }

    protected void onFinish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51640")) {
            ipChange.ipc$dispatch("51640", new Object[]{this});
        }
    }

    protected void onSuccess(T t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51651")) {
            ipChange.ipc$dispatch("51651", new Object[]{this, t});
        }
    }

    protected boolean showServerException() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51657")) {
            // A hooked call returns the hook's Boolean result, unboxed.
            return ((Boolean) ipChange.ipc$dispatch("51657", new Object[]{this})).booleanValue();
        }
        {
            // Without a hook, the default is true.
            return true;
        }
    }
}
