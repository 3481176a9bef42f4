/*
 * Looks up each of six child views inside a source view by id and assigns them to the target's
 * protected fields. unbind() clears those fields and can succeed only once per binder.
 */
package me.ele.booking.ui.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class CheckoutBaseView_ViewBinding implements Unbinder {
    private CheckoutBaseView target;

    @UiThread
    public CheckoutBaseView_ViewBinding(CheckoutBaseView target) {
        // Uses the target itself as the root to search for views.
        this(target, target);
    }

    @UiThread
    public CheckoutBaseView_ViewBinding(CheckoutBaseView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the
        // string names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
        target.subMessage = Utils.findRequiredViewAsType(source, R.id.sub_message, "field 'subMessage'", TextView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        target.richMessage = Utils.findRequiredViewAsType(source, R.id.rich_message, "field 'richMessage'", TextView.class);
        target.arrow = Utils.findRequiredView(source, R.id.arrow, "field 'arrow'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckoutBaseView target = this.target;
        // Because target is nulled right after this check, a second unbind() always throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.subTitle = null;
        target.subMessage = null;
        target.message = null;
        target.richMessage = null;
        target.arrow = null;
    }
}
