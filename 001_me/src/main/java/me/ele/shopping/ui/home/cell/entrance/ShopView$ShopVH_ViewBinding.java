/*
 * Binds and clears the three shop cell fields of ShopView.ShopVH. The holder is not a view, so the
 * caller must pass the cell view to search. Each lookup fails when the id is absent or the view
 * has the wrong type, and unbind works once before throwing.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopView$ShopVH_ViewBinding implements Unbinder {
  private ShopView.ShopVH target;

  @UiThread
  public ShopView$ShopVH_ViewBinding(ShopView.ShopVH target, View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.desView = Utils.findRequiredViewAsType(source, R.id.des, "field 'desView'", TextView.class);
    target.logoView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopView.ShopVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as spent before the fields are released.
    this.target = null;

    target.nameView = null;
    target.desView = null;
    target.logoView = null;
  }
}
