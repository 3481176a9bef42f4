/*
 * Wires HomeNoShopView's check_shops_near_by view into both its field and its click handler, then
 * undoes both on unbind. Clicks are debounced, call the view's handler and then report click
 * tracking.
 */
package me.ele.shopping.ui.home.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class HomeNoShopView_ViewBinding implements Unbinder {
    private HomeNoShopView target;
    /**
     * Kept so that unbind can detach the click listener from the same view.
     */
    private View checkShopsNearByClickView;

    @UiThread
    public HomeNoShopView_ViewBinding(HomeNoShopView target) {
        this(target, target);
    }

    @UiThread
    public HomeNoShopView_ViewBinding(final HomeNoShopView target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click method, and the error text names both.
        view = Utils.findRequiredView(source, R.id.check_shops_near_by, "field 'checkShopsNearByView' and method 'checkShopsNearBy'");
        target.checkShopsNearByView = Utils.castView(view, R.id.check_shops_near_by, "field 'checkShopsNearByView'", TextView.class);
        checkShopsNearByClickView = view;
        // Debounced, so quick repeat taps do not fire the route more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.checkShopsNearBy(clicked);
                try {
                    // Tracking errors are printed and swallowed after the handler has already run.
                    ClickTracker.trackClick(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeNoShopView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkShopsNearByView = null;

        // Removing the listener drops its reference to the target view.
        checkShopsNearByClickView.setOnClickListener(null);
        checkShopsNearByClickView = null;
    }
}
