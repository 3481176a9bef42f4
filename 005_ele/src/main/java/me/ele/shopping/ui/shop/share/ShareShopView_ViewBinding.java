/*
 * Binds the thirteen ShareShopView fields to child views by id, requiring each one to exist with
 * the expected type. unbind() sets them all back to null and may run only once.
 */
package me.ele.shopping.ui.shop.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.FlowLayout;
import me.ele.shopping.R;
import me.ele.shopping.widget.RatingBar;

public class ShareShopView_ViewBinding implements Unbinder {
    /**
     * Holds the bound view until unbind() clears it; null here marks the bindings as already
     * released.
     */
    private ShareShopView target;

    @UiThread
    public ShareShopView_ViewBinding(ShareShopView target) {
        // The view is its own source, so the lookups search only its inflated children.
        this(target, target);
    }

    @UiThread
    public ShareShopView_ViewBinding(ShareShopView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the inflated
        // layout must contain all thirteen ids before this constructor runs.
        target.vBackground = Utils.findRequiredViewAsType(source, R.id.share_background, "field 'vBackground'", ImageView.class);
        target.vShopIcon = Utils.findRequiredViewAsType(source, R.id.share_shop_icon, "field 'vShopIcon'", ImageView.class);
        target.vShopIndicator = Utils.findRequiredViewAsType(source, R.id.share_shop_indicator, "field 'vShopIndicator'", ImageView.class);
        target.vShopName = Utils.findRequiredViewAsType(source, R.id.share_shop_name, "field 'vShopName'", TextView.class);
        target.vRatingBarTop = Utils.findRequiredViewAsType(source, R.id.share_shop_rating_bar_top, "field 'vRatingBarTop'", RatingBar.class);
        target.vRateText = Utils.findRequiredViewAsType(source, R.id.share_shop_rate, "field 'vRateText'", TextView.class);
        target.vSellCount = Utils.findRequiredViewAsType(source, R.id.share_shop_sell_count, "field 'vSellCount'", TextView.class);
        // The privilege container is bound as a plain ViewGroup, while its flow layout is bound
        // separately as a FlowLayout.
        target.vPrivilegeParent = Utils.findRequiredViewAsType(source, R.id.share_privilege_content, "field 'vPrivilegeParent'", ViewGroup.class);
        target.vPrivilegeFlowLayout = Utils.findRequiredViewAsType(source, R.id.share_shop_privilege, "field 'vPrivilegeFlowLayout'", FlowLayout.class);
        target.vQRCode = Utils.findRequiredViewAsType(source, R.id.share_qrcode_icon, "field 'vQRCode'", ImageView.class);
        // The bottom name, rating bar and rate text are bound here like the rest;
        // ShareShopView.initView hides them right after binding.
        target.vShopNameInBottom = Utils.findRequiredViewAsType(source, R.id.share_shop_name_bottom, "field 'vShopNameInBottom'", TextView.class);
        target.vRatingBarBottom = Utils.findRequiredViewAsType(source, R.id.share_shop_rating_bar_bottom, "field 'vRatingBarBottom'", RatingBar.class);
        target.vRateTextBottom = Utils.findRequiredViewAsType(source, R.id.share_shop_rate_bottom, "field 'vRateTextBottom'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareShopView target = this.target;
        // target is cleared on the first call, so a repeated unbind() fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field below releases the child views from the ShareShopView; afterwards
        // they read as null until the view is bound again.
        target.vBackground = null;
        target.vShopIcon = null;
        target.vShopIndicator = null;
        target.vShopName = null;
        target.vRatingBarTop = null;
        target.vRateText = null;
        target.vSellCount = null;
        target.vPrivilegeParent = null;
        target.vPrivilegeFlowLayout = null;
        target.vQRCode = null;
        target.vShopNameInBottom = null;
        target.vRatingBarBottom = null;
        target.vRateTextBottom = null;
    }
}
