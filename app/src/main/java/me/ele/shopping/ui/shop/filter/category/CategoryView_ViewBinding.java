/*
 * Connects a CategoryView holder to the four child views of its row and later disconnects them.
 * The constructor finds each required view by id and assigns it to the matching holder field.
 * Unbind clears those fields and can succeed only once.
 */
package me.ele.shopping.ui.shop.filter.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class CategoryView_ViewBinding implements Unbinder {
  private CategoryView target;

  @UiThread
  public CategoryView_ViewBinding(CategoryView target, View view) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.categoryIcon = Utils.findRequiredViewAsType(view, R.id.category_image, "field 'categoryIcon'", ImageView.class);
    target.arrow = Utils.findRequiredViewAsType(view, R.id.category_arrow, "field 'arrow'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(view, R.id.category_name, "field 'name'", TextView.class);
    target.qty = Utils.findRequiredViewAsType(view, R.id.category_num, "field 'qty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryView target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryIcon = null;
    target.arrow = null;
    target.name = null;
    target.qty = null;
  }
}
