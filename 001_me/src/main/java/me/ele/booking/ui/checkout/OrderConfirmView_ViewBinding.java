/*
 * Binds the summary text, confirm button, discount fee text and disabled overlay of an
 * OrderConfirmView, and clears them again on unbind.
 */
package me.ele.booking.ui.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.booking.R;
import me.ele.component.widget.SpanTextView;

public class OrderConfirmView_ViewBinding<T extends OrderConfirmView> implements Unbinder {
    public T target;

    @UiThread
    public OrderConfirmView_ViewBinding(T t, View view) {
        InstantFixClassMap.get(15427, 78294);
        this.target = t;
        // Each view is required, so a missing id or a wrong type fails binding at once.
        // disableOverView is a SpanTextView and the other three are plain TextViews.
        t.summaryView = Utils.findRequiredViewAsType(view, R.id.summary, "field 'summaryView'", TextView.class);
        t.makeOrderView = Utils.findRequiredViewAsType(view, R.id.confirm, "field 'makeOrderView'", TextView.class);
        t.discountFeeView = Utils.findRequiredViewAsType(view, R.id.discount_fee, "field 'discountFeeView'", TextView.class);
        t.disableOverView = Utils.findRequiredViewAsType(view, R.id.disable_over_layout, "field 'disableOverView'", SpanTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A registered replacement takes over this call, and the fields stay as they are.
        IncrementalChange incrementalChange = InstantFixClassMap.get(15427, 78295);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(78295, this);
            return;
        }
        T t = this.target;
        // Calling unbind twice throws, because the first call nulls target at its end.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.summaryView = null;
            t.makeOrderView = null;
            t.discountFeeView = null;
            t.disableOverView = null;
            this.target = null;
            return;
        }
    }
}
