/*
 * Routes debounced clicks on the open view of an UnOpenBottomView to its open method, passing the
 * clicked view, and detaches that listener on unbind.
 */
package me.ele.shopping.ui.search.hongbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.R;

public class UnOpenBottomView_ViewBinding implements Unbinder {
    private UnOpenBottomView target;

    private View openView;

    @UiThread
    public UnOpenBottomView_ViewBinding(UnOpenBottomView target) {
        // The view inflates its layout into itself, so it is also the lookup root.
        this(target, target);
    }

    @UiThread
    public UnOpenBottomView_ViewBinding(final UnOpenBottomView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.open, "method 'open'");
        openView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.open(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // After the first unbind target is null, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener drops its captured reference to the target view.
        openView.setOnClickListener(null);
        openView = null;
    }
}
