/*
 * Binds the content dialog's nine view fields to views found under a given root view, and clears
 * them again. The constructor looks up each required view by id, casts it to the field's widget
 * type and stores it on the target. unbind nulls those same nine fields and then the target, so a
 * second unbind throws. When the static $ipChange field holds an instance, unbind hands the call
 * to it instead.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.NumTextView;

public class AnnualRewardDialogDelegate$AnnualRewardContentDialog_ViewBinding<T extends AnnualRewardDialogDelegate.AnnualRewardContentDialog>
    implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * The dialog whose fields are filled in; it is set to null by unbind, and that null is how a
     * repeated unbind is detected.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(1602739782);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public AnnualRewardDialogDelegate$AnnualRewardContentDialog_ViewBinding(T t, View view) {
        this.target = t;
        t.amount = Utils.findRequiredViewAsType(view, 2131296637, "field 'amount'", NumTextView.class);
        t.hint = Utils.findRequiredViewAsType(view, 2131298238, "field 'hint'", TextView.class);
        t.arrow = Utils.findRequiredViewAsType(view, 2131296690, "field 'arrow'", ImageView.class);
        t.progressBar = Utils.findRequiredViewAsType(view, 2131299695, "field 'progressBar'", ProgressBar.class);
        t.progressStart = Utils.findRequiredViewAsType(view, 2131299692, "field 'progressStart'", TextView.class);
        t.progressValue = Utils.findRequiredViewAsType(view, 2131299693, "field 'progressValue'", TextView.class);
        t.progressEnd = Utils.findRequiredViewAsType(view, 2131299685, "field 'progressEnd'", TextView.class);
        t.shareButton = Utils.findRequiredViewAsType(view, 2131300327, "field 'shareButton'", TextView.class);
        t.close = Utils.findRequiredViewAsType(view, 2131297206, "field 'close'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // instanceof is false for null, so the clearing below runs only when no IpChange is set;
        // otherwise none of the fields are cleared here.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // Guards against unbinding twice, since target was nulled on the first call.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.amount = null;
        t.hint = null;
        t.arrow = null;
        t.progressBar = null;
        t.progressStart = null;
        t.progressValue = null;
        t.progressEnd = null;
        t.shareButton = null;
        t.close = null;
        this.target = null;
    }
}
