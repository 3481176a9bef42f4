/*
 * ButterKnife binding for PromotionDialog: assigns the container and scroll view, and wires the
 * parent view's click to onClick with click tracking. unbind clears the fields and removes the
 * listener.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.component.widget.FlowLayout;
import me.ele.shopping.R;

public class PromotionDialog_ViewBinding implements Unbinder {
  private PromotionDialog target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View parentView;

  @UiThread
  public PromotionDialog_ViewBinding(PromotionDialog target) {
    // Lookups start at the dialog window's decor view, so the window must already have its
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromotionDialog_ViewBinding(final PromotionDialog target, View source) {
    this.target = target;

    View view;
    target.vActivitiesContainer = Utils.findRequiredViewAsType(source, R.id.activities_container, "field 'vActivitiesContainer'", FlowLayout.class);
    target.vScroll = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'vScroll'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.parent, "method 'onClick'");
    parentView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // dismisses only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();

        try {
          // Tracking runs after the dismiss, and its exceptions are only printed.
          ClickTracker.track(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActivitiesContainer = null;
    target.vScroll = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the unbound dialog.
    parentView.setOnClickListener(null);
    parentView = null;
  }
}
