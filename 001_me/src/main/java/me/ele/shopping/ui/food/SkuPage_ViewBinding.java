/*
 * Butter Knife binding for SkuPage: it finds the required vContainer view by id in the source view
 * (the page itself by default) and assigns it, and unbind clears it.
 */
package me.ele.shopping.ui.food;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SkuPage_ViewBinding implements Unbinder {
  private SkuPage target;

  public SkuPage_ViewBinding(SkuPage target) {
    this(target, target);
  }

  public SkuPage_ViewBinding(SkuPage target, View source) {
    this.target = target;

    target.vContainer = Utils.findRequiredViewAsType(source, 2131821152, "field 'vContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    SkuPage target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContainer = null;
  }
}
