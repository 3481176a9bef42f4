/*
 * Gives filter-bar requests a base callback whose lifecycle hooks (create, typed success, common
 * failure, finish) do nothing by default, so subclasses override only the ones they need. It also
 * has helpers that show an API error or a plain message as a toast. Every method first asks
 * AndroidInstantRuntime whether the shared static $ipChange supports its key. If it does, the call
 * and its arguments go to ipc$dispatch and the local body is skipped.
 */
package me.ele.filterbar.filter.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.error.ApiException;
import me.ele.foundation.Application;
import me.ele.naivetoast.NaiveToast;

public class BaseFilterCallback<T> {
    /**
     * Static, so one value serves every instance of every subclass; while it does not support a
     * method's key, that method runs its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(361721199);
    }

    protected void onCreate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52021")) {
            change.ipc$dispatch("52021", new Object[]{this});
        }
    }

    /**
     * Without a dispatch the answer is always true; a subclass overrides this to return false.
     */
    protected boolean showServerException() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52035")) {
            return ((Boolean) change.ipc$dispatch("52035", new Object[]{this})).booleanValue();
        }
        return true;
    }

    protected void onCommonFailure() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52016")) {
            change.ipc$dispatch("52016", new Object[]{this});
        }
    }

    protected void onFinish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52027")) {
            change.ipc$dispatch("52027", new Object[]{this});
        }
    }

    protected void onSuccess(T response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52032")) {
            change.ipc$dispatch("52032", new Object[]{this, response});
        }
    }

    /**
     * Only exceptions with a readable message produce a toast; any other exception is dropped
     * without output. The exception must be non-null because hasReadableMessage is called on it
     * directly.
     */
    protected void toastMessage(ApiException exception) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52044")) {
            change.ipc$dispatch("52044", new Object[]{this, exception});
        } else if (exception.hasReadableMessage()) {
            // Goes through the String overload so both paths share one toast call, and a subclass
            // override of that overload applies here too.
            toastMessage(exception.readableMessage());
        }
    }

    protected void toastMessage(String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52056")) {
            change.ipc$dispatch("52056", new Object[]{this, message});
            return;
        }
        // Uses the application context, so the toast can be shown without an Activity reference.
        NaiveToast.makeText(Application.getApplicationContext(), message, 1500).show();
    }
}
