/*
 * Binds the views of a cancel-order compensation dialog to fields on the target and sends clicks
 * on three views to the target's onClose, cancelOrder and reminderOrder methods. The constructor
 * runs on the UI thread with the dialog's root view, before the target reads these fields. unbind
 * reverses the binding and may be called only once. The click handlers and unbind first check the
 * static $ipChange hook, and when it is set they pass the call to ipc$dispatch instead of running
 * their own body.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CancelOrderCompensateDialog_ViewBinding<T extends CancelOrderCompensateDialog> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * These views are held only so unbind can detach their listeners; the target has no field for
     * cancelOrderView or reminderOrderView.
     */
    private View closeView;
    private View cancelOrderView;
    private View reminderOrderView;

    static {
        // Runs once when the class is loaded and records the class with ReportUtil before any
        // binding happens.
        ReportUtil.addClassCallTime(664092057);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CancelOrderCompensateDialog_ViewBinding(final T target, View view) {
        this.target = target;
        // Each required lookup throws IllegalStateException naming the quoted field if the id is
        // absent from view, so a layout that lacks one of these views fails here rather than later
        // through a null field.
        target.title = Utils.findRequiredViewAsType(view, 2131301676, "field 'title'", TextView.class);
        target.descriptionText = Utils.findRequiredViewAsType(view, 2131301462, "field 'descriptionText'", TextView.class);
        target.hongbaoText = Utils.findRequiredViewAsType(view, 2131301515, "field 'hongbaoText'", TextView.class);
        // One lookup serves both as the close field and as a click target; castView throws if the
        // view is not an ImageView.
        View view2 = Utils.findRequiredView(view, 2131298502, "field 'close' and method 'onClose'");
        target.close = Utils.castView(view2, 2131298502, "field 'close'", ImageView.class);
        this.closeView = view2;
        // The debouncing listener ignores repeat clicks until it re-enables itself, so a quick
        // double tap normally calls onClose once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clickedView) {
                IpChange ipChange = $ipChange;
                // With no hook installed the click goes straight to the target; otherwise the
                // dispatcher receives the method signature, the listener and the clicked view.
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onClose();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clickedView});
                }
            }
        });
        View view3 = Utils.findRequiredView(view, 2131301422, "method 'cancelOrder'");
        this.cancelOrderView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clickedView) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.cancelOrder();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clickedView});
                }
            }
        });
        View view4 = Utils.findRequiredView(view, 2131301610, "method 'reminderOrder'");
        this.reminderOrderView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clickedView) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.reminderOrder();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clickedView});
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            // target is null only after an earlier unbind, so a second call throws here.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.title = null;
            t.descriptionText = null;
            t.hongbaoText = null;
            t.close = null;
            // Each listener is cleared before its reference is dropped, so the views stop holding
            // the target through the anonymous listeners that captured it.
            this.closeView.setOnClickListener(null);
            this.closeView = null;
            this.cancelOrderView.setOnClickListener(null);
            this.cancelOrderView = null;
            this.reminderOrderView.setOnClickListener(null);
            this.reminderOrderView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
