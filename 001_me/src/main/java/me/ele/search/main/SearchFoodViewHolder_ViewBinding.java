/*
 * Wires the fourteen views of a food search result item into a SearchFoodViewHolder and releases
 * them on unbind. Construction looks up every view by id under the source view and fails at the
 * first view that is absent. Unbind nulls the same fourteen fields and then drops the holder
 * reference. The constructor must run before unbind, and unbind can succeed only once per
 * instance.
 */
package me.ele.search.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.component.widget.RoundButton;
import me.ele.component.widget.SpanTextView;
import me.ele.search.components.CellHummingBirdTextView;
import me.ele.search.views.ShopItemPromotionView;

public class SearchFoodViewHolder_ViewBinding<T extends SearchFoodViewHolder> implements Unbinder {
    /**
     * Unbind checks this handler first. When it is non-null, the call goes through ipc$dispatch
     * with the method's signature string and this, and no field is cleared.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Holder whose fields were filled. It is null after a successful unbind, which is how a
     * repeated unbind is detected.
     */
    public T target;

    static {
        // ReportUtil records the class when it is loaded, before any binding is constructed.
        ReportUtil.addClassCallTime(-2106181841);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchFoodViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted text appears only in the exception message if the lookup fails. Here it reads
        // 'vContainer' while the field assigned is itemContainer, so match errors by that label,
        // not by field name.
        target.itemContainer = Utils.findRequiredViewAsType(source, R.id.el_resultShopItemComponentContainer, "field 'vContainer'", LinearLayout.class);
        target.shopItemLayout = Utils.findRequiredViewAsType(source, R.id.shop_item_layout, "field 'vShopItemLayout'", RelativeLayout.class);
        target.vShopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'vShopName'", TextView.class);
        target.shopLogo = Utils.findRequiredViewAsType(source, R.id.shop_logo, "field 'vShopLogo'", EleImageView.class);
        target.expandLayout = Utils.findRequiredViewAsType(source, R.id.el_resultShopItemExpandLayout, "field 'vExpandLayout'", FrameLayout.class);
        target.vExpandText = Utils.findRequiredViewAsType(source, R.id.el_resultShopItemExpand, "field 'vExpandText'", TextView.class);
        target.vDeliverInfo = Utils.findRequiredViewAsType(source, R.id.delivery_info, "field 'vDeliverInfo'", SpanTextView.class);
        target.vFeeInfo = Utils.findRequiredViewAsType(source, R.id.food_info, "field 'vFeeInfo'", SpanTextView.class);
        target.hummingBirdText = Utils.findRequiredViewAsType(source, R.id.hummingBird, "field 'vHummingBird'", CellHummingBirdTextView.class);
        target.brandIndicator = Utils.findRequiredViewAsType(source, R.id.brand_indicator, "field 'vBrandIndicator'", ImageView.class);
        // Plain findRequiredView returns an untyped View, so no class check is made for the dash
        // line or the ad indicator.
        target.vDashLineUp = Utils.findRequiredView(source, R.id.el_resultFoodDashline_up, "field 'vDashLineUp'");
        target.statusButton = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'vStatus'", RoundButton.class);
        target.vAdIndicator = Utils.findRequiredView(source, R.id.ad_indicator, "field 'vAdIndicator'");
        target.promotionView = Utils.findRequiredViewAsType(source, R.id.item_promotion, "field 'vPromotion'", ShopItemPromotionView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ == null || !(ipChange$ instanceof IpChange)) {
            T target = this.target;
            // Guards against unbinding twice, because the first call nulls this.target at the end.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.itemContainer = null;
            target.shopItemLayout = null;
            target.vShopName = null;
            target.shopLogo = null;
            target.expandLayout = null;
            target.vExpandText = null;
            target.vDeliverInfo = null;
            target.vFeeInfo = null;
            target.hummingBirdText = null;
            target.brandIndicator = null;
            target.vDashLineUp = null;
            target.statusButton = null;
            target.vAdIndicator = null;
            target.promotionView = null;
            // Dropping the holder lets it and its views be collected, and it arms the
            // double-unbind check above.
            this.target = null;
        } else {
            ipChange$.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
