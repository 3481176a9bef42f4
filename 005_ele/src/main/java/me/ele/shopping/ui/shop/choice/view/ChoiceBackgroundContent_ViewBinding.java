/*
 * Butter Knife binding that fills ChoiceBackgroundContent's @BindView fields from its inflated
 * layout and clears them again on unbind.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ChoiceBackgroundContent_ViewBinding implements Unbinder {
  private ChoiceBackgroundContent target;

  @UiThread
  public ChoiceBackgroundContent_ViewBinding(ChoiceBackgroundContent target) {
    // The panel is its own root view, so it serves as both target and source.
    this(target, target);
  }

  @UiThread
  public ChoiceBackgroundContent_ViewBinding(ChoiceBackgroundContent target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type.
    target.vBackground = Utils.findRequiredViewAsType(source, R.id.image, "field 'vBackground'", ImageView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
    target.vTitleImage = Utils.findRequiredViewAsType(source, R.id.title_image, "field 'vTitleImage'", ImageView.class);
    target.vTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'vTitleLayout'", RelativeLayout.class);
    // Declared as plain View, so no type check is made.
    target.vTitleBackground = Utils.findRequiredView(source, R.id.title_bg, "field 'vTitleBackground'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceBackgroundContent target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.vBackground = null;
    target.vTitle = null;
    target.vTitleImage = null;
    target.vTitleLayout = null;
    target.vTitleBackground = null;
  }
}
