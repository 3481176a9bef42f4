/*
 * Looks up every view the order detail activity needs in the given source view and stores each one
 * in a field of the target. The target cannot bind only some of its views: each lookup is
 * required, and the first id that is missing or has the wrong type stops the constructor with an
 * exception. unbind clears the same sixteen fields in the same order and then drops the target.
 * After that, later calls are rejected instead of clearing fields again.
 */
package me.ele.order.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.ui.detail.weather.filter.WeatherFilterView;
import me.ele.order.ui.detail.weather.render.WeatherAnimView;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  public T target;

  @UiThread
  public OrderDetailActivity_ViewBinding(T target, View source) {
    // The target is stored first so that unbind can later reach the same object and clear its
    // fields.
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is not in the source view,
    // and uses the quoted description in the message. Any layout used for this activity must
    // therefore contain every id listed below.
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", ToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.detailView = Utils.findRequiredViewAsType(source, R.id.order_detail_list, "field 'detailList'", RecyclerView.class);
    target.weatherAnimView = Utils.findRequiredViewAsType(source, R.id.bg_animation, "field 'weatherAnimView'", WeatherAnimView.class);
    target.blueOverlay = Utils.findRequiredViewAsType(source, R.id.blue_overlay, "field 'blueOverlayView'", GradientBlueOverlayView.class);
    target.statusContainer = Utils.findRequiredViewAsType(source, R.id.status_container, "field 'statusContainer'", StatusContainerView.class);
    target.refreshIndicator = Utils.findRequiredViewAsType(source, R.id.refresh_indicator, "field 'refreshIndicator'", RefreshIndicator.class);
    target.floatLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_float_layout, "field 'floatLayout'", OrderDetailFloatLayout.class);
    target.refreshContainer = Utils.findRequiredViewAsType(source, R.id.refresh_container, "field 'refreshContainer'", LinearLayout.class);
    target.refreshButton = Utils.findRequiredViewAsType(source, R.id.refresh_button, "field 'refreshButton'", OrderDetailRefreshButton.class);
    // Only the container itself is stored here; its two notice view fields are filled by
    // NoticeContainer_ViewBinding.
    target.noticeContainer = Utils.findRequiredViewAsType(source, R.id.notice_container, "field 'noticeContainer'", NoticeContainer.class);
    target.filterView = Utils.findRequiredViewAsType(source, R.id.filter_view, "field 'filterView'", WeatherFilterView.class);
    target.showHandView = Utils.findRequiredViewAsType(source, R.id.show_hand_view, "field 'showHandView'", BusinessShowHandView.class);
    target.byeHandView = Utils.findRequiredViewAsType(source, R.id.bye_hand_view, "field 'byeHandView'", BusinessByeHandView.class);
    target.businessCardView = Utils.findRequiredViewAsType(source, R.id.business_weex_card_view, "field 'businessCardView'", BusinessCardView.class);
    target.multiOrderContainer = Utils.findRequiredViewAsType(source, R.id.multi_order_contianer, "field 'multiOrderContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field means the activity no longer refers to views from the released layout.
    // Code that runs after unbind must not assume these fields are set.
    target.toolbarLayout = null;
    target.toolbar = null;
    target.detailView = null;
    target.weatherAnimView = null;
    target.blueOverlay = null;
    target.statusContainer = null;
    target.refreshIndicator = null;
    target.floatLayout = null;
    target.refreshContainer = null;
    target.refreshButton = null;
    target.noticeContainer = null;
    target.filterView = null;
    target.showHandView = null;
    target.byeHandView = null;
    target.businessCardView = null;
    target.multiOrderContainer = null;

    // Nulling the binding's own reference last is what makes the guard above reject any later
    // call.
    this.target = null;
  }
}
