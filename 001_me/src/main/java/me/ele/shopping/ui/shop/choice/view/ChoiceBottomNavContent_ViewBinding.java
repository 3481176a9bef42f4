/*
 * Binds the ImageView field of ChoiceBottomNavContent by looking it up inside a root view, and
 * clears that field again on unbind.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ChoiceBottomNavContent_ViewBinding implements Unbinder {
  private ChoiceBottomNavContent target;

  @UiThread
  public ChoiceBottomNavContent_ViewBinding(ChoiceBottomNavContent target) {
    // The single-argument form uses the target view itself as the search root.
    this(target, target);
  }

  @UiThread
  public ChoiceBottomNavContent_ViewBinding(ChoiceBottomNavContent target, View source) {
    this.target = target;

    target.vImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'vImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceBottomNavContent target = this.target;
    // A second unbind throws because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vImage = null;
  }
}
