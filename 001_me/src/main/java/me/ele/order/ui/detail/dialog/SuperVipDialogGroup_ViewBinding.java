/*
 * Binds a SuperVipDialogGroup to its layout: the constructor finds the close button and the action
 * view under source, stores the close button in the target's closeBtn field, and attaches
 * debounced click listeners that call onCloseBtnClick and onClickAction on the target. Both views
 * are also kept in private fields so that unbind can later remove those listeners and drop every
 * reference. After that, the binding is spent. Each method here first checks its static $ipChange
 * hook and, when one is set, forwards the call to it instead of running its own body.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.R;

public class SuperVipDialogGroup_ViewBinding<T extends SuperVipDialogGroup> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View viewAction;
    /**
     * Held only so unbind can remove the click listener; the same view is also stored in the
     * target's closeBtn.
     */
    private View viewCloseBtn;

    static {
        ReportUtil.addClassCallTime(1171614523);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SuperVipDialogGroup_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredView throws if the id is absent under source, and the description string
        // names the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onCloseBtnClick'");
        target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", ImageView.class);
        this.viewCloseBtn = view;
        // The listener captures target, so the view keeps the dialog reachable until unbind
        // removes it; debouncing makes a quick double tap call onCloseBtnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                } else {
                    target.onCloseBtnClick();
                }
            }
        });
        // The action view is wired to a click only; no field on the target receives it.
        View view2 = Utils.findRequiredView(source, R.id.action_view, "method 'onClickAction'");
        this.viewAction = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                } else {
                    target.onClickAction();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Fields and listeners are cleared before target is nulled, so a second call finds
            // target null and throws IllegalStateException.
            T target = this.target;
            if (target != null) {
                target.closeBtn = null;
                this.viewCloseBtn.setOnClickListener(null);
                this.viewCloseBtn = null;
                this.viewAction.setOnClickListener(null);
                this.viewAction = null;
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
