/*
 * Looks up the seven views a HighQualityCell needs inside its inflated layout and stores them in
 * the cell's fields, then clears those fields again on unbind. The binding holds the cell only
 * from construction until the first unbind call, so each instance can be unbound once.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.ui.home.ShopItemPromotionView;
import me.ele.shopping.widget.BetterRecyclerView;

public class HighQualityListStub$HighQualityCell_ViewBinding implements Unbinder {
    private HighQualityListStub.HighQualityCell target;

    /**
     * Each view is found by resource id and checked against the expected class. A missing view or
     * a view of another class makes the constructor throw, and the quoted field name appears in
     * that error.
     */
    @UiThread
    public HighQualityListStub$HighQualityCell_ViewBinding(HighQualityListStub.HighQualityCell target, View source) {
        this.target = target;

        target.vRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'vRecycler'", BetterRecyclerView.class);
        target.vShopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'vShopName'", TextView.class);
        target.vShopLogo = Utils.findRequiredViewAsType(source, R.id.shop_logo, "field 'vShopLogo'", AppDraweeView.class);
        target.vPromotion = Utils.findRequiredViewAsType(source, R.id.promotion, "field 'vPromotion'", ShopItemPromotionView.class);
        target.vFeeInfo = Utils.findRequiredViewAsType(source, R.id.fee_info, "field 'vFeeInfo'", SpanTextView.class);
        target.vShopInfoLayout = Utils.findRequiredViewAsType(source, R.id.shop_info_layout, "field 'vShopInfoLayout'", RelativeLayout.class);
        target.vRecommend = Utils.findRequiredViewAsType(source, R.id.recommend_text, "field 'vRecommend'", TextView.class);
    }

    /**
     * The saved target is nulled before the fields are cleared. A second call therefore fails the
     * null check and throws instead of clearing again.
     */
    @CallSuper
    @Override
    public void unbind() {
        HighQualityListStub.HighQualityCell target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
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
