/*
 * Binds a FeedbackView to its child views: the constructor finds the ripple image and the round
 * view under the source view and stores them in the target's fields, and unbind clears them again.
 * A missing or mistyped view makes the constructor fail, and unbind may succeed only once per
 * binding.
 */
package me.ele.shopping.ui.holderfeedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FeedbackView_ViewBinding<T extends FeedbackView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-308350355);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FeedbackView_ViewBinding(T target, View source) {
        this.target = target;
        // Each description string names the field in the error raised when that view is missing or
        // of the wrong type.
        target.ripple = Utils.findRequiredViewAsType(source, 2131299902, "field 'ripple'", ImageView.class);
        target.roundView = Utils.findRequiredViewAsType(source, 2131299949, "field 'roundView'", RoundView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // While the hook is set, the fields stay bound unless the hook clears them.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.ripple = null;
            target.roundView = null;
            this.target = null;
        }
    }
}
