/*
 * Fills the view fields of a RiderRatedItemView from the inflated root passed as source, and
 * clears them on unbind. There is only a two-argument constructor, because the target is a plain
 * object rather than a view that could act as its own source. A binding holds its target until
 * unbind, which may run only once.
 */
package me.ele.order.ui.newrate.adapter.rider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class RiderRatedItemView_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind throws.
   */
  private RiderRatedItemView target;

  @UiThread
  public RiderRatedItemView_ViewBinding(RiderRatedItemView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type. The
    // quoted name identifies the field in the error message.
    target.riderAvatar = Utils.findRequiredViewAsType(source, R.id.rider_avatar, "field 'riderAvatar'", ImageView.class);
    target.anonymousHint = Utils.findRequiredViewAsType(source, R.id.anonymous_hint, "field 'anonymousHint'", TextView.class);
    target.riderName = Utils.findRequiredViewAsType(source, R.id.rider_name, "field 'riderName'", TextView.class);
    target.riderTag = Utils.findRequiredViewAsType(source, R.id.rider_tag, "field 'riderTag'", TextView.class);
    target.arriveTime = Utils.findRequiredViewAsType(source, R.id.arrive_time, "field 'arriveTime'", TextView.class);
    target.rateContentContainer = Utils.findRequiredViewAsType(source, R.id.rate_content, "field 'rateContentContainer'", LinearLayout.class);
    target.rateLevelIcon = Utils.findRequiredViewAsType(source, R.id.rate_level_icon, "field 'rateLevelIcon'", ImageView.class);
    target.rateLevelText = Utils.findRequiredViewAsType(source, R.id.rate_level_text, "field 'rateLevelText'", TextView.class);
    target.rateExtraTag = Utils.findRequiredViewAsType(source, R.id.rate_extra_tag, "field 'rateExtraTag'", TextView.class);
    // Uses findRequiredView rather than the typed variant because the field is a plain View and
    // needs no cast.
    target.dotDashDivider = Utils.findRequiredView(source, R.id.dot_dash_divider, "field 'dotDashDivider'");
    target.userRateText = Utils.findRequiredViewAsType(source, R.id.user_rate_text, "field 'userRateText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears the target first so a second call fails fast, then nulls every field to drop the view
    // references. @CallSuper requires subclasses that override this to call it.
    RiderRatedItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.riderAvatar = null;
    target.anonymousHint = null;
    target.riderName = null;
    target.riderTag = null;
    target.arriveTime = null;
    target.rateContentContainer = null;
    target.rateLevelIcon = null;
    target.rateLevelText = null;
    target.rateExtraTag = null;
    target.dotDashDivider = null;
    target.userRateText = null;
  }
}
