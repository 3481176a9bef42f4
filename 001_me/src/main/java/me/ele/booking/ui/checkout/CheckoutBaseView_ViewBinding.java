/*
 * Binds the six header views of a CheckoutBaseView from an inflated view tree and clears them
 * again later. The constructor looks each view up by resource id and stores it on the target.
 * unbind nulls those same fields and the target reference, so it must follow construction and can
 * succeed only once.
 */
package me.ele.booking.ui.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.booking.R;

public class CheckoutBaseView_ViewBinding<T extends CheckoutBaseView> implements Unbinder {
    public T target;

    @UiThread
    public CheckoutBaseView_ViewBinding(T t, View view) {
        InstantFixClassMap.get(15371, 78044);
        this.target = t;
        // Each lookup is required, so a view that is missing from the tree or has another type
        // makes binding fail instead of leaving a null field.
        t.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        t.subTitle = Utils.findRequiredViewAsType(view, R.id.sub_title, "field 'subTitle'", TextView.class);
        t.subMessage = Utils.findRequiredViewAsType(view, R.id.sub_message, "field 'subMessage'", TextView.class);
        t.message = Utils.findRequiredViewAsType(view, R.id.message, "field 'message'", EditText.class);
        t.richMessage = Utils.findRequiredViewAsType(view, R.id.rich_message, "field 'richMessage'", TextView.class);
        t.arrow = Utils.findRequiredView(view, R.id.arrow, "field 'arrow'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // When a replacement is registered for this method, the call is handed to it and the
        // clearing below is skipped.
        IncrementalChange incrementalChange = InstantFixClassMap.get(15371, 78045);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(78045, this);
            return;
        }
        T t = this.target;
        // A second call finds target already null and throws, which is how a double unbind is
        // reported.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.title = null;
            t.subTitle = null;
            t.subMessage = null;
            t.message = null;
            t.richMessage = null;
            t.arrow = null;
            this.target = null;
            return;
        }
    }
}
