/*
 * Connects the four view fields of NewRateOrderActivity to their layout ids. Each lookup fails
 * with a required-view error if the id is missing or the view has the wrong type. unbind clears
 * the fields and refuses to run a second time.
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
        // With no source view given, the window's decor view is searched, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewRateOrderActivity_ViewBinding(NewRateOrderActivity target, View source) {
        this.target = target;

        target.itemsRatingTitle = Utils.findRequiredViewAsType(source, R.id.items_ratings_title, "field 'itemsRatingTitle'", SpanTextView.class);
        target.outOfTimeTip = Utils.findRequiredViewAsType(source, R.id.unratable_tip, "field 'outOfTimeTip'", TextView.class);
        target.itemsContainer = Utils.findRequiredViewAsType(source, R.id.items_container, "field 'itemsContainer'", ViewGroup.class);
        target.tasteOrderRateTipsStub = Utils.findRequiredViewAsType(source, R.id.taste_order_rate_tips_stub, "field 'tasteOrderRateTipsStub'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewRateOrderActivity target = this.target;
        // target is nulled on the first unbind, which is how a second call is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemsRatingTitle = null;
        target.outOfTimeTip = null;
        target.itemsContainer = null;
        target.tasteOrderRateTipsStub = null;
    }
}
