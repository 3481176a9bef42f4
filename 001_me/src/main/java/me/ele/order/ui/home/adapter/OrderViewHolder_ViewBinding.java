/*
 * Connects an OrderViewHolder's view fields to child views of its item view, and later clears
 * them. The constructor looks up each child by id in the given view and assigns it to the matching
 * field of the target. unbind sets each of those fields and the stored target back to null. unbind
 * succeeds once per binding: a second call finds target null and throws. Class initialisation
 * passes two numbers to ReportUtil.
 */
package me.ele.order.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.ui.home.view.FakeMapView;
import me.ele.order.ui.widget.MultiOrdersStepView;

/**
 * Butter Knife view binding for {@link OrderViewHolder}.
 */
public class OrderViewHolder_ViewBinding<T extends OrderViewHolder> implements Unbinder {

    /**
     * When this holds an IpChange, unbind hands its whole work to that object's ipc$dispatch
     * instead of running its own body; the constructor does not consult it.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Holder whose fields are bound; becoming null after unbind is what marks the binding as
     * cleared.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(525171138);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public OrderViewHolder_ViewBinding(T t, View view) {
        this.target = t;

        // Each lookup is required: Butter Knife's findRequiredViewAsType fails if the id is absent
        // or the view is not of the given class, and the quoted field name goes into that
        // failure's message.
        t.state = Utils.findRequiredViewAsType(view, 2131299361, "field 'state'", TextView.class);
        t.name = Utils.findRequiredViewAsType(view, 2131299863, "field 'name'", TextView.class);
        t.time = Utils.findRequiredViewAsType(view, 2131299363, "field 'time'", TextView.class);
        t.foodText = Utils.findRequiredViewAsType(view, 2131298013, "field 'foodText'", TextView.class);
        t.totalText = Utils.findRequiredViewAsType(view, 2131301229, "field 'totalText'", TextView.class);
        t.cost = Utils.findRequiredViewAsType(view, 2131299313, "field 'cost'", TextView.class);
        t.logo = Utils.findRequiredViewAsType(view, 2131299862, "field 'logo'", ImageView.class);
        t.logoIcon = Utils.findRequiredViewAsType(view, 2131298905, "field 'logoIcon'", ImageView.class);
        t.takeMealCode = Utils.findRequiredViewAsType(view, 2131300614, "field 'takeMealCode'", TextView.class);
        t.buttonContainer = Utils.findRequiredViewAsType(view, 2131296972, "field 'buttonContainer'", LinearLayout.class);
        t.extraStatus = Utils.findRequiredViewAsType(view, 2131297790, "field 'extraStatus'", TextView.class);
        // divider, descArea and multiOrderView are bound as plain View, so no cast check is made
        // for them.
        t.divider = Utils.findRequiredView(view, 2131297565, "field 'divider'");
        t.fakeMapView = Utils.findRequiredViewAsType(view, 2131297798, "field 'fakeMapView'", FakeMapView.class);
        t.descArea = Utils.findRequiredView(view, 2131297498, "field 'descArea'");
        t.multiOrderView = Utils.findRequiredView(view, 2131299126, "field 'multiOrderView'");
        t.stepView = Utils.findRequiredViewAsType(view, 2131300467, "field 'stepView'", MultiOrdersStepView.class);
        t.multiOrderText = Utils.findRequiredViewAsType(view, 2131299125, "field 'multiOrderText'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // instanceof is false for null, so this test also serves as the null check before
        // dispatching.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // A null target means unbind already ran, so a repeated call becomes an error rather than
        // a silent no-op.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.state = null;
        t.name = null;
        t.time = null;
        t.foodText = null;
        t.totalText = null;
        t.cost = null;
        t.logo = null;
        t.logoIcon = null;
        t.takeMealCode = null;
        t.buttonContainer = null;
        t.extraStatus = null;
        t.divider = null;
        t.fakeMapView = null;
        t.descArea = null;
        t.multiOrderView = null;
        t.stepView = null;
        t.multiOrderText = null;
        // Clearing target last is what makes any later unbind call hit the guard above.
        this.target = null;
    }
}
