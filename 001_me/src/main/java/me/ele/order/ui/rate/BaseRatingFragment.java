/*
 * Hosts a rating screen inside OrderRateActivity and keeps its OrderRating alive across recreation
 * by writing it as JSON under "order_rating" in onSaveInstanceState and reading it back in
 * onCreate. During onCreate it asks the subclass for the toolbar's centre view and optional right
 * view. After the view is created it looks up the subclass's ScrollView, which ScrollEvent then
 * scrolls. On pause it posts a ClearFocusEvent on EventBus2.
 */
package me.ele.order.ui.rate;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ScrollView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.EventBus2;
import me.ele.base.GsonHelper;
import me.ele.base.ui.BaseFragment;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.event.ClearFocusEvent;
import me.ele.order.event.ScrollEvent;

public abstract class BaseRatingFragment extends BaseFragment {
    private static transient IpChange $ipChange;

    /**
     * Shared with subclasses: a factory such as ModifyRateFragment.newInstance sets it on a fresh
     * start, and onCreate rebuilds it from saved JSON after recreation.
     */
    protected OrderRating rating;
    /**
     * Null until onFragmentViewCreated runs, so onEvent(ScrollEvent) depends on the view already
     * existing.
     */
    protected ScrollView scrollView;

    static {
        ReportUtil.addClassCallTime(2115745851);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        // When $ipChange holds a handler that supports this method id, the call goes to it and the
        // body below is skipped; every method in both classes opens with this same check.
        if (AndroidInstantRuntime.support(change, "1323444823")) {
            change.ipc$dispatch("1323444823", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // On a fresh start savedInstanceState is null, so the rating assigned by the factory is
        // kept untouched.
        if (savedInstanceState != null) {
            String ratingJson = savedInstanceState.getString("order_rating");
            rating = GsonHelper.getGson().fromJson(ratingJson, OrderRating.class);
            // Gson yields null for a missing or empty string, so a lost saved rating closes the
            // host activity; execution still continues to the toolbar setup below.
            if (rating == null) {
                finishActivity();
            }
        }
        // The cast requires the host to be an OrderRateActivity; the toolbar views are built here
        // in onCreate, before the fragment's own view exists.
        OrderRateActivity activity = (OrderRateActivity) getActivity();
        activity.setCustomToolbarContent(createToolbarContent(activity));
        activity.setCustomToolBarRight(createToolbarRight(activity));
    }

    @IdRes
    protected abstract int getScrollViewId();

    @NonNull
    protected abstract View createToolbarContent(Context context);

    /**
     * The default hands null to setCustomToolBarRight; subclasses override this to supply a
     * right-side view.
     */
    protected View createToolbarRight(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-218675725")) {
            return (View) change.ipc$dispatch("-218675725", new Object[]{this, context});
        }
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-2039876896")) {
            change.ipc$dispatch("-2039876896", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onFragmentViewCreated(view, savedInstanceState);
        // Uses the subclass's id, so the layout must hold a ScrollView with that id.
        scrollView = (ScrollView) view.findViewById(getScrollViewId());
    }

    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1024301787")) {
            change.ipc$dispatch("1024301787", new Object[]{this});
            return;
        }
        super.onPause();
        EventBus2.getInstance().post(new ClearFocusEvent());
    }

    /**
     * Scrolls vertically by the event's value in pixels; for example 120 moves 120 px further
     * toward the end of the content.
     */
    public void onEvent(ScrollEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1602599819")) {
            change.ipc$dispatch("-1602599819", new Object[]{this, event});
            return;
        }
        scrollView.smoothScrollBy(0, event.getValue());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1849175010")) {
            change.ipc$dispatch("1849175010", new Object[]{this, outState});
            return;
        }
        super.onSaveInstanceState(outState);
        outState.putString("order_rating", GsonHelper.getGson().toJson(rating));
    }
}
