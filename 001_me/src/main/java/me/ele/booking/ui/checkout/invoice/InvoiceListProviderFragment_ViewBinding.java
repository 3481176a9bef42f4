/*
 * Connects InvoiceListProviderFragment's noInvoiceContainer and recyclerView fields, and its
 * add-invoice click handler, to views found under a source view, and undoes this in unbind. The
 * constructor fails if a required view is missing or has the wrong type. It keeps the add-invoice
 * view so that unbind can detach its listener. unbind works once; a second call throws
 * IllegalStateException.
 */
package me.ele.booking.ui.checkout.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;
import me.ele.components.recyclerview.EMRecyclerView;

public class InvoiceListProviderFragment_ViewBinding implements Unbinder {
  private InvoiceListProviderFragment target;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View addInvoiceView;

  @UiThread
  public InvoiceListProviderFragment_ViewBinding(final InvoiceListProviderFragment target,
      View source) {
    this.target = target;

    target.noInvoiceContainer = Utils.findRequiredViewAsType(source, R.id.no_invoice_container,
        "field 'noInvoiceContainer'", ViewGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.invoice_inform_list,
        "field 'recyclerView'", EMRecyclerView.class);
    addInvoiceView = Utils.findRequiredView(source, R.id.add_invoice,
        "method 'onClickVoiceAdd'");
    // The debouncing listener drops rapid repeat taps; each accepted tap runs the fragment handler
    // first and then click tracking.
    addInvoiceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickVoiceAdd(clickedView);
        try {
          // Tracking failures are printed rather than rethrown, so the handler's work stands.
          ClickTracker.trackClick(clickedView, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceListProviderFragment target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noInvoiceContainer = null;
    target.recyclerView = null;

    addInvoiceView.setOnClickListener(null);
    addInvoiceView = null;
  }
}
