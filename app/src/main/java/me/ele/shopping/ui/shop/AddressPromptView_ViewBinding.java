/*
 * Binds AddressPromptView's message and action button by id and routes debounced button clicks to
 * onClickActionButton; unbind undoes this exactly once.
 */
package me.ele.shopping.ui.shop;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.R;

public class AddressPromptView_ViewBinding implements Unbinder {
  private AddressPromptView target;

  private View actionButtonView;

  public AddressPromptView_ViewBinding(AddressPromptView target) {
    // The view is its own source, so both ids are searched within its own inflated children.
    this(target, target);
  }

  public AddressPromptView_ViewBinding(final AddressPromptView target, View source) {
    this.target = target;

    View view;
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageView'", TextView.class);
    // A required lookup fails with an exception naming the field and method when the id is absent
    // from the source.
    view = Utils.findRequiredView(source, R.id.actionButton, "field 'mActionButton' and method 'onClickActionButton'");
    target.mActionButton = Utils.castView(view, R.id.actionButton, "field 'mActionButton'", TextView.class);
    // This reference lets unbind remove the listener even after the target's field has been set to
    // null.
    actionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickActionButton();
      }
    });
  }

  @Override
  public void unbind() {
    AddressPromptView target = this.target;
    // A second unbind call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageView = null;
    target.mActionButton = null;

    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
  }
}
