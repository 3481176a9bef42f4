/*
 * Connects a VipDeliveryDialog to its inflated layout. The constructor looks up five views under
 * source and stores them in the target's fields, then wires the close and close_alt views so a
 * click on either calls target.close(). unbind() reverses this: it nulls the target fields,
 * detaches both listeners and drops the target, so it can succeed only once per binding. Each
 * method first defers to the static $ipChange hook when one is set.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.R;

public class VipDeliveryDialog_ViewBinding<T extends VipDeliveryDialog> implements Unbinder {
    /**
     * When non-null, each method here passes its call to this hook's ipc$dispatch, with a method
     * descriptor string and the receiver plus arguments, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Kept only so unbind() can remove the listener it set, since the target has no field for
     * either close view.
     */
    private View viewCloseAlt;
    private View viewClose;

    static {
        ReportUtil.addClassCallTime(806771775);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public VipDeliveryDialog_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing under source or the view is not a
        // TextView, and the quoted text names the binding in that error.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.single_has_totil, "field 'title'", TextView.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.ontimeDescView = Utils.findRequiredViewAsType(source, R.id.on_time_desc, "field 'onTimeDesc'", TextView.class);
        target.rewardContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.descView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        // Looked up as a plain View because only its click listener is needed.
        View view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        this.viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                } else {
                    // Uses the captured target parameter rather than this.target, and unbind()
                    // removes this listener so it cannot fire after the binding is cleared.
                    target.close();
                }
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.close_alt, "method 'close'");
        this.viewCloseAlt = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                } else {
                    target.close();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            // A null target means unbind() already ran, because it clears target last, so a second
            // call falls through to the exception.
            if (target != null) {
                target.titleView = null;
                target.contentView = null;
                target.ontimeDescView = null;
                target.rewardContainer = null;
                target.descView = null;
                this.viewClose.setOnClickListener(null);
                this.viewClose = null;
                this.viewCloseAlt.setOnClickListener(null);
                this.viewCloseAlt = null;
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
