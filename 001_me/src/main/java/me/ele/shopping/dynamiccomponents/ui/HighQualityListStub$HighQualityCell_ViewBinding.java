/*
 * Attaches a high-quality list cell to its views: the constructor looks up each view in `source`
 * by a fixed id and stores it in the matching field of the cell, and `unbind` later clears those
 * fields. `unbind` can succeed only once per binding.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.ui.home.ShopItemPromotionView;
import me.ele.shopping.widget.BetterRecyclerView;

public class HighQualityListStub$HighQualityCell_ViewBinding implements Unbinder {
  private HighQualityListStub.HighQualityCell target;

  public HighQualityListStub$HighQualityCell_ViewBinding(HighQualityListStub.HighQualityCell target,
      View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is missing or the view is not of the given class.
    // The quoted field name only appears in that error message.
    target.vRecycler = Utils.findRequiredViewAsType(source, 2131821117, "field 'vRecycler'", BetterRecyclerView.class);
    target.vShopName = Utils.findRequiredViewAsType(source, 2131821583, "field 'vShopName'", TextView.class);
    target.vShopLogo = Utils.findRequiredViewAsType(source, 2131821506, "field 'vShopLogo'", AppDraweeView.class);
    target.vPromotion = Utils.findRequiredViewAsType(source, 2131821756, "field 'vPromotion'", ShopItemPromotionView.class);
    target.vFeeInfo = Utils.findRequiredViewAsType(source, 2131821589, "field 'vFeeInfo'", SpanTextView.class);
    target.vShopInfoLayout = Utils.findRequiredViewAsType(source, 2131822438, "field 'vShopInfoLayout'", RelativeLayout.class);
    target.vRecommend = Utils.findRequiredViewAsType(source, 2131822439, "field 'vRecommend'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled before the cell's fields are
    // cleared, so a second `unbind` throws instead of clearing again.
    HighQualityListStub.HighQualityCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRecycler = null;
    target.vShopName = null;
    target.vShopLogo = null;
    target.vPromotion = null;
    target.vFeeInfo = null;
    target.vShopInfoLayout = null;
    target.vRecommend = null;
  }
}
