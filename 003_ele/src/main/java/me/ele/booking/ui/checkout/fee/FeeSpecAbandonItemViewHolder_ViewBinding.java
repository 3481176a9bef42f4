/*
 * Connects a FeeSpecAbandonItemViewHolder to its layout by looking up the reason and prompt text
 * views. unbind releases them and may run only once.
 */
package me.ele.booking.ui.checkout.fee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class FeeSpecAbandonItemViewHolder_ViewBinding implements Unbinder {
    private FeeSpecAbandonItemViewHolder target;

    @UiThread
    public FeeSpecAbandonItemViewHolder_ViewBinding(FeeSpecAbandonItemViewHolder target, View view) {
        this.target = target;
        // findRequiredViewAsType throws if the view is missing or has another type, and names the
        // field in the message.
        target.reasonView = (TextView) Utils.findRequiredViewAsType(view, R.id.reason, "field 'reasonView'", TextView.class);
        target.promptView = (TextView) Utils.findRequiredViewAsType(view, R.id.prompt, "field 'promptView'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        FeeSpecAbandonItemViewHolder target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.reasonView = null;
        target.promptView = null;
    }
}
