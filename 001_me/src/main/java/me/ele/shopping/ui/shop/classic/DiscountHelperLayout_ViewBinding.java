/*
 * Binds a DiscountHelperLayout's container, content and mask views by id, and sends clicks on the
 * mask and the close button to the layout's onClick. Each clickable view is also kept in its own
 * field so that unbind can detach its listener. unbind clears the three view fields, both
 * listeners and the target, and can succeed only once.
 */
package me.ele.shopping.ui.shop.classic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.shopping.R;

public class DiscountHelperLayout_ViewBinding<T extends DiscountHelperLayout> implements Unbinder {
    public T target;
    /**
     * Holds the mask view so unbind can remove its click listener. view2131493904 holds the close
     * button for the same reason.
     */
    public View view2131493916;
    public View view2131493904;

    @UiThread
    public DiscountHelperLayout_ViewBinding(final T target, View source) {
        InstantFixClassMap.get(3768, 18703);
        this.target = target;
        target.vContainer = Utils.findRequiredViewAsType(source, R.id.discount_container, "field 'vContainer'", ViewGroup.class);
        target.vContentLayout = Utils.findRequiredViewAsType(source, R.id.discount_content, "field 'vContentLayout'", ViewGroup.class);
        // The mask is both a field and a click source, so one lookup fills vDiscountMask, the kept
        // reference and the listener.
        View view = Utils.findRequiredView(source, R.id.discount_mask, "field 'vDiscountMask' and method 'onClick'");
        target.vDiscountMask = view;
        this.view2131493916 = view;
        view.setOnClickListener(new DiscountHelperLayout_ViewBinding$1(this, target));
        // The close button has no field on the layout; only the kept reference and its listener
        // hold it.
        view = Utils.findRequiredView(source, R.id.discount_close, "method 'onClick'");
        this.view2131493904 = view;
        view.setOnClickListener(new DiscountHelperLayout_ViewBinding$2(this, target));
    }

    @CallSuper
    @Override
    public void unbind() {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3768, 18704);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(18704, this);
        } else {

            T target = this.target;
            // A null target means the bindings are already cleared, so a repeated unbind throws.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            target.vContainer = null;
            target.vContentLayout = null;
            target.vDiscountMask = null;
            // Each listener is set to null before its reference is dropped, so neither view calls
            // back into a layout whose bindings are gone.
            this.view2131493916.setOnClickListener(null);
            this.view2131493916 = null;
            this.view2131493904.setOnClickListener(null);
            this.view2131493904 = null;
            this.target = null;
        }
    }
}
