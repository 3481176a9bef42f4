/*
 * Binds DeliverTimeView's @BindView fields to the layout's child views by id, using Butter Knife's
 * findRequired helpers, which throw when an id is missing. The arrive-on-time container also gets
 * a debounced click listener that calls onClickReachOnTimeHelp and then ClickTracker. unbind
 * reverses all of this and may run only once.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;
import me.ele.component.widget.HummingBirdTextView;

public class DeliverTimeView_ViewBinding implements Unbinder {

    private DeliverTimeView target;

    /**
     * A reference of its own is kept because unbind nulls the target's field before it removes the
     * listener.
     */
    private View reachOnTimeContainer;

    @UiThread
    public DeliverTimeView_ViewBinding(DeliverTimeView target) {
        this(target, target);
    }

    @UiThread
    public DeliverTimeView_ViewBinding(final DeliverTimeView target, View source) {
        this.target = target;

        target.tipsView = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tipsView'", TextView.class);

        target.hummingBirdIcon = Utils.findRequiredViewAsType(source, R.id.humming_bird, "field 'hummingBirdIcon'", HummingBirdTextView.class);

        target.arrivalOnTimeImageView = Utils.findRequiredViewAsType(source, R.id.arrival_on_time, "field 'arrivalOnTimeImageView'", ImageView.class);

        target.arrivalTimeArrow = Utils.findRequiredViewAsType(source, R.id.arrival_time_arrow, "field 'arrivalTimeArrow'", ImageView.class);

        target.prefArrivalTimeView = Utils.findRequiredViewAsType(source, R.id.pref_arrival_time, "field 'prefArrivalTimeView'", TextView.class);

        View view;
        // The message names both the field and the click method, since one view serves both.
        view = Utils.findRequiredView(source, R.id.arrive_on_time_container, "field 'reachOnTimeContainer' and method 'onClickReachOnTimeHelp'");
        target.reachOnTimeContainer = view;
        reachOnTimeContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickReachOnTimeHelp();
                // Runs after the help action, and a tracker exception is printed instead of being
                // thrown.
                try {
                    ClickTracker.a(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        target.hongbaoPromotionTip = Utils.findRequiredViewAsType(source, R.id.hongbao_promotion_tip, "field 'hongbaoPromotionTip'", TextView.class);
        target.arrivalTimeContainer = Utils.findRequiredViewAsType(source, R.id.arrival_time_container, "field 'arrivalTimeContainer'", ViewGroup.class);
        target.arrivalOnTimeTextView = Utils.findRequiredViewAsType(source, R.id.arrival_on_time_tv, "field 'arrivalOnTimeTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeliverTimeView target = this.target;
        // A second unbind throws, because the target reference was cleared by the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.tipsView = null;
        target.hummingBirdIcon = null;
        target.arrivalOnTimeImageView = null;
        target.arrivalTimeArrow = null;
        target.prefArrivalTimeView = null;
        target.reachOnTimeContainer = null;
        target.hongbaoPromotionTip = null;
        target.arrivalTimeContainer = null;
        target.arrivalOnTimeTextView = null;

        // Uses the binding's own reference, since the target's copy was nulled just above.
        reachOnTimeContainer.setOnClickListener(null);
        reachOnTimeContainer = null;
    }
}
