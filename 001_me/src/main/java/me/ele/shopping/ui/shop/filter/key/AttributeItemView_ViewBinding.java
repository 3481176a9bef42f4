/*
 * Butter Knife Unbinder that fills AttributeItemView's indicator, icon and text fields from a
 * source view and clears them again on unbind.
 */
package me.ele.shopping.ui.shop.filter.key;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.IconView;
import me.ele.shopping.R;

public class AttributeItemView_ViewBinding implements Unbinder {
  private AttributeItemView target;

  @UiThread
  public AttributeItemView_ViewBinding(AttributeItemView target) {
    this(target, target);
  }

  @UiThread
  public AttributeItemView_ViewBinding(AttributeItemView target, View source) {
    this.target = target;

    target.indicatorView = Utils.findRequiredView(source, R.id.indicator, "field 'indicatorView'");
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", IconView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttributeItemView target = this.target;
    // A second unbind throws, because the first call drops the target reference. The fields are
    // nulled so the bound views are no longer held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicatorView = null;
    target.iconView = null;
    target.textView = null;
  }
}
