/*
 * Wires an UnOpenBottomView's open button to its open method through a debouncing click listener,
 * and the one-argument constructor uses the view itself as the lookup root. Each click runs open
 * with the tapped view, then reports to ClickTracker, printing and swallowing any exception from
 * tracking. unbind removes the listener, can be called only once, and throws IllegalStateException
 * after that.
 */
package me.ele.shopping.ui.search.hongbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class UnOpenBottomView_ViewBinding implements Unbinder {
  private UnOpenBottomView target;

  private View openView;

  @UiThread
  public UnOpenBottomView_ViewBinding(UnOpenBottomView target) {
    this(target, target);
  }

  @UiThread
  public UnOpenBottomView_ViewBinding(final UnOpenBottomView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no open view, so the layout must be inflated
    // before this binding is created.
    view = Utils.findRequiredView(source, R.id.open, "method 'open'");
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.open(p0);
        try {
          ClickTracker.trackClick(p0, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnOpenBottomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener stops the button from keeping the view's open method reachable after
    // unbind.
    openView.setOnClickListener(null);
    openView = null;
  }
}
