/*
 * Connects a FeeSpecActivityViewHolder to its layout by looking up the name, price and icon views,
 * each required and typed as TextView, and clears them on unbind.
 */
package me.ele.booking.ui.checkout.fee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class FeeSpecActivityViewHolder_ViewBinding implements Unbinder {
    private FeeSpecActivityViewHolder target;

    @UiThread
    public FeeSpecActivityViewHolder_ViewBinding(FeeSpecActivityViewHolder target, View view) {
        this.target = target;
        // A missing view, or one of another type, throws with the field name in the message.
        target.nameTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.name, "field 'nameTextView'", TextView.class);
        target.priceView = (TextView) Utils.findRequiredViewAsType(view, R.id.price, "field 'priceView'", TextView.class);
        target.iconView = (TextView) Utils.findRequiredViewAsType(view, R.id.icon, "field 'iconView'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        FeeSpecActivityViewHolder target = this.target;
        // Bindings can be cleared only once; a second unbind finds target null and throws
        // IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.nameTextView = null;
        target.priceView = null;
        target.iconView = null;
    }
}
