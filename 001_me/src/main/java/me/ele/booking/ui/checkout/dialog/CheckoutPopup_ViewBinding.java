/*
 * Wires CheckoutPopup's layout to its fields and click handlers. It fills the image and
 * action-text views, and puts debounced listeners on the action container and the close button
 * that call onClickBtnAction and onClickBtnClose and then record the click. Both clickable views
 * are kept so unbind can detach their listeners; unbind also nulls the dialog's view fields and
 * may be called only once.
 */
package me.ele.booking.ui.checkout.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;

public class CheckoutPopup_ViewBinding implements Unbinder {
  private CheckoutPopup target;

  private View actionContainerView;

  private View closeView;

  @UiThread
  public CheckoutPopup_ViewBinding(CheckoutPopup target) {
    // A dialog's views live under its window's decor view, so that is the lookup root; the content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckoutPopup_ViewBinding(final CheckoutPopup target, View source) {
    this.target = target;

    View view;
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_image_view, "field 'contentView'", ImageView.class);
    target.actionView = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'actionView'", TextView.class);
    // The listener goes on the container rather than on the btn_action text view, so a tap
    // anywhere in the container triggers the action.
    view = Utils.findRequiredView(source, R.id.btn_action_container, "method 'onClickBtnAction'");
    actionContainerView = view;
    // DebouncingOnClickListener ignores repeat clicks fired in quick succession, which keeps a
    // double tap from running onClickBtnAction twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnAction();
        try {
          // An Exception from tracking is printed instead of escaping after the dialog action has
          // already run.
          ClickTracker.trackClick(v, this);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickBtnClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnClose();
        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckoutPopup target = this.target;
    // The target doubles as the bound marker, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.actionView = null;

    // Listeners are cleared on both views so that neither keeps calling into the popup after
    // unbinding.
    actionContainerView.setOnClickListener(null);
    actionContainerView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
