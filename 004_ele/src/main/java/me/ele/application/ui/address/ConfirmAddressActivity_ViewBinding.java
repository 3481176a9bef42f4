/*
 * Wires a ConfirmAddressActivity to its layout by looking up each required view, storing it in the
 * activity's fields, and attaching debounced click listeners. Each listener calls the activity's
 * handler and then reports the click to ClickTracker. The three clickable views are also kept in
 * this object's own fields, so unbind can detach their listeners after clearing the activity's
 * references. Construction must happen on the UI thread after the content view is set, and unbind
 * may run only once.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.application.R;

public class ConfirmAddressActivity_ViewBinding implements Unbinder {
  private ConfirmAddressActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity's addressSummaryView reference
   * is cleared separately.
   */
  private View summaryView;

  private View locateView;

  private View confirmView;

  @UiThread
  public ConfirmAddressActivity_ViewBinding(ConfirmAddressActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmAddressActivity_ViewBinding(final ConfirmAddressActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.address_summary, "field 'addressSummaryView' and method 'onClickAddressSummary'");
    target.addressSummaryView = Utils.castView(view, R.id.address_summary, "field 'addressSummaryView'", TextView.class);
    summaryView = view;
    // The debouncing listener ignores repeated clicks until it re-enables itself, so a double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity handler runs first; tracking is wrapped in try/catch so a tracking failure
        // only prints a stack trace and cannot interrupt the click.
        target.onClickAddressSummary(p0);
        try {
          ClickTracker.track(p0, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    target.addressDetailView = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'addressDetailView'", EditText.class);
    target.markerInfo = Utils.findRequiredView(source, R.id.marker_info, "field 'markerInfo'");
    target.centerMarker = Utils.findRequiredView(source, R.id.center_marker, "field 'centerMarker'");
    target.guessView = Utils.findRequiredViewAsType(source, R.id.guess_where_u_are, "field 'guessView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.map_request_location, "field 'requestLocationView' and method 'onClickLocate'");
    target.requestLocationView = Utils.castView(view, R.id.map_request_location, "field 'requestLocationView'", ImageView.class);
    locateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocate(p0);
        try {
          ClickTracker.track(p0, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    target.markerShadow = Utils.findRequiredViewAsType(source, R.id.marker_shadow, "field 'markerShadow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.address_confirm, "field 'addressConfirmButton' and method 'onClickAddressConfirm'");
    // No cast is needed here because the activity field is a plain View.
    target.addressConfirmButton = view;
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddressConfirm(p0);
        try {
          ClickTracker.track(p0, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmAddressActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressSummaryView = null;
    target.addressDetailView = null;
    target.markerInfo = null;
    target.centerMarker = null;
    target.guessView = null;
    target.requestLocationView = null;
    target.markerShadow = null;
    target.addressConfirmButton = null;

    // Removing the listeners drops the anonymous classes' captured reference to the activity.
    summaryView.setOnClickListener(null);
    summaryView = null;
    locateView.setOnClickListener(null);
    locateView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
