/*
 * Base for rating screens hosted by OrderRateActivity. It keeps the order rating detail across
 * recreation by writing it to the saved state as JSON and reading it back in onCreate. It hands a
 * subclass-built view to the activity's toolbar and scrolls its ScrollView by each ScrollEvent's
 * value. Subclasses supply the scroll view id and the toolbar content, and onPause broadcasts a
 * RatingPauseEvent.
 */
package me.ele.order.ui.rate;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ScrollView;

import me.ele.base.EventBus2;
import me.ele.base.GsonProvider;
import me.ele.base.ui.BaseFragment;
import me.ele.order.biz.model.rating.OrderRatingDetail;
import me.ele.order.event.RatingPauseEvent;
import me.ele.order.event.ScrollEvent;

public abstract class BaseRatingFragment extends BaseFragment {
    protected OrderRatingDetail orderRating;
    protected ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a restore reads orderRating back here. If the stored entry is absent, Gson returns
        // null for a null string and the activity is finished.
        if (savedInstanceState != null) {
            String ratingString = savedInstanceState.getString("order_rating");
            orderRating = GsonProvider.getGson().fromJson(ratingString, OrderRatingDetail.class);
            if (orderRating == null) {
                finishActivity();
            }
        }

        // The cast requires the host to be an OrderRateActivity; any other host throws
        // ClassCastException here.
        OrderRateActivity acitivity = (OrderRateActivity) getActivity();
        acitivity.setCustomToolbarContent(createContentView(acitivity));
    }

    @Override
    protected void onViewInflated(View view, Bundle savedInstanceState) {
        super.onViewInflated(view, savedInstanceState);
        // onEvent depends on this lookup, because scrollView is null until the view has been
        // inflated.
        scrollView = (ScrollView) view.findViewById(getScrollViewId());
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus2.getInstance().post(new RatingPauseEvent());
    }

    @IdRes
    protected abstract int getScrollViewId();

    @NonNull
    protected abstract View createContentView(Context context);

    public void onEvent(ScrollEvent event) {
        scrollView.smoothScrollBy(0, event.getValue());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This is written even when orderRating is null. Gson turns null into the text "null",
        // which onCreate parses back to null and then finishes the activity.
        outState.putString("order_rating", GsonProvider.getGson().toJson(orderRating));
    }
}
