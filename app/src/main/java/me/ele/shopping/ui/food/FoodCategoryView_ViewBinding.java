/*
 * Binds FoodCategoryView's two view fields by looking up required views in a source view, and
 * clears them again on unbind. The single-argument constructor uses the target itself as the
 * source view.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FoodCategoryView_ViewBinding implements Unbinder {
  private FoodCategoryView target;

  @UiThread
  public FoodCategoryView_ViewBinding(FoodCategoryView target) {
    this(target, target);
  }

  @UiThread
  public FoodCategoryView_ViewBinding(FoodCategoryView target, View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodCategoryView target = this.target;
    // A binding can be unbound only once. Because target is nulled here, a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.imageView = null;
  }
}
