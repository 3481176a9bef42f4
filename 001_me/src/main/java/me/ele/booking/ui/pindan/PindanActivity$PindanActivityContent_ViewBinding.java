/*
 * Binds the screen content's toolbar and add-cart action view, and sends taps on the action view
 * to onAddCartClick. The add_cart view goes both into the target's public mAddCartActionView,
 * which the activity shows, hides and animates, and into a private field used later to remove the
 * listener. unbind clears both fields and the listener and nulls the target, and a second call
 * throws. A non-null static $ipChange intercepts clicks and unbind through ipc$dispatch.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

import me.ele.booking.R;

public class PindanActivity$PindanActivityContent_ViewBinding<T extends PindanActivity.PindanActivityContent>
        implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View addCartActionView;

    @UiThread
    public PindanActivity$PindanActivityContent_ViewBinding(final T target, View source) {
        this.target = target;

        // The lookup fails unless the toolbar id resolves to a Toolbar, because the content passes
        // it to setSupportActionBar.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View view;
        // One description string covers both the field and the click method, since the same view
        // serves both.
        view = Utils.findRequiredView(source, R.id.add_cart, "field 'mAddCartActionView' and method "
                + "'onAddCartClick'");
        target.mAddCartActionView = view;
        addCartActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                } else {
                    target.onAddCartClick();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // After this point mToolbar and mAddCartActionView are null, so any later use of
                // them would throw a NullPointerException.
                target.mToolbar = null;
                target.mAddCartActionView = null;

                addCartActionView.setOnClickListener(null);
                this.addCartActionView = null;

                this.target = null;
            }
        }
    }
}
