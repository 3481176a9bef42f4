/*
 * Binds the activity's shop name and logo views and connects the commit button to onCommitClicked;
 * unbind clears these links again.
 */
package me.ele.order.ui.rate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.ClickTracker;
import me.ele.order.R;

public class ModifyRatingActivity_ViewBinding implements Unbinder {
  private ModifyRatingActivity activity;

  private View commitButton;

  @UiThread
  public ModifyRatingActivity_ViewBinding(ModifyRatingActivity activity) {
    // Uses the window's decor view as the root for the view lookups.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ModifyRatingActivity_ViewBinding(final ModifyRatingActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.nameView = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'nameView'", TextView.class);
    activity.logoView = Utils.findRequiredViewAsType(source, R.id.shop_logo, "field 'logoView'", AppDraweeView.class);
    view = Utils.findRequiredView(source, R.id.commit_btn, "method 'onCommitClicked'");
    commitButton = view;
    // After onCommitClicked runs, the click is tracked; any exception from tracking is printed and
    // not rethrown.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onCommitClicked();
        try {
            ClickTracker.trackClick(clicked, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyRatingActivity activity = this.activity;
    // A second unbind throws, because the first one already set activity to null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.nameView = null;
    activity.logoView = null;

    commitButton.setOnClickListener(null);
    commitButton = null;
  }
}
