/*
 * Wires a KeyFilterView to the views of an inflated layout. The constructor looks up each required
 * child under the given root and stores it in the target's fields, then attaches click listeners
 * to the confirm and clear views. unbind undoes this: it clears every field and detaches both
 * listeners, and it may be called only once. Each click first runs the target's handler and then
 * reports the click to ClickTracker.
 */
package me.ele.shopping.ui.shop.filter.key;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class KeyFilterView_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind. A null value marks the binding as already
     * released, so a second unbind throws.
     */
    private KeyFilterView target;
    /**
     * The confirm and clear views are kept only so that unbind can remove the listeners attached
     * to them.
     */
    private View source;
    private View source1;

    @UiThread
    public KeyFilterView_ViewBinding(final KeyFilterView keyFilterView, View view) {
        this.target = keyFilterView;
        // findRequiredView throws, naming the field, when the id is absent under view. Every one
        // of these children must therefore exist in the layout that is passed in.
        keyFilterView.progressLayoutView = Utils.findRequiredView(view, R.id.progress_layout, "field 'progressLayoutView'");
        keyFilterView.progressView = Utils.findRequiredView(view, R.id.progress, "field 'progressView'");
        keyFilterView.emptyHintView = Utils.findRequiredView(view, R.id.empty_hint, "field 'emptyHintView'");
        keyFilterView.deliveryView = Utils.findRequiredView(view, R.id.delivery, "field 'deliveryView'");
        // The AsType variant also checks the class, so binding fails unless the delivery_layout
        // view is a GridLayout.
        keyFilterView.deliveryLayoutView = (GridLayout) Utils.findRequiredViewAsType(view, R.id.delivery_layout, "field 'deliveryLayoutView'", GridLayout.class);
        keyFilterView.attributeView = Utils.findRequiredView(view, R.id.attribute, "field 'attributeView'");
        keyFilterView.attributeLayoutView = (GridLayout) Utils.findRequiredViewAsType(view, R.id.attribute_layout, "field 'attributeLayoutView'", GridLayout.class);
        keyFilterView.promotionView = Utils.findRequiredView(view, R.id.promotion, "field 'promotionView'");
        keyFilterView.promotionLayoutView = (GridLayout) Utils.findRequiredViewAsType(view, R.id.promotion_group, "field 'promotionLayoutView'", GridLayout.class);
        keyFilterView.avgCostLayoutView = (GridLayout) Utils.findRequiredViewAsType(view, R.id.avg_spend_group, "field 'avgCostLayoutView'", GridLayout.class);
        keyFilterView.avgCostView = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.avg_spend, "field 'avgCostView'", LinearLayout.class);
        // The confirm view is looked up once and serves both as the confirmView field and as the
        // click source. castView checks that it is a TextView.
        View view2 = Utils.findRequiredView(view, R.id.confirm, "field 'confirmView' and method 'confirmClick'");
        keyFilterView.confirmView = (TextView) Utils.castView(view2, R.id.confirm, "field 'confirmView'", TextView.class);
        this.source = view2;
        // Butter Knife's debouncing listener drops a repeat click that arrives before its reset
        // runs, so a quick double tap calls confirmClick once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                keyFilterView.confirmClick();
                // Tracking runs after the handler, and any exception it throws is caught and
                // printed. A tracking failure therefore never interrupts or undoes the click.
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.clear, "field 'clearView' and method 'clearClick'");
        keyFilterView.clearView = (TextView) Utils.castView(view3, R.id.clear, "field 'clearView'", TextView.class);
        this.source1 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                // Unlike confirmClick, clearClick receives the clicked view.
                keyFilterView.clearClick(view);
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    public void unbind() {
        KeyFilterView keyFilterView = this.target;
        if (keyFilterView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means any later unbind stops at the check above.
        this.target = null;
        keyFilterView.progressLayoutView = null;
        keyFilterView.progressView = null;
        keyFilterView.emptyHintView = null;
        keyFilterView.deliveryView = null;
        keyFilterView.deliveryLayoutView = null;
        keyFilterView.attributeView = null;
        keyFilterView.attributeLayoutView = null;
        keyFilterView.promotionView = null;
        keyFilterView.promotionLayoutView = null;
        keyFilterView.avgCostLayoutView = null;
        keyFilterView.avgCostView = null;
        keyFilterView.confirmView = null;
        keyFilterView.clearView = null;
        // Detaching the listeners stops the anonymous classes, which hold keyFilterView, from
        // calling into it after unbind.
        this.source.setOnClickListener(null);
        this.source = null;
        this.source1.setOnClickListener(null);
        this.source1 = null;
    }
}
