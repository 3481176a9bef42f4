/*
 * Connects AddressPromptView's two text fields to views in its layout and routes clicks on the
 * action button to onClickActionButton. unbind undoes this and may run only once.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class AddressPromptView_ViewBinding implements Unbinder {
  private AddressPromptView target;

  private View actionButtonView;

  @UiThread
  public AddressPromptView_ViewBinding(AddressPromptView view) {
    // Uses the view itself as the root searched for child views.
    this(view, view);
  }

  @UiThread
  public AddressPromptView_ViewBinding(final AddressPromptView target, View source) {
    this.target = target;

    View view;
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageView'", TextView.class);
    // A missing id makes the lookup throw, and the description names the field and method
    // involved.
    view = Utils.findRequiredView(source, R.id.action_button, "field 'mActionButton' and method 'onClickActionButton'");
    target.mActionButton = Utils.castView(view, R.id.action_button, "field 'mActionButton'", TextView.class);
    actionButtonView = view;
    // Debounced listener: the view's handler runs first, then the click tracker; an exception from
    // the tracker is printed and not rethrown, so it cannot break the click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickActionButton();

        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressPromptView target = this.target;
    // target is set to null below, so a second call to unbind throws here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mMessageView = null;
    target.mActionButton = null;

    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
  }
}
