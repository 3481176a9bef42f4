/*
 * Connects the floating guide dialog to its layout. The parent container goes into mParent, and
 * the add-cart and "i see" views get debouncing listeners that call onAddCartClick and
 * onISeeClick. The two clickable views are held in private fields only so that unbind can take
 * their listeners off. unbind is a one-time teardown: it clears mParent, both listeners and the
 * target, and a repeat call throws. While the static $ipChange is set, both clicks and unbind go
 * to its ipc$dispatch instead.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

import me.ele.booking.R;

public class PindanActivity$FloatingGuideDialog_ViewBinding<T extends PindanActivity.FloatingGuideDialog>
        implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View addCartView;
    private View iSeeView;

    @UiThread
    public PindanActivity$FloatingGuideDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // mParent must be a ViewGroup, because the dialog sets its top padding right after
        // binding.
        target.mParent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParent'", ViewGroup.class);
        View view;
        // The lookup searches only under source, the dialog's own view, so views with the same
        // add_cart id in the activity are not touched.
        view = Utils.findRequiredView(source, R.id.add_cart, "method 'onAddCartClick'");
        addCartView = view;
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
        view = Utils.findRequiredView(source, R.id.i_see, "method 'onISeeClick'");
        iSeeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                } else {
                    target.onISeeClick();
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
            // Null means this binding was already released, and a second unbind stops here with an
            // exception.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.mParent = null;

                // Listeners come off before the view fields are nulled, since the fields are the
                // only path to these views.
                addCartView.setOnClickListener(null);
                this.addCartView = null;
                iSeeView.setOnClickListener(null);
                this.iSeeView = null;

                this.target = null;
            }
        }
    }
}
