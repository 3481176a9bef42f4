/*
 * Connects a ShopFilterHeaderView to its inflated layout. The three tab containers get debounced
 * click listeners that call onFilterTabClicked and then record the click with ClickTracker. The
 * title and indicator arrays are filled in category, sort, key order, which the header's tab
 * indices depend on. unbind releases the arrays and listeners, and calling it a second time
 * throws.
 */
package me.ele.shopping.ui.shop.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class ShopFilterHeaderView_ViewBinding implements Unbinder {
    private ShopFilterHeaderView target;
    private View categoryLayoutView;
    private View sortLayoutView;
    private View keyLayoutView;

    @UiThread
    public ShopFilterHeaderView_ViewBinding(ShopFilterHeaderView target) {
        // The header view serves both as target and as the root searched for child views.
        this(target, target);
    }

    @UiThread
    public ShopFilterHeaderView_ViewBinding(final ShopFilterHeaderView target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.category_layout, "method 'onFilterTabClicked'");
        this.categoryLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFilterTabClicked(clickedView);
                // The tab logic has already run, and a failure in click tracking is caught and
                // printed so it cannot end the click handler.
                try {
                    ClickTracker.track(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.sort_layout, "method 'onFilterTabClicked'");
        this.sortLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFilterTabClicked(clickedView);
                try {
                    ClickTracker.track(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.key_layout, "method 'onFilterTabClicked'");
        this.keyLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFilterTabClicked(clickedView);
                try {
                    ClickTracker.track(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Each lookup throws if its view is missing, so both arrays hold three entries ordered as
        // tab indices 0, 1 and 2.
        target.titleGroup = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.category_filter_title, "field 'titleGroup'", TextView.class), Utils.findRequiredViewAsType(source, R.id.sort_filter_title, "field 'titleGroup'", TextView.class), Utils.findRequiredViewAsType(source, R.id.key_filter_title, "field 'titleGroup'", TextView.class));
        target.indicatorGroup = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.category_filter_indicator, "field 'indicatorGroup'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.sort_filter_indicator, "field 'indicatorGroup'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.key_filter_indicator, "field 'indicatorGroup'", ImageView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopFilterHeaderView target = this.target;
        // A cleared target marks a binder that was already unbound, so a second call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleGroup = null;
        target.indicatorGroup = null;
        // Removing the listeners stops the tab views from keeping this binder, and through it the
        // header, reachable.
        this.categoryLayoutView.setOnClickListener(null);
        this.categoryLayoutView = null;
        this.sortLayoutView.setOnClickListener(null);
        this.sortLayoutView = null;
        this.keyLayoutView.setOnClickListener(null);
        this.keyLayoutView = null;
    }
}
