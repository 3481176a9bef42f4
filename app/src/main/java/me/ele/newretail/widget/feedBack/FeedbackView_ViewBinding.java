/*
 * Binds a FeedbackView's ripple image and round view from a source hierarchy when constructed;
 * unbind later clears those fields and the target, and may run only once.
 */
package me.ele.newretail.widget.feedBack;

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
        ReportUtil.addClassCallTime(-1237561698);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FeedbackView_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup finds the id under source and casts it, failing with the quoted field
        // description if the view is missing or of another type.
        target.ripple = Utils.findRequiredViewAsType(source, 2131299902, "field 'ripple'", ImageView.class);
        target.roundView = Utils.findRequiredViewAsType(source, 2131299949, "field 'roundView'", RoundView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange $ipChange = FeedbackView_ViewBinding.$ipChange;
        // When a dispatch handler is set, unbind is forwarded to it and the clearing below is
        // skipped.
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second unbind sees target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.ripple = null;
        target.roundView = null;
        this.target = null;
    }
}
