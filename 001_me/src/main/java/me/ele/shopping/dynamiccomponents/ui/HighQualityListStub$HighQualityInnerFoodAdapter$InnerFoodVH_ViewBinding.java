/*
 * Attaches the three views of an inner food item holder to its name, image and price fields, and
 * clears them on `unbind`, which throws if it is called a second time.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.component.widget.SpanTextView;

public class HighQualityListStub$HighQualityInnerFoodAdapter$InnerFoodVH_ViewBinding implements Unbinder {
  private HighQualityListStub.HighQualityInnerFoodAdapter.InnerFoodVH target;

  public HighQualityListStub$HighQualityInnerFoodAdapter$InnerFoodVH_ViewBinding(
      HighQualityListStub.HighQualityInnerFoodAdapter.InnerFoodVH target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from `source` or the view has another class. The
    // string names the field only for that error.
    target.vFoodName = Utils.findRequiredViewAsType(source, 2131820644, "field 'vFoodName'", TextView.class);
    target.vFoodImage = Utils.findRequiredViewAsType(source, 2131820641, "field 'vFoodImage'", AppDraweeView.class);
    target.vFoodPrice = Utils.findRequiredViewAsType(source, 2131820646, "field 'vFoodPrice'", SpanTextView.class);
  }

  @Override
  public void unbind() {
    HighQualityListStub.HighQualityInnerFoodAdapter.InnerFoodVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vFoodName = null;
    target.vFoodImage = null;
    target.vFoodPrice = null;
  }
}
