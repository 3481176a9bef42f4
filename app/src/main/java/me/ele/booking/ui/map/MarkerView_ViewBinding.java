/*
 * Binds a MarkerView's child views and click handler from a root view, and releases them on
 * unbind. The constructor stores five required views in the target's fields. It also wires one
 * more view so that a debounced click calls the target's onClickAction. unbind() nulls those
 * fields, removes the listener and drops the target, so each binding can be unbound only once.
 * doClick and unbind first hand the call to $ipChange when it is set.
 */
package me.ele.booking.ui.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MarkerView_ViewBinding<T extends MarkerView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Kept only so unbind can remove the listener that the constructor installed.
     */
    private View actionView;

    static {
        ReportUtil.addClassCallTime(-2062674768);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public MarkerView_ViewBinding(final T t, View view) {
        this.target = t;
        // Each lookup fails when the id is missing or the view has another type, and the quoted
        // text names the field in that error.
        t.dynamicLogo = Utils.findRequiredViewAsType(view, 2131297601, "field 'dynamicLogo'", ImageView.class);
        t.logoFrame = Utils.findRequiredViewAsType(view, 2131298904, "field 'logoFrame'", ImageView.class);
        t.infoView = Utils.findRequiredViewAsType(view, 2131298389, "field 'infoView'", LinearLayout.class);
        t.titleView = Utils.findRequiredViewAsType(view, 2131301134, "field 'titleView'", TextView.class);
        t.sub_title = Utils.findRequiredViewAsType(view, 2131300501, "field 'sub_title'", TextView.class);
        View actionView = Utils.findRequiredView(view, 2131296394, "method 'onClickAction'");
        this.actionView = actionView;
        actionView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // t is the constructor's final parameter, captured by this listener.
                    t.onClickAction();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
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
            if (t != null) {
                t.dynamicLogo = null;
                t.logoFrame = null;
                t.infoView = null;
                t.titleView = null;
                t.sub_title = null;
                // Removing the listener also drops the listener's captured reference to the
                // target.
                this.actionView.setOnClickListener(null);
                this.actionView = null;
                this.target = null;
                return;
            }
            // A second unbind finds target null and lands here instead of silently succeeding.
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
