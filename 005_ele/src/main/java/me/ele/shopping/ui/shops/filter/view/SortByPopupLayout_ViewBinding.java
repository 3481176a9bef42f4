/*
 * Binds a SortByPopupLayout to four sort text views found under a source view. Each view gets a
 * debounced click listener that first calls the layout's onClickSortViews with the clicked view as
 * a TextView, then reports the click to ClickTracker. The same four views are also stored, in a
 * fixed order, in the layout's vSortViews array. unbind reverses all of this and can run only once
 * per binding.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class SortByPopupLayout_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind nulls it and uses that to detect a second call.
     */
    private SortByPopupLayout target;

    private View synthesizeView;
    private View bestRatingView;
    private View lowestThresholdView;
    private View fastestDeliveryView;

    @UiThread
    public SortByPopupLayout_ViewBinding( SortByPopupLayout target) {
        // Uses the layout itself as the root in which the views are looked up.
        this(target, target);
    }

    @UiThread
    public SortByPopupLayout_ViewBinding( final SortByPopupLayout target, View source) {
        this.target = target;

        // findRequiredView throws if the id is not under source; the description string only names
        // the binding in that error message.
        synthesizeView = Utils.findRequiredView(source, R.id.tv_synthesize, "method 'onClickSortViews'");
        synthesizeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // castParam casts the clicked view to TextView and reports the listed method names
                // if the cast fails; the layout's handler runs before tracking.
                target.onClickSortViews(Utils.castParam(clickedView, "doClick", 0, "onClickSortViews", 0, TextView.class));
                // A failure in click tracking is printed and swallowed, so it cannot break the
                // click that has already been handled.
                try {
                    ClickTracker.trackClick(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same forwarding as the first row, for the best-rating view.
        bestRatingView = Utils.findRequiredView(source, R.id.tv_best_rating, "method 'onClickSortViews'");
        bestRatingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickSortViews(Utils.castParam(clickedView, "doClick", 0, "onClickSortViews", 0, TextView.class));
                try {
                    ClickTracker.trackClick(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same forwarding, for the lowest-threshold view.
        lowestThresholdView = Utils.findRequiredView(source, R.id.tv_lowest_threshold, "method 'onClickSortViews'");
        lowestThresholdView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickSortViews(Utils.castParam(clickedView, "doClick", 0, "onClickSortViews", 0, TextView.class));
                try {
                    ClickTracker.trackClick(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same forwarding, for the fastest-delivery view.
        fastestDeliveryView = Utils.findRequiredView(source, R.id.tv_fastest_delivery, "method 'onClickSortViews'");
        fastestDeliveryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickSortViews(Utils.castParam(clickedView, "doClick", 0, "onClickSortViews", 0, TextView.class));
                try {
                    ClickTracker.trackClick(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The array order is synthesize, best rating, lowest threshold, fastest delivery; each
        // lookup throws when its view is missing, so the array holds all four views.
        target.vSortViews = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_synthesize, "field 'vSortViews'", TextView.class)
              , Utils.findRequiredViewAsType(source, R.id.tv_best_rating, "field 'vSortViews'", TextView.class)
              , Utils.findRequiredViewAsType(source, R.id.tv_lowest_threshold, "field 'vSortViews'", TextView.class)
              , Utils.findRequiredViewAsType(source, R.id.tv_fastest_delivery, "field 'vSortViews'", TextView.class)
        );
    }

    @Override
    @CallSuper
    public void unbind() {
        SortByPopupLayout target = this.target;
        // A second unbind fails here instead of calling into views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the layout's array so it no longer holds the bound views.
        target.vSortViews = null;

        // Removing each listener stops the views from calling back into the layout after
        // unbinding.
        synthesizeView.setOnClickListener(null);
        synthesizeView = null;
        bestRatingView.setOnClickListener(null);
        bestRatingView = null;
        lowestThresholdView.setOnClickListener(null);
        lowestThresholdView = null;
        fastestDeliveryView.setOnClickListener(null);
        fastestDeliveryView = null;
    }
}
