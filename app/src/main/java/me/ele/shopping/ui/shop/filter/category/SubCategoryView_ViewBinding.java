/*
 * Attaches a SubCategoryView holder's name and count fields to views found by id in its row, and
 * sets both fields back to null on unbind.
 */
package me.ele.shopping.ui.shop.filter.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class SubCategoryView_ViewBinding implements Unbinder {
  private SubCategoryView target;

  @UiThread
  public SubCategoryView_ViewBinding(SubCategoryView target, View view) {
    this.target = target;

    // Each lookup throws if the view is missing or is not a TextView.
    target.name = Utils.findRequiredViewAsType(view, R.id.sub_category_name, "field 'name'", TextView.class);
    target.qty = Utils.findRequiredViewAsType(view, R.id.sub_category_num, "field 'qty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubCategoryView target = this.target;
    // The target is cleared on the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.qty = null;
  }
}
