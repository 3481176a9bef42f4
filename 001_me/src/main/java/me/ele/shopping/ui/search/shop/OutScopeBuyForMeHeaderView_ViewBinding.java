/*
 * Wires OutScopeBuyForMeHeaderView's four view fields to children found by id in a source view,
 * and nulls them again on unbind. The one-argument constructor searches the header's own children.
 */
package me.ele.shopping.ui.search.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class OutScopeBuyForMeHeaderView_ViewBinding implements Unbinder {
    private OutScopeBuyForMeHeaderView target;

    @UiThread
    public OutScopeBuyForMeHeaderView_ViewBinding(OutScopeBuyForMeHeaderView target) {
        this(target, target);
    }

    @UiThread
    public OutScopeBuyForMeHeaderView_ViewBinding(OutScopeBuyForMeHeaderView target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from the source or the view has the wrong type,
        // so the inflated layout must contain all four ids.
        target.vIcon = Utils.findRequiredViewAsType(source, R.id.image, "field 'vIcon'", ImageView.class);
        target.vTipOnTop = Utils.findRequiredViewAsType(source, R.id.tip_top, "field 'vTipOnTop'", TextView.class);
        target.vEnter = Utils.findRequiredViewAsType(source, R.id.enter, "field 'vEnter'", Button.class);
        target.vDividerBottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'vDividerBottom'");
    }

    @Override
    @CallSuper
    public void unbind() {
        OutScopeBuyForMeHeaderView target = this.target;
        // unbind works only once. It clears its own target before nulling the fields, so a second
        // call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vIcon = null;
        target.vTipOnTop = null;
        target.vEnter = null;
        target.vDividerBottom = null;
    }
}
