/*
 * Binds a DeliveryAddressView to views found under a source view: it fills the target's view
 * fields and connects the address-detail view and the contact view to the same click handler. The
 * handler is debounced and also reports the click for tracking. unbind() reverses this by clearing
 * the target's fields and detaching both listeners. It may run only once after construction.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;
import me.ele.booking.ui.checkout.widget.SilentScrollView;

public class DeliveryAddressView_ViewBinding implements Unbinder {
  private DeliveryAddressView target;

  private View viewAddressDetail;

  private View viewContact;

  @UiThread
  public DeliveryAddressView_ViewBinding(DeliveryAddressView target) {
    // The view being bound is also the root that every id is looked up under.
    this(target, target);
  }

  @UiThread
  public DeliveryAddressView_ViewBinding(final DeliveryAddressView target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequired* helpers throw when the id is absent or has the wrong type, and
    // the quoted text names the field in that error. A layout without any of these ids fails here,
    // at bind time.
    target.addressScrollView = Utils.findRequiredViewAsType(source, R.id.address_scroll_view, "field 'addressScrollView'", SilentScrollView.class);
    view = Utils.findRequiredView(source, R.id.address_detail, "field 'addressDetailView' and method 'onClickDeliveryAddress'");
    target.addressDetailView = Utils.castView(view, R.id.address_detail, "field 'addressDetailView'", TextView.class);
    // The view is kept so unbind() can later remove the listener set on it.
    viewAddressDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The target's handler runs first, so a failure in click tracking cannot stop the action.
        target.onClickDeliveryAddress();
        try {
          // Tracking errors are caught and only printed, so they never leave the click callback.
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", ViewGroup.class);
    // The contact view triggers the same onClickDeliveryAddress action as the address detail view,
    // through its own listener instance.
    view = Utils.findRequiredView(source, R.id.contact_view, "field 'contactView' and method 'onClickDeliveryAddress'");
    target.contactView = Utils.castView(view, R.id.contact_view, "field 'contactView'", TextView.class);
    viewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeliveryAddress();
        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    target.tagLayout = Utils.findRequiredView(source, R.id.tag_layout, "field 'tagLayout'");
    target.labelView = Utils.findRequiredView(source, R.id.label, "field 'labelView'");
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tagView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryAddressView target = this.target;
    // A second unbind() call fails here, because the target reference was already nulled by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressScrollView = null;
    target.addressDetailView = null;
    target.contentContainer = null;
    target.contactView = null;
    target.tagLayout = null;
    target.labelView = null;
    target.tagView = null;

    // The anonymous listeners capture the final target, so they must be removed to stop the views
    // from keeping the target alive.
    viewAddressDetail.setOnClickListener(null);
    viewAddressDetail = null;
    viewContact.setOnClickListener(null);
    viewContact = null;
  }
}
