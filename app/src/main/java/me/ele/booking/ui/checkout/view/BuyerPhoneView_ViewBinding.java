/*
 * Binds and releases the three views of BuyerPhoneView: the constructor looks each one up by id in
 * source and assigns it to target, failing if a view is missing or of the wrong type, and unbind()
 * nulls those fields and drops target.
 */
package me.ele.booking.ui.checkout.view;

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

public class BuyerPhoneView_ViewBinding<T extends BuyerPhoneView> implements Unbinder {
    public T target;

    @UiThread
    public BuyerPhoneView_ViewBinding(T target, View source) {
        InstantFixClassMap.get(16650, 83951);
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When the lookup returns a change object, the call is handed to it and the view fields
        // are left untouched.
        IncrementalChange change = InstantFixClassMap.get(16650, 83952);
        if (change != null) {
            change._access$dispatch(83952, this);
            return;
        }

        T target = this.target;
        // A second unbind() call throws, since target is set to null at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.phone = null;
        target.description = null;

        this.target = null;
    }
}
