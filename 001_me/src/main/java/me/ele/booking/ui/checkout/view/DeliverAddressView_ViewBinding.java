/*
 * Connects DeliverAddressView's fields to views found under a source view and routes clicks on the
 * toolbar prompt, the address detail and the contact line to onClickDeliveryAddress, each followed
 * by click tracking. Any missing or mistyped required view makes the constructor fail. The three
 * clickable views are kept so that unbind can remove their listeners after clearing every bound
 * field. unbind works once; a second call throws IllegalStateException.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;

public class DeliverAddressView_ViewBinding implements Unbinder {
  private DeliverAddressView target;

  private View toolbarAddressHintClickView;

  private View addressDetailClickView;

  private View contactViewClickView;

  @UiThread
  public DeliverAddressView_ViewBinding(DeliverAddressView target) {
    // The view itself serves as the source for the lookups.
    this(target, target);
  }

  @UiThread
  public DeliverAddressView_ViewBinding(final DeliverAddressView target, View source) {
    this.target = target;

    target.addressScrollView = Utils.findRequiredViewAsType(source, R.id.address_scroll_view, "field 'addressScrollView'", HorizontalScrollView.class);
    View view;
    // Found as a plain View and then cast, so one reference serves both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.toolbar_address_hint, "field 'toolbarAddressHintView' and method 'onClickDeliveryAddress'");
    target.toolbarAddressHintView = Utils.castView(view, R.id.toolbar_address_hint, "field 'toolbarAddressHintView'", TextView.class);
    toolbarAddressHintClickView = view;
    // The debouncing listener drops rapid repeat taps; the handler runs before tracking.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDeliveryAddress();
              // Tracking failures are printed rather than rethrown, so the navigation already
              // started stands.
              try {
                  ClickTracker.trackClick(clickedView, this);
              } catch (Exception e) {
                  e.printStackTrace();
              }
      }
    });
    target.scrollViewContent = Utils.findRequiredViewAsType(source, R.id.scroll_view_content, "field 'scrollViewContent'", ViewGroup.class);
    target.addressHintView = Utils.findRequiredViewAsType(source, R.id.select_address_hint, "field 'addressHintView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address_detail, "field 'addressView' and method 'onClickDeliveryAddress'");
    target.addressView = Utils.castView(view, R.id.address_detail, "field 'addressView'", TextView.class);
    addressDetailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDeliveryAddress();
              try {
                  ClickTracker.trackClick(clickedView, this);
              } catch (Exception e) {
                  e.printStackTrace();
              }
      }
    });
    target.addressBodyView = Utils.findRequiredView(source, R.id.address_body, "field 'addressBodyView'");
    view = Utils.findRequiredView(source, R.id.contact_view, "field 'contactView' and method 'onClickDeliveryAddress'");
    target.contactView = Utils.castView(view, R.id.contact_view, "field 'contactView'", TextView.class);
    contactViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDeliveryAddress();
              try {
                  ClickTracker.trackClick(clickedView, this);
              } catch (Exception e) {
                  e.printStackTrace();
              }
      }
    });
    target.rightIcon = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon'");
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tagView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliverAddressView target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressScrollView = null;
    target.toolbarAddressHintView = null;
    target.scrollViewContent = null;
    target.addressHintView = null;
    target.addressView = null;
    target.addressBodyView = null;
    target.contactView = null;
    target.rightIcon = null;
    target.tagView = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the target.
    toolbarAddressHintClickView.setOnClickListener(null);
    toolbarAddressHintClickView = null;
    addressDetailClickView.setOnClickListener(null);
    addressDetailClickView = null;
    contactViewClickView.setOnClickListener(null);
    contactViewClickView = null;
  }
}
