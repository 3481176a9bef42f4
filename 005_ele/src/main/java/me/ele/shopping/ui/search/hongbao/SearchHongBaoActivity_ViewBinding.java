/*
 * Binds SearchHongBaoActivity's content container and header image by id and wires the close
 * button to its close method. Clicks go through a debouncing listener that runs close and then
 * reports the click to ClickTracker. unbind clears the fields and the close listener, and throws
 * IllegalStateException on a second call.
 */
package me.ele.shopping.ui.search.hongbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;

public class SearchHongBaoActivity_ViewBinding implements Unbinder {
  private SearchHongBaoActivity target;

  private View closeView;

  @UiThread
  public SearchHongBaoActivity_ViewBinding(SearchHongBaoActivity target) {
    // The one-argument form searches the window's decor view, so it must run after setContentView
    // has put the layout in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchHongBaoActivity_ViewBinding(final SearchHongBaoActivity target, View source) {
    this.target = target;

    View view;
    target.vContentParent = Utils.findRequiredViewAsType(source, R.id.content_parent, "field 'vContentParent'", LinearLayout.class);
    target.vHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'vHeaderImage'", AppDraweeView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
        // Tracking runs after close, and any exception from it is printed and swallowed, so a
        // tracking failure does not undo or block the close.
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
    SearchHongBaoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContentParent = null;
    target.vHeaderImage = null;

    // The click listener is removed so that the button no longer refers to the activity after
    // unbind.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
