/*
 * Binds the two views of a NewretailSortFilterView. The constructor finds the sort_filter_bar and
 * fl_sort_filter children of source and assigns them to the target's fields, failing if either is
 * missing or of another type. unbind clears both fields and the target, so a second call throws
 * IllegalStateException.
 */
package me.ele.newretail.widget.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.newretail.R;

public class NewretailSortFilterView_ViewBinding<T extends NewretailSortFilterView> implements Unbinder {
  public T target;

  @UiThread
  public NewretailSortFilterView_ViewBinding(T target, View source) {
    this.target = target;

    target.vFilterBar = Utils.findRequiredViewAsType(source, R.id.sort_filter_bar, "field 'vFilterBar'", SortFilterBar.class);
    target.vSortFilter = Utils.findRequiredViewAsType(source, R.id.fl_sort_filter, "field 'vSortFilter'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vFilterBar = null;
    target.vSortFilter = null;

    this.target = null;
  }
}
