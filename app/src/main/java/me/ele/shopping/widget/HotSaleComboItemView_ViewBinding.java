/*
 * Binds the five child views of a HotSaleComboItemView by id from a source view and later clears
 * them. The constructor runs on the UI thread and fails if any required view is absent or of
 * another type. unbind nulls every bound field and drops the target, so one binding can be cleared
 * only once.
 */
package me.ele.shopping.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.EleImageView;
import me.ele.component.widget.SpanTextView;

public class HotSaleComboItemView_ViewBinding<T extends HotSaleComboItemView> implements Unbinder {
  public T target;

  @UiThread
  public HotSaleComboItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.vImage = Utils.findRequiredViewAsType(source, R.id.vImage, "field 'vImage'", EleImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.vName, "field 'vName'", TextView.class);
    target.vFoodRate = Utils.findRequiredViewAsType(source, R.id.vFoodRate, "field 'vFoodRate'", TextView.class);
    target.vPrice = Utils.findRequiredViewAsType(source, R.id.vPrice, "field 'vPrice'", SpanTextView.class);
    target.vPromotionInfo = Utils.findRequiredViewAsType(source, R.id.vPromotionInfo, "field 'vPromotionInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vImage = null;
    target.vName = null;
    target.vFoodRate = null;
    target.vPrice = null;
    target.vPromotionInfo = null;

    // Dropping the reference lets the item view be collected and marks this binding as used.
    this.target = null;
  }
}
