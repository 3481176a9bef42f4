/*
 * Binds the order detail screen's views to fields of OrderDetailActivity and clears them again.
 * The constructor looks up eleven views by resource ID inside a source view, the window's decor
 * view by default, and stores each one, cast to its field's type, on the target. unbind nulls the
 * same fields. Create the binding after the activity's layout is in place, and unbind it at most
 * once.
 */
package me.ele.order.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;
import me.ele.order.ui.OrderDetailMenuContainer;
import me.ele.order.ui.detail.weather.WeatherView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a second unbind is detected.
   */
  private OrderDetailActivity target;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Searches the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has a different type; the quoted field
    // name only feeds that error message.
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", ToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.menuContainer = Utils.findRequiredViewAsType(source, R.id.menu_container, "field 'menuContainer'", OrderDetailMenuContainer.class);
    target.detailList = Utils.findRequiredViewAsType(source, R.id.detail_view, "field 'detailList'", RecyclerView.class);
    target.weatherView = Utils.findRequiredViewAsType(source, R.id.weather_view, "field 'weatherView'", WeatherView.class);
    target.blueOverlayView = Utils.findRequiredViewAsType(source, R.id.blue_overlay, "field 'blueOverlayView'", GradientBlueOverlayView.class);
    target.statusContainer = Utils.findRequiredViewAsType(source, R.id.status_container, "field 'statusContainer'", StatusContainerView.class);
    target.refreshIndicator = Utils.findRequiredViewAsType(source, R.id.refresh_indicator, "field 'refreshIndicator'", RefreshIndicator.class);
    target.floatLayout = Utils.findRequiredViewAsType(source, R.id.float_layout, "field 'floatLayout'", OrderDetailFloatLayout.class);
    target.refreshButton = Utils.findRequiredViewAsType(source, R.id.refresh_button, "field 'refreshButton'", OrderDetailRefreshButton.class);
    target.noticeView = Utils.findRequiredViewAsType(source, R.id.notice_view, "field 'noticeView'", OrderDetailNoticeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding no longer refers to the activity.
    this.target = null;

    target.toolbarLayout = null;
    target.toolbar = null;
    target.menuContainer = null;
    target.detailList = null;
    target.weatherView = null;
    target.blueOverlayView = null;
    target.statusContainer = null;
    target.refreshIndicator = null;
    target.floatLayout = null;
    target.refreshButton = null;
    target.noticeView = null;
  }
}
