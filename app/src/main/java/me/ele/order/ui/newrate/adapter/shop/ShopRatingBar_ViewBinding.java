/*
 * Wires a ShopRatingBar to its layout. The constructor looks up two TextViews and five ImageViews
 * by id inside a source view and stores them in the target's fields. It also gives each of the
 * five images a debounced click listener that calls the target's onRatingClick with the clicked
 * view. The five clicked views are kept in this object so that unbind can detach their listeners
 * later. unbind may run only once, and a second call throws IllegalStateException.
 */
package me.ele.order.ui.newrate.adapter.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.order.R;

public class ShopRatingBar_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind; null here means the bindings are already cleared.
     */
    private ShopRatingBar target;
    /**
     * Kept only so that unbind can remove this view's click listener; the other four view fields
     * do the same for their images.
     */
    private View oneView;
    private View twoView;
    private View threeView;
    private View fourView;
    private View fiveView;

    @UiThread
    public ShopRatingBar_ViewBinding(ShopRatingBar target) {
        // The target itself serves as the root in which the ids are looked up.
        this(target, target);
    }

    @UiThread
    public ShopRatingBar_ViewBinding(final ShopRatingBar target, View source) {
        this.target = target;

        // Required lookups throw if the id is missing from source or the view has another type, so
        // a layout lacking any of these seven ids fails while binding rather than later with a
        // null field.
        target.property = Utils.findRequiredViewAsType(source, R.id.property, "field 'property'", TextView.class);
        target.attitude = Utils.findRequiredViewAsType(source, R.id.attitude, "field 'attitude'", TextView.class);
        // The view is looked up once and reused for the field, the kept reference and the
        // listener, so all three refer to the same view.
        View view = Utils.findRequiredView(source, R.id.one, "field 'one' and method 'onRatingClick'");
        target.one = Utils.castView(view, R.id.one, "field 'one'", ImageView.class);
        this.oneView = view;
        // DebouncingOnClickListener ignores a quick second tap that comes before the first has
        // been handled, so a double tap reaches onRatingClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The rating callback runs first. The tracking call after it sits in its own try,
                // so an exception there is only printed and never skips the rating.
                target.onRatingClick(v);
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The same pattern repeats for the remaining images. All five share onRatingClick, which
        // must tell them apart by the view passed in.
        view = Utils.findRequiredView(source, R.id.two, "field 'two' and method 'onRatingClick'");
        target.two = Utils.castView(view, R.id.two, "field 'two'", ImageView.class);
        this.twoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRatingClick(v);
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.three, "field 'three' and method 'onRatingClick'");
        target.three = Utils.castView(view, R.id.three, "field 'three'", ImageView.class);
        this.threeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRatingClick(v);
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.four, "field 'four' and method 'onRatingClick'");
        target.four = Utils.castView(view, R.id.four, "field 'four'", ImageView.class);
        this.fourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRatingClick(v);
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.five, "field 'five' and method 'onRatingClick'");
        target.five = Utils.castView(view, R.id.five, "field 'five'", ImageView.class);
        this.fiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRatingClick(v);
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopRatingBar target = this.target;
        // Guards against a double unbind; because this.target is cleared next, any later call
        // takes this branch.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's fields drops its references to the bound views.
        target.property = null;
        target.attitude = null;
        target.one = null;
        target.two = null;
        target.three = null;
        target.four = null;
        target.five = null;

        // Each anonymous listener holds the target, so removing the listeners stops the views from
        // keeping it reachable.
        this.oneView.setOnClickListener(null);
        this.oneView = null;
        this.twoView.setOnClickListener(null);
        this.twoView = null;
        this.threeView.setOnClickListener(null);
        this.threeView = null;
        this.fourView.setOnClickListener(null);
        this.fourView = null;
        this.fiveView.setOnClickListener(null);
        this.fiveView = null;
    }
}
