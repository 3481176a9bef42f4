/*
 * Binds the required timeline_list view into an OrderStatusActivity's timelineList field, and
 * reset clears it. findRequiredView fails with the field description when the view is absent.
 */
package me.ele.order.ui.detail;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

public class OrderStatusActivity$$ViewInjector<T extends OrderStatusActivity> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timeline_list, "field 'timelineList'");
    target.timelineList = finder.castView(view, R.id.timeline_list, "field 'timelineList'");
  }

  @Override public void reset(T target) {
    target.timelineList = null;
  }
}
