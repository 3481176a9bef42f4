/*
 * A base view that forwards each constructor to BaseView, for a ViewGroup, Activity or Dialog
 * host, with or without a saved-state Bundle. It also overrides the four showToast variants: text
 * or string resource, each with or without a duration. Every override first checks the $ipChange
 * hook. If the hook takes the call, the method's own body is skipped.
 */
package me.ele.warlock.extlink;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.mvp.BasePresenter;
import me.ele.mvp.BaseView;
import me.ele.warlock.extlink.widget.toast.Toast;

/**
 * Base view for this module. Every showToast overload builds a standard Toast from
 * getContext(), so all toasts share one style.
 */
public abstract class ExtlinkView<Presenter extends BasePresenter> extends BaseView<Presenter> {

    /**
     * Hook checked at the top of each showToast. When it is set and AndroidInstantRuntime.support
     * accepts the method's key, the arguments are packed into an Object array and handed to
     * ipc$dispatch, and the local body does not run.
     */
    private static transient IpChange $ipChange;

    public ExtlinkView(ViewGroup viewRoot, Presenter presenter) {
        super(viewRoot, presenter);
    }

    public ExtlinkView(Activity activity, Presenter presenter) {
        super(activity, presenter);
    }

    public ExtlinkView(Dialog dialog, Presenter presenter) {
        super(dialog, presenter);
    }

    public ExtlinkView(ViewGroup viewRoot, Presenter presenter, Bundle savedState) {
        super(viewRoot, presenter, savedState);
    }

    public ExtlinkView(Activity activity, Presenter presenter, Bundle savedState) {
        super(activity, presenter, savedState);
    }

    public ExtlinkView(Dialog dialog, Presenter presenter, Bundle savedState) {
        super(dialog, presenter, savedState);
    }

    @Override
    public void showToast(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147889")) {
            ipChange.ipc$dispatch("147889", new Object[]{this, str});
            return;
        }
        // Uses the duration that Toast.standard applies by default, because no setDuration call is
        // made.
        Toast.standard(getContext()).setText(str).show();
    }

    @Override
    public void showToast(String str, int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147896")) {
            ipChange.ipc$dispatch("147896", new Object[]{this, str, Integer.valueOf(duration)});
            return;
        }
        // The duration is passed to the Toast builder as given, with no range check here.
        Toast.standard(getContext()).setText(str).setDuration(duration).show();
    }

    @Override
    public void showToast(@StringRes int strId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147906")) {
            ipChange.ipc$dispatch("147906", new Object[]{this, Integer.valueOf(strId)});
            return;
        }
        // The text is resolved from a string resource id through setTextRes, not passed as a ready
        // String.
        Toast.standard(getContext()).setTextRes(strId).show();
    }

    @Override
    public void showToast(@StringRes int strId, int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147914")) {
            ipChange.ipc$dispatch("147914", new Object[]{this, Integer.valueOf(strId), Integer.valueOf(duration)});
            return;
        }
        Toast.standard(getContext()).setTextRes(strId).setDuration(duration).show();
    }
}
