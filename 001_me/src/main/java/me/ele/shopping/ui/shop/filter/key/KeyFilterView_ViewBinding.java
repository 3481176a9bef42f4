/*
 * Binds a KeyFilterView to the child views of a given root. The constructor finds each required
 * child by id, stores it in the filter's fields, and attaches click handlers to the confirm and
 * clear views. Each handler first calls the filter's own method and then records the click with
 * ClickTracker. unbind undoes all of this: it nulls every field, detaches both listeners and drops
 * the target. A second unbind therefore finds no target and throws.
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
     * The filter being bound; set to null by unbind, which is how a repeated unbind is detected.
     */
    private KeyFilterView target;

    /**
     * Kept only so unbind can remove the confirm listener; the filter's own confirmView field is
     * nulled separately.
     */
    private View viewConfirm;

    /**
     * Kept only so unbind can remove the clear listener.
     */
    private View viewClear;

    @UiThread
    public KeyFilterView_ViewBinding(KeyFilterView keyFilterView, View view) {
        this.target = keyFilterView;
        // Each findRequiredView call throws if the id is absent from the root, so the layout must
        // contain every one of these children.
        keyFilterView.progressLayoutView = Utils.findRequiredView(view, R.id.progress_layout, "field 'progressLayoutView'");
        keyFilterView.progressView = Utils.findRequiredView(view, R.id.progress, "field 'progressView'");
        keyFilterView.emptyHintView = Utils.findRequiredView(view, R.id.empty_hint, "field 'emptyHintView'");
        keyFilterView.deliveryView = Utils.findRequiredView(view, R.id.delivery, "field 'deliveryView'");
        keyFilterView.deliveryLayoutView = Utils.findRequiredViewAsType(view, R.id.delivery_layout, "field 'deliveryLayoutView'", GridLayout.class);
        keyFilterView.attributeView = Utils.findRequiredView(view, R.id.attribute, "field 'attributeView'");
        keyFilterView.attributeLayoutView = Utils.findRequiredViewAsType(view, R.id.attribute_layout, "field 'attributeLayoutView'", GridLayout.class);
        keyFilterView.promotionView = Utils.findRequiredView(view, R.id.promotion, "field 'promotionView'");
        keyFilterView.promotionLayoutView = Utils.findRequiredViewAsType(view, R.id.promotion_group, "field 'promotionLayoutView'", GridLayout.class);
        keyFilterView.avgCostLayoutView = Utils.findRequiredViewAsType(view, R.id.avg_spend_group, "field 'avgCostLayoutView'", GridLayout.class);
        keyFilterView.avgCostView = Utils.findRequiredViewAsType(view, R.id.avg_spend, "field 'avgCostView'", LinearLayout.class);
        // The view is looked up once and used twice: cast to TextView for the field, and kept raw
        // to receive the click listener.
        View findRequiredView = Utils.findRequiredView(view, R.id.confirm, "field 'confirmView' and method 'confirmClick'");
        keyFilterView.confirmView = Utils.castView(findRequiredView, R.id.confirm, "field 'confirmView'", TextView.class);
        this.viewConfirm = findRequiredView;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier one is
        // still being handled, so fast double taps reach confirmClick once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                keyFilterView.confirmClick();
                // Tracking runs after the filter has handled the click. Any exception it throws is
                // printed and swallowed, so a tracker failure cannot break the confirm action.
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.clear, "field 'clearView' and method 'clearClick'");
        keyFilterView.clearView = Utils.castView(findRequiredView2, R.id.clear, "field 'clearView'", TextView.class);
        this.viewClear = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Unlike confirmClick, clearClick receives the clicked view.
                keyFilterView.clearClick(view);
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        KeyFilterView keyFilterView = this.target;
        // A null target means unbind already ran; the state exception makes a double unbind
        // visible instead of silently doing nothing.
        if (keyFilterView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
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
            // The listener is removed before the reference is dropped, so the view no longer holds
            // a handler that calls back into the filter.
            this.viewConfirm.setOnClickListener(null);
            this.viewConfirm = null;
            this.viewClear.setOnClickListener(null);
            this.viewClear = null;
        }
    }
}
