/*
 * Wires a shop view holder's fields to the views inside one row layout and later clears them. The
 * constructor looks up each view by resource id under the given source view and stores it on the
 * holder; unbind sets those same fields back to null and then drops its own reference to the
 * holder. The two methods must run in that order, once each: after unbind the binding is spent,
 * and a second unbind throws. Before doing its own work, unbind checks the static $ipChange field
 * and, when it is set, hands the call to it instead.
 */
package me.ele.search.views.suggest.folding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.image.EleImageView;
import me.ele.component.widget.RoundButton;
import me.ele.component.widget.SpanTextView;
import me.ele.search.R;
import me.ele.search.views.ExpandableLabelFlowLayout;
import me.ele.search.views.MaskLinearLayout;
import me.ele.search.views.SearchCellDeliveryLayout;
import me.ele.search.views.SearchShopLogoView;
import me.ele.search.views.SearchShopNameView;
import me.ele.search.views.suggest.SearchRecommendTextLayout;
import me.ele.search.xsearch.widgets.view.MyConstraintLayout;

/**
 * T is bounded by ShopViewHolder, so the same binding also serves any subclass of that holder,
 * which inherits the same view fields.
 */
public class SearchFoldShopDialog$ShopViewHolder_ViewBinding<T extends SearchFoldShopDialog.ShopViewHolder> implements Unbinder {
    /**
     * Static, so one value is shared by every instance. Being volatile, a write from any thread is
     * seen by the next unbind call.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Holds the holder between construction and unbind; a null value marks the binding as already
     * cleared.
     */
    public T target;

    /**
     * Must be called on the UI thread with a source view whose layout holds every id used below.
     */
    @UiThread
    public SearchFoldShopDialog$ShopViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // ButterKnife's findRequiredViewAsType throws if the id is missing under source or the
        // view has the wrong class. The quoted field text only feeds that error message, so a row
        // layout missing even one of these ids fails here.
        target.vRoot = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'vRoot'", MyConstraintLayout.class);
        target.recommendTopLayout = Utils.findRequiredViewAsType(source, R.id.rl_recommend_top, "field 'recommendTopLayout'", RelativeLayout.class);
        target.recommendTop = Utils.findRequiredViewAsType(source, R.id.tv_recommend_top, "field 'recommendTop'", SearchRecommendTextLayout.class);
        target.logoView = Utils.findRequiredViewAsType(source, R.id.shop_logo, "field 'logoView'", SearchShopLogoView.class);
        target.vShopLabel = Utils.findRequiredViewAsType(source, R.id.shop_extra_label, "field 'vShopLabel'", EleImageView.class);
        target.foodNumView = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'foodNumView'", TextView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'nameView'", SearchShopNameView.class);
        target.scoreView = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'scoreView'", TextView.class);
        target.saleView = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'saleView'", TextView.class);
        target.vDeliveryLayout = Utils.findRequiredViewAsType(source, R.id.layout_delivery, "field 'vDeliveryLayout'", SearchCellDeliveryLayout.class);
        target.feeInfoView = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'feeInfoView'", SpanTextView.class);
        target.couponInfoParent = Utils.findRequiredViewAsType(source, R.id.coupon_info_parent, "field 'couponInfoParent'", RelativeLayout.class);
        target.couponPriceTv = Utils.findRequiredViewAsType(source, R.id.coupon_price_tv, "field 'couponPriceTv'", TextView.class);
        target.couponNameTv = Utils.findRequiredViewAsType(source, R.id.coupon_name_tv, "field 'couponNameTv'", TextView.class);
        target.couponNumberTv = Utils.findRequiredViewAsType(source, R.id.coupon_number_tv, "field 'couponNumberTv'", TextView.class);
        target.couponExpireTimeTv = Utils.findRequiredViewAsType(source, R.id.coupon_time_tv, "field 'couponExpireTimeTv'", TextView.class);
        target.couponDisplayParent = Utils.findRequiredViewAsType(source, R.id.coupon_display_parent, "field 'couponDisplayParent'", RelativeLayout.class);
        target.couponDisplayDiscount = Utils.findRequiredViewAsType(source, R.id.coupon_display_discount, "field 'couponDisplayDiscount'", TextView.class);
        target.couponDisplayPnn = Utils.findRequiredViewAsType(source, R.id.coupon_display_pnn, "field 'couponDisplayPnn'", TextView.class);
        target.couponDisplayBuyingPrice = Utils.findRequiredViewAsType(source, R.id.coupon_display_buying_price, "field 'couponDisplayBuyingPrice'", TextView.class);
        target.distanceTimeView = Utils.findRequiredViewAsType(source, R.id.distance_time, "field 'distanceTimeView'", TextView.class);
        // moreIcon and vLine are looked up without a type, so they stay plain View and no class
        // check is made.
        target.moreIcon = Utils.findRequiredView(source, R.id.more, "field 'moreIcon'");
        target.searchRecommendTextLayout = Utils.findRequiredViewAsType(source, R.id.recommend, "field 'searchRecommendTextLayout'", SearchRecommendTextLayout.class);
        target.shopStatusWrapper = Utils.findRequiredViewAsType(source, R.id.status_wrapper, "field 'shopStatusWrapper'", RelativeLayout.class);
        target.shopStatus = Utils.findRequiredViewAsType(source, R.id.shop_status, "field 'shopStatus'", RoundButton.class);
        target.shopStatusSecond = Utils.findRequiredViewAsType(source, R.id.shop_status_second, "field 'shopStatusSecond'", RoundButton.class);
        target.tagsContainer = Utils.findRequiredViewAsType(source, R.id.tags_container, "field 'tagsContainer'", ExpandableLabelFlowLayout.class);
        target.maskContainer = Utils.findRequiredViewAsType(source, R.id.mask_container, "field 'maskContainer'", MaskLinearLayout.class);
        target.vLine = Utils.findRequiredView(source, R.id.line, "field 'vLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // A non-null value of this field is always an IpChange, so the local path runs exactly
        // when $ipChange is null.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                // Reached on a second unbind, because the first one set this.target to null below.
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Clears all of the fields set in the constructor, in the same order, so the holder no
            // longer keeps any view of the old row alive.
            target.vRoot = null;
            target.recommendTopLayout = null;
            target.recommendTop = null;
            target.logoView = null;
            target.vShopLabel = null;
            target.foodNumView = null;
            target.nameView = null;
            target.scoreView = null;
            target.saleView = null;
            target.vDeliveryLayout = null;
            target.feeInfoView = null;
            target.couponInfoParent = null;
            target.couponPriceTv = null;
            target.couponNameTv = null;
            target.couponNumberTv = null;
            target.couponExpireTimeTv = null;
            target.couponDisplayParent = null;
            target.couponDisplayDiscount = null;
            target.couponDisplayPnn = null;
            target.couponDisplayBuyingPrice = null;
            target.distanceTimeView = null;
            target.moreIcon = null;
            target.searchRecommendTextLayout = null;
            target.shopStatusWrapper = null;
            target.shopStatus = null;
            target.shopStatusSecond = null;
            target.tagsContainer = null;
            target.maskContainer = null;
            target.vLine = null;
            // Done last, after every field is cleared, so a later unbind hits the check above
            // instead of touching a holder it no longer owns.
            this.target = null;
            return;
        }
        // With the dispatcher set, none of the local clearing runs. The call is passed on with its
        // method signature string and this binding as the only argument.
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
