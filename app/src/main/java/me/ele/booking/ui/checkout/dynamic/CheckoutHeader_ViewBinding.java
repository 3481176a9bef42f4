/*
 * Binds the views of a checkout header to the fields of a CheckoutHeader target, and routes taps
 * on its back view to onClickBack. The constructor looks up each required view by id and casts it
 * to its type. It keeps the back view so that unbind can detach the click listener later. unbind
 * clears the bound fields and then the target, so a second call throws. Both click handling and
 * unbind hand the call to $ipChange's ipc$dispatch whenever it is set.
 */
package me.ele.booking.ui.checkout.dynamic;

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

public class CheckoutHeader_ViewBinding<T extends CheckoutHeader> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View backView;

    static {
        ReportUtil.addClassCallTime(-280324240);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CheckoutHeader_ViewBinding(final T t, View view) {
        this.target = t;
        // findRequiredView fails when the id is absent, and the description string names the field
        // and method for that error.
        View findRequiredView = Utils.findRequiredView(view, 2131301173, "field 'toolbarBackView' and method 'onClickBack'");
        t.toolbarBackView = Utils.castView(findRequiredView, 2131301173, "field 'toolbarBackView'", ImageView.class);
        // Kept only so unbind can remove the listener from this view.
        this.backView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view2) {
                IpChange ipChange = $ipChange;
                // With no $ipChange set, the click goes straight to the target's onClickBack.
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    t.onClickBack();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view2});
                }
            }
        });
        t.titleMakeOrder = Utils.findRequiredViewAsType(view, 2131301157, "field 'titleMakeOrder'", TextView.class);
        t.titleDivider = Utils.findRequiredViewAsType(view, 2131301149, "field 'titleDivider'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t != null) {
                t.toolbarBackView = null;
                t.titleMakeOrder = null;
                t.titleDivider = null;
                this.backView.setOnClickListener(null);
                this.backView = null;
                // Nulling the target marks the binding as cleared, so a repeated unbind reaches
                // the IllegalStateException below.
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
