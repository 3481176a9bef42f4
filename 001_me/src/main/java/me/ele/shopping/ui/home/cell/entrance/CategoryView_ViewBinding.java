/*
 * Binds CategoryView's pager and indicator fields by id. The constructor looks both up in source
 * and fails if either is missing or of the wrong type. unbind nulls the fields and clears target,
 * so a second unbind throws IllegalStateException.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.CirclePageIndicator;
import me.ele.shopping.R;

public class CategoryView_ViewBinding<T extends CategoryView> implements Unbinder {
  public T target;

  @UiThread
  public CategoryView_ViewBinding(T target, View source) {
    this.target = target;

    target.entrancesPager = Utils.findRequiredViewAsType(source, R.id.entrance_pager, "field 'entrancesPager'", ViewPager.class);
    target.entranceIndicator = Utils.findRequiredViewAsType(source, R.id.entrance_pager_indicator, "field 'entranceIndicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.entrancesPager = null;
    target.entranceIndicator = null;

    this.target = null;
  }
}
