/*
 * Butter Knife binding that sets ChoiceBottomNavContent.vImage from its layout and clears it on
 * unbind.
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
    // The panel is its own root view and lookup source.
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
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.vImage = null;
  }
}
