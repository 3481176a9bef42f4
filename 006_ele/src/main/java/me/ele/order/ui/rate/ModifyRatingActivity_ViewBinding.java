/*
 * Binds the activity's views when it is created: the shop name and logo fields, and commit_btn,
 * whose debounced click calls onCommitClicked and then records the click. Views are looked up
 * under the window's decor view unless another root is given. unbind clears the fields and the
 * listener, and may run only once.
 */
package me.ele.order.ui.rate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.base.image.AppDraweeView;
import me.ele.order.R;

public class ModifyRatingActivity_ViewBinding implements Unbinder {
  private ModifyRatingActivity target;

  private View commitView;

  @UiThread
  public ModifyRatingActivity_ViewBinding(ModifyRatingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyRatingActivity_ViewBinding(final ModifyRatingActivity target, View source) {
    this.target = target;

    View view;
    target.nameView = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'nameView'", TextView.class);
    target.logoView = Utils.findRequiredViewAsType(source, R.id.shop_logo, "field 'logoView'", AppDraweeView.class);
    view = Utils.findRequiredView(source, R.id.commit_btn, "method 'onCommitClicked'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCommitClicked();
        // Tracking runs after the commit handler, and its exceptions are caught and printed so
        // that they never escape the click.
        try {
          ClickTracker.track(clicked, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyRatingActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.logoView = null;

    // Removing the listener drops the listener's reference to the activity.
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
