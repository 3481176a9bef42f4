/*
 * Binds the view fields of LandingView to views found under a source view, and routes clicks on
 * the guide button to LandingView.onClick through a debouncing listener. Every lookup is required,
 * so a missing view or a view of the wrong type fails while the binding is constructed. unbind
 * reverses all of this and may run only once.
 */
package me.ele.warlock.extlink.app.v1;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;

public class LandingView_ViewBinding<T extends LandingView> implements Unbinder {
  public T target;

  /**
   * Kept so that unbind can detach the click listener it set here.
   */
  private View guideButton;

  @UiThread
  public LandingView_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.el_ext_link_root_view, "field 'mRootLayout'", LinearLayout.class);
    target.mSkeletonLayout = Utils.findRequiredViewAsType(source, R.id.el_ext_link_skeleton_layout, "field 'mSkeletonLayout'", LinearLayout.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.el_ext_link_loading_layout, "field 'mLoadingLayout'", ContentLoadingLayout.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.el_ext_link_templates_container, "field 'mContainerLayout'", FrameLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.el_ext_link_refresh_layout, "field 'mRefreshLayout'", EMSwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.el_ext_link_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    guideButton = Utils.findRequiredView(source, R.id.el_ext_link_guide_btn, "method 'onClick'");
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // calls onClick only once.
    guideButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootLayout = null;
    target.mSkeletonLayout = null;
    target.mLoadingLayout = null;
    target.mContainerLayout = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    // Clearing the listener drops the anonymous listener's reference to target, along with the
    // field references nulled above.
    guideButton.setOnClickListener(null);
    guideButton = null;

    this.target = null;
  }
}
