/*
 * Binds three views of the IM contact dialog's layout to the dialog. The shop and rider layouts
 * are stored in the target's shop and rider fields. All three get debouncing click listeners that
 * forward to the target's single onClick. The constructor does the binding; unbind then clears the
 * target fields and the listeners, and a second unbind throws because target is already null.
 */
package me.ele.order.ui.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.R;

public class IMContactBottomSheetDialog_ViewBinding<T extends IMContactBottomSheetDialog> implements Unbinder {

    /**
     * When set, unbind and each doClick hand their call to this hook with the method signature and
     * arguments, then return without running their own body.
     */
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * These view fields are kept only so unbind can remove the listeners later.
     */
    private View shopView;
    private View riderView;
    private View cancelView;

    static {
        ReportUtil.addClassCallTime(-1872450118);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public IMContactBottomSheetDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView fails if the id is absent, and the description string names which field
        // or method needed it.
        View shopLayout = Utils.findRequiredView(source, R.id.shop_layout, "field 'shop' and method 'onClick'");
        target.shop = shopLayout;
        shopView = shopLayout;
        shopLayout.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p});
                    return;
                }
                // Every bound view calls the same target method, so onClick must tell the views
                // apart by the view it is passed.
                target.onClick(p);
            }
        });

        View riderLayout = Utils.findRequiredView(source, R.id.rider_layout, "field 'rider' and method 'onClick'");
        target.rider = riderLayout;
        riderView = riderLayout;
        riderLayout.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p});
                    return;
                }
                target.onClick(p);
            }
        });

        // Cancel gets only a listener and no target field, so unbind has nothing to null on the
        // target for it.
        View cancelLayout = Utils.findRequiredView(source, R.id.cancel_layout, "method 'onClick'");
        cancelView = cancelLayout;
        cancelLayout.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p});
                    return;
                }
                target.onClick(p);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A null target marks that unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.shop = null;

        target.rider = null;

        shopView.setOnClickListener(null);
        shopView = null;
        riderView.setOnClickListener(null);
        riderView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;

        // Cleared last so that a repeated unbind reaches the check above and throws.
        this.target = null;
    }
}
