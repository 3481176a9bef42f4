/*
 * Looks up four views of NewRateOrderActivity by id and assigns them to its package-visible
 * fields. It clears them again on unbind.
 */
package me.ele.order.ui.rate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;
import me.ele.order.R;

public class NewRateOrderActivity_ViewBinding implements Unbinder {
    private NewRateOrderActivity target;

    @UiThread
    public NewRateOrderActivity_ViewBinding(NewRateOrderActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewRateOrderActivity_ViewBinding(NewRateOrderActivity target, View source) {
        this.target = target;

        // Each lookup requires the view to exist and have the given type. The field description
        // string appears in the error if either check fails.
        target.itemsRatingTitle = (SpanTextView) Utils.findRequiredViewAsType(source, R.id.items_ratings_title, "field 'itemsRatingTitle'", SpanTextView.class);
        target.outOfTimeTip = (TextView) Utils.findRequiredViewAsType(source, R.id.unratable_tip, "field 'outOfTimeTip'", TextView.class);
        target.itemsContainer = (ViewGroup) Utils.findRequiredViewAsType(source, R.id.items_container, "field 'itemsContainer'", ViewGroup.class);
        target.tasteOrderRateTipsStub = (ViewStub) Utils.findRequiredViewAsType(source, R.id.taste_order_rate_tips_stub, "field 'tasteOrderRateTipsStub'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewRateOrderActivity target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemsRatingTitle = null;
        target.outOfTimeTip = null;
        target.itemsContainer = null;
        target.tasteOrderRateTipsStub = null;
    }
}
