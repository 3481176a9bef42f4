/*
 * Assigns the indicator, icon and text children of a DeliveryItemView to its fields, throwing if
 * any is absent. unbind nulls them and rejects a second call.
 */
package me.ele.shopping.ui.shop.filter.key;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class DeliveryItemView_ViewBinding implements Unbinder {
    private DeliveryItemView target;

    @UiThread
    public DeliveryItemView_ViewBinding(DeliveryItemView target) {
        this(target, target);
    }

    @UiThread
    public DeliveryItemView_ViewBinding(DeliveryItemView target, View source) {
        this.target = target;

        target.indicatorView = Utils.findRequiredView(source, R.id.indicator, "field 'indicatorView'");
        // The icon is only looked up as a View, matching the field's plain View type; no type
        // check is done for it.
        target.iconView = Utils.findRequiredView(source, R.id.icon, "field 'iconView'");
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeliveryItemView target = this.target;
        // Because the target is set to null before the fields are cleared, any later unbind throws
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.indicatorView = null;
        target.iconView = null;
        target.textView = null;
    }
}
