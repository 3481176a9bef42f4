/*
 * Binds seven required views of a timeline row into an OrderStatusViewHolder's fields, looking
 * each id up in the source and casting it to the field's type. reset sets the same seven fields
 * back to null. The description passed with each id names the field in the error raised when a
 * view is missing. Inject then stops at the first absent view and leaves later fields unset.
 */
package me.ele.order.ui.detail;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

public class OrderStatusActivity$OrderStatusViewHolder$$ViewInjector<T extends OrderStatusActivity$OrderStatusViewHolder> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_timeline_indicator, "field 'timelineIndicator'");
    target.timelineIndicator = finder.castView(view, R.id.order_timeline_indicator, "field 'timelineIndicator'");
    view = finder.findRequiredView(source, R.id.order_status_text, "field 'statusText'");
    target.statusText = finder.castView(view, R.id.order_status_text, "field 'statusText'");
    view = finder.findRequiredView(source, R.id.order_status_time_text, "field 'statusTimeText'");
    target.statusTimeText = finder.castView(view, R.id.order_status_time_text, "field 'statusTimeText'");
    view = finder.findRequiredView(source, R.id.order_status_desc_text, "field 'statusDescText'");
    target.statusDescText = finder.castView(view, R.id.order_status_desc_text, "field 'statusDescText'");
    view = finder.findRequiredView(source, R.id.order_status_rider_container, "field 'riderContainer'");
    target.riderContainer = finder.castView(view, R.id.order_status_rider_container, "field 'riderContainer'");
    view = finder.findRequiredView(source, R.id.order_status_rider_phone_btn, "field 'riderPhoneBtn'");
    target.riderPhoneBtn = finder.castView(view, R.id.order_status_rider_phone_btn, "field 'riderPhoneBtn'");
    view = finder.findRequiredView(source, R.id.order_status_rider_location_btn, "field 'riderLocationBtn'");
    target.riderLocationBtn = finder.castView(view, R.id.order_status_rider_location_btn, "field 'riderLocationBtn'");
  }

  /**
   * Mirrors inject field for field, so a field added to one must be added to the other.
   */
  @Override public void reset(T target) {
    target.timelineIndicator = null;
    target.statusText = null;
    target.statusTimeText = null;
    target.statusDescText = null;
    target.riderContainer = null;
    target.riderPhoneBtn = null;
    target.riderLocationBtn = null;
  }
}
