/*
 * Finds the three views of a SearchFoodLayout by id inside a source view and assigns them to its
 * fields; unbind clears those fields again.
 */
package me.ele.shopping.ui.search.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.shopping.R;

public class SearchFoodLayout_ViewBinding implements Unbinder {
  private SearchFoodLayout target;

  @UiThread
  public SearchFoodLayout_ViewBinding(SearchFoodLayout target) {
    this(target, target);
  }

  @UiThread
  public SearchFoodLayout_ViewBinding(SearchFoodLayout target, View source) {
    this.target = target;

    target.vRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'vRecyclerView'", EMStickyRecyclerView.class);
    target.vLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'vLoadingLayout'", FrameLayout.class);
    target.vClearFilter = Utils.findRequiredViewAsType(source, R.id.error_notice_button1, "field 'vClearFilter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFoodLayout target = this.target;
    // Works only once: target is nulled, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRecyclerView = null;
    target.vLoadingLayout = null;
    target.vClearFilter = null;
  }
}
