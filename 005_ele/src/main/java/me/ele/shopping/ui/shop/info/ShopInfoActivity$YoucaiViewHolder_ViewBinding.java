/*
 * Connects a Youcai card holder to its layout. It assigns the last-supply-time text view and makes
 * the youcai_title view a debounced button that calls onYouCaiTitleClick. unbind clears the field,
 * removes the title listener, and throws if the binding was already cleared.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class ShopInfoActivity$YoucaiViewHolder_ViewBinding implements Unbinder {
    private ShopInfoActivity.YoucaiViewHolder target;
    /**
     * Kept here because the holder has no field for the title view, yet unbind must still remove
     * its listener.
     */
    private View youcaiTitleView;

    @UiThread
    public ShopInfoActivity$YoucaiViewHolder_ViewBinding(final ShopInfoActivity.YoucaiViewHolder target, View source) {
        this.target = target;
        View view;
        target.lastSupplyTimeText = Utils.findRequiredViewAsType(source, R.id.last_supply_time, "field 'lastSupplyTimeText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.youcai_title, "method 'onYouCaiTitleClick'");
        this.youcaiTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                // The holder's handler runs first. Tracking follows inside a try block, so its
                // exceptions are printed instead of propagating.
                target.onYouCaiTitleClick();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    public void unbind() {
        ShopInfoActivity.YoucaiViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.lastSupplyTimeText = null;
        this.youcaiTitleView.setOnClickListener(null);
        this.youcaiTitleView = null;
    }
}
