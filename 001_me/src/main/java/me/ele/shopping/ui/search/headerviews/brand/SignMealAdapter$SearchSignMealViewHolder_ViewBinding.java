/*
 * Connects one meal card's image, price and name views to a SearchSignMealViewHolder's fields,
 * reading them from the inflated card, and clears them on unbind.
 */
package me.ele.shopping.ui.search.headerviews.brand;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;

public class SignMealAdapter$SearchSignMealViewHolder_ViewBinding implements Unbinder {
  private SignMealAdapter.SearchSignMealViewHolder target;

  @UiThread
  public SignMealAdapter$SearchSignMealViewHolder_ViewBinding(SignMealAdapter.SearchSignMealViewHolder target, View source) {
    this.target = target;

    // vLogo is found at the image id. Each lookup throws if its view is missing or has another
    // type.
    target.vLogo = Utils.findRequiredViewAsType(source, R.id.image, "field 'vLogo'", AppDraweeView.class);
    target.vPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'vPrice'", TextView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
  }

  @Override
  public void unbind() {
    SignMealAdapter.SearchSignMealViewHolder target = this.target;
    // Once target has been cleared, a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vLogo = null;
    target.vPrice = null;
    target.vName = null;
  }
}
