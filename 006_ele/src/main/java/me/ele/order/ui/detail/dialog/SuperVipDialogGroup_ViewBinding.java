/*
 * Binds SuperVipDialogGroup's views and clicks. It finds btn_close and btn_action under the source
 * view and assigns btn_close to closeBtn. Both views get debounced listeners that call the
 * dialog's handler first and then record the click. unbind() detaches both listeners and clears
 * the references, and it can run only once.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.order.R;

public class SuperVipDialogGroup_ViewBinding implements Unbinder {
  private SuperVipDialogGroup target;

  private View closeView;

  private View actionView;

  @UiThread
  public SuperVipDialogGroup_ViewBinding(SuperVipDialogGroup target) {
    // Uses the dialog window's decor view as the search root, so setContentView must have run
    // before this binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuperVipDialogGroup_ViewBinding(final SuperVipDialogGroup target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no btn_close, so every layout the dialog uses must
    // contain it.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'closeBtn' and method 'onCloseBtnClick'");
    target.closeBtn = Utils.castView(view, R.id.btn_close, "field 'closeBtn'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseBtnClick();
        // Tracking runs after the handler. Any exception is printed and swallowed, so the click
        // handling already done stands.
        try {
          ClickTracker.trackClick(clickedView, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    // The action view is wired to a handler only; no field receives it.
    view = Utils.findRequiredView(source, R.id.btn_action, "method 'onClickAction'");
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAction();
        try {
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
    SuperVipDialogGroup target = this.target;
    // A second unbind() throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBtn = null;

    closeView.setOnClickListener(null);
    closeView = null;
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
