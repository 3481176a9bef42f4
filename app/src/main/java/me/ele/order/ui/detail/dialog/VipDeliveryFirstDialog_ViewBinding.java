/*
 * Attaches a VipDeliveryFirstDialog to its layout. The constructor stores the desc TextView in the
 * target's descText field and registers click listeners on two views. unbind() clears that field,
 * removes both listeners and drops the target. A binding is single-use, because a second unbind()
 * finds target null and throws. Every method defers to the static $ipChange hook when one is set.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.R;

/**
 * Binds desc and two close controls of a VipDeliveryFirstDialog. Both close and close_alt call
 * target.dismissDialog().
 */
public class VipDeliveryFirstDialog_ViewBinding<T extends VipDeliveryFirstDialog> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Held only so unbind() can detach the listeners, since neither view is assigned to the
     * target.
     */
    private View viewCloseAlt;
    private View viewClose;

    static {
        ReportUtil.addClassCallTime(-860715165);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public VipDeliveryFirstDialog_ViewBinding(final T target, View source) {
        this.target = target;
        // Throws if R.id.desc is absent under source or is not a TextView, so the layout must
        // contain it.
        target.descText = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        this.viewClose = view;
        // Debounced, so a double tap calls dismissDialog() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                // With the hook set, the click goes to ipc$dispatch with this listener and the
                // clicked view, and dismissDialog() is not called here.
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                } else {
                    target.dismissDialog();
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
                    target.dismissDialog();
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
            if (target != null) {
                target.descText = null;
                // Removing each listener before dropping its reference stops the captured target
                // from receiving clicks after unbind.
                this.viewClose.setOnClickListener(null);
                this.viewClose = null;
                this.viewCloseAlt.setOnClickListener(null);
                this.viewCloseAlt = null;
                // Cleared last, because its null value is what marks the binding as spent.
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
