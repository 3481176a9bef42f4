/*
 * Connects InvoiceEditActivity's view fields to the inflated layout and routes type-button clicks.
 * The constructor finds each required view in source. The two type buttons get debounced listeners
 * that forward to onClickType and onClickCompany, and those views are kept so unbind can detach
 * them. unbind clears every field and listener and can run only once.
 */
package me.ele.echeckout.biz.batchorder.biz.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.RoundButton;

public class InvoiceEditActivity_ViewBinding<T extends InvoiceEditActivity> implements Unbinder {
  public T target;

  /**
   * This reference is kept only so unbind can detach the click listener.
   */
  private View personalTypeView;

  private View companyTypeView;

  @UiThread
  public InvoiceEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.submit = Utils.findRequiredView(source, 2131300614, "field 'submit'");
    target.friendlyTip = Utils.findRequiredViewAsType(source, 2131298131, "field 'friendlyTip'", TextView.class);
    target.invoiceEditText = Utils.findRequiredViewAsType(source, 2131298507, "field 'invoiceEditText'", EasyEditText.class);
    target.taxFileNumberText = Utils.findRequiredViewAsType(source, 2131301142, "field 'taxFileNumberText'", EasyEditText.class);

    View view;
    // One lookup serves as both the cast RoundButton field and the click source, and the
    // description string names both uses.
    view = Utils.findRequiredView(source, 2131298510, "field 'personalTypeButton' and method 'onClickType'");
    target.personalTypeButton = Utils.castView(view, 2131298510, "field 'personalTypeButton'", RoundButton.class);
    personalTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickType(v);
      }
    });

    view = Utils.findRequiredView(source, 2131298509, "field 'companyTypeButton' and method 'onClickCompany'");
    target.companyTypeButton = Utils.castView(view, 2131298509, "field 'companyTypeButton'", RoundButton.class);
    companyTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCompany(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.submit = null;
    target.friendlyTip = null;
    target.invoiceEditText = null;
    target.taxFileNumberText = null;
    target.personalTypeButton = null;
    target.companyTypeButton = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    personalTypeView.setOnClickListener(null);
    personalTypeView = null;
    companyTypeView.setOnClickListener(null);
    companyTypeView = null;

    this.target = null;
  }
}
