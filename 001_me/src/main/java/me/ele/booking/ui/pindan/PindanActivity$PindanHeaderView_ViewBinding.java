/*
 * Binds the list header's add_cart view into its public mAddCartView field, and makes taps on it
 * call onAddCartClick through a debouncing listener. The activity reads mAddCartView to measure
 * where the floating guide should sit, and the header's constructor runs this binding before that
 * read. unbind clears the field, removes the listener and nulls the target, and it throws if it
 * has already run. A set static $ipChange takes over clicks and unbind through ipc$dispatch.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

import me.ele.booking.R;

public class PindanActivity$PindanHeaderView_ViewBinding<T extends PindanActivity.PindanHeaderView>
        implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View addCartView;

    @UiThread
    public PindanActivity$PindanHeaderView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.add_cart, "field 'mAddCartView' and method 'onAddCartClick'");
        // The same view is stored in the header's field and in the private field below: one for
        // the activity to measure, one for unbind to reach.
        target.mAddCartView = view;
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
                // This guard makes unbind single-use per binding.
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.mAddCartView = null;

                addCartView.setOnClickListener(null);
                this.addCartView = null;

                this.target = null;
            }
        }
    }
}
