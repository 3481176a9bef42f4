/*
 * Binds the two views of a PayStatusToastDialog, an animated status icon and a status text. The
 * constructor fills both target fields from the root view, and unbind nulls them and the target,
 * throwing IllegalStateException if called again.
 */
package me.ele.booking.ui.checkout.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PayStatusToastDialog_ViewBinding<T extends PayStatusToastDialog> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(888144689);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public PayStatusToastDialog_ViewBinding(T t, View view) {
        this.target = t;
        // The icon must be a LottieAnimationView; any other view class at this id makes the
        // required lookup throw.
        t.payStatusIcon = Utils.findRequiredViewAsType(view, 2131298254, "field 'payStatusIcon'", LottieAnimationView.class);
        t.payStatusText = Utils.findRequiredViewAsType(view, 2131301068, "field 'payStatusText'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Delegate to an installed hot patch, if any.
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t != null) {
            t.payStatusIcon = null;
            t.payStatusText = null;
            // Clearing target here is what makes a second unbind reach the exception instead of
            // clearing again.
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
