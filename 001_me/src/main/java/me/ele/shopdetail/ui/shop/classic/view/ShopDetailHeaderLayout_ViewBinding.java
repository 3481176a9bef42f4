/*
 * Wires the views of a ShopDetailHeaderLayout to its fields and its click handler, then undoes
 * that wiring. The constructor looks up each required view by resource id inside source and
 * assigns it to the matching target field. It also attaches debounced click listeners to the info
 * layout and the scroll container, and both call target.clickOpen(). The two clickable views are
 * kept in this object's own fields so unbind can detach their listeners later. Construction must
 * finish before the target's fields are used, and unbind may run only once per instance.
 */
package me.ele.shopdetail.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.component.widget.RoundButton;
import me.ele.shopdetail.R;
import me.ele.shopping.ui.shop.classic.view.MemberCardView;
import me.ele.shopping.ui.shop.classic.view.ShopFavorView;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderCouponLayout;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderLogoView;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderNoticeLayout;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderServiceLayout;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderTitleView;
import me.ele.shopping.ui.shop.classic.view.ShopPromotionNoticeLayout;
import me.ele.shopping.ui.shop.classic.view.ShopPromotionsLayout;
import me.ele.shopping.ui.shop.classic.view.SubInfoSimpleLayout;
import me.ele.shopping.widget.ObservableScrollView;

public class ShopDetailHeaderLayout_ViewBinding<T extends ShopDetailHeaderLayout> implements Unbinder {
    /**
     * Held until unbind sets it to null, and that null is what marks the binding as cleared.
     */
    public T target;
    /**
     * Kept here, not only on the target, so unbind can remove its click listener even though it
     * nulls the target's fields first.
     */
    public View infoLayoutView;
    public View scrollContainerView;

    @UiThread
    public ShopDetailHeaderLayout_ViewBinding(final T target, View source) {
        // The hook's result is ignored in constructors and initializer blocks; in the other
        // methods a non-null result replaces the method body.
        InstantFixClassMap.get(962, 5072);
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.info_layout, "field 'vInfoLayout' and method 'clickOpen'");
        target.vInfoLayout = view;
        this.infoLayoutView = view;
        // Debounced, so a rapid second tap right after the first is dropped rather than calling
        // clickOpen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {

            {
                InstantFixClassMap.get(960, 5068);
            }

            @Override
            public void doClick(View p0) {
                // When a replacement implementation is registered for this method, the click is
                // forwarded to it and clickOpen is skipped.
                IncrementalChange change = InstantFixClassMap.get(960, 5069);
                if (change != null) {
                    change._access$dispatch(5069, this, p0);
                } else {
                    target.clickOpen();
                }
            }
        });
        // Typed lookups also check the view's class and fail if the view at that id is not the
        // expected type.
        target.vLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'vLogo'", ShopHeaderLogoView.class);
        target.vShopBg = Utils.findRequiredView(source, R.id.shop_bg, "field 'vShopBg'");
        target.vShopBgExtendUp = Utils.findRequiredView(source, R.id.shop_bg_extend_up, "field 'vShopBgExtendUp'");
        target.vShopBgExtendDown = Utils.findRequiredView(source, R.id.shop_bg_extend_down, "field 'vShopBgExtendDown'");
        target.vShadow = Utils.findRequiredView(source, R.id.shadow, "field 'vShadow'");
        target.vToolBarBg = Utils.findRequiredView(source, R.id.tool_bar_bg, "field 'vToolBarBg'");
        target.vToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'vToolbar'", Toolbar.class);
        target.vTopNotifyText = Utils.findRequiredViewAsType(source, R.id.shop_top_notify_text, "field 'vTopNotifyText'", RoundButton.class);
        target.vFavLayout = Utils.findRequiredViewAsType(source, R.id.fav_layout, "field 'vFavLayout'", ShopFavorView.class);
        target.vSearch = Utils.findRequiredView(source, R.id.search_view, "field 'vSearch'");
        target.vScroll = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'vScroll'", ObservableScrollView.class);
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'vTitle'", ShopHeaderTitleView.class);
        target.vSubInfo = Utils.findRequiredViewAsType(source, R.id.sub_info_layout, "field 'vSubInfo'", SubInfoSimpleLayout.class);
        target.vCouponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'vCouponLayout'", ShopHeaderCouponLayout.class);
        target.vPromotionNoticeLayout = Utils.findRequiredViewAsType(source, R.id.promotion_notice_layout, "field 'vPromotionNoticeLayout'", ShopPromotionNoticeLayout.class);
        target.vPromotionsLayout = Utils.findRequiredViewAsType(source, R.id.promotions_layout, "field 'vPromotionsLayout'", ShopPromotionsLayout.class);
        target.vServiceLayout = Utils.findRequiredViewAsType(source, R.id.service_layout, "field 'vServiceLayout'", ShopHeaderServiceLayout.class);
        target.vNoticeLayout = Utils.findRequiredViewAsType(source, R.id.notice_layout, "field 'vNoticeLayout'", ShopHeaderNoticeLayout.class);
        target.vUpArrow = Utils.findRequiredView(source, R.id.up_arrow, "field 'vUpArrow'");
        target.vAnchorLayout = Utils.findRequiredViewAsType(source, R.id.anchor_layout, "field 'vAnchorLayout'", ViewGroup.class);
        target.promotionHeaderMemberCardView = Utils.findRequiredViewAsType(source, R.id.promotion_header_member_card_view, "field 'promotionHeaderMemberCardView'", MemberCardView.class);
        target.memberCardViewContainer = Utils.findRequiredViewAsType(source, R.id.promotion_header_member_card_container, "field 'memberCardViewContainer'", LinearLayout.class);
        target.headerMemberCardView = Utils.findRequiredViewAsType(source, R.id.shop_header_member_card_view, "field 'headerMemberCardView'", MemberCardView.class);
        // The scroll container is bound only for its click and not to any target field, so it and
        // the info layout both trigger the same action.
        view = Utils.findRequiredView(source, R.id.scroll_container, "method 'clickOpen'");
        this.scrollContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            {
                InstantFixClassMap.get(961, 5070);
            }

            @Override
            public void doClick(View p0) {
                IncrementalChange change = InstantFixClassMap.get(961, 5071);
                if (change != null) {
                    change._access$dispatch(5071, this, p0);
                } else {
                    target.clickOpen();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A registered replacement takes over the whole unbind, including clearing the target.
        IncrementalChange change = InstantFixClassMap.get(962, 5073);
        if (change != null) {
            change._access$dispatch(5073, this);
            return;
        }
        T target = this.target;
        // A second unbind finds target null and throws, so each binding must be unbound exactly
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vInfoLayout = null;
        target.vLogo = null;
        target.vShopBg = null;
        target.vShopBgExtendUp = null;
        target.vShopBgExtendDown = null;
        target.vShadow = null;
        target.vToolBarBg = null;
        target.vToolbar = null;
        target.vTopNotifyText = null;
        target.vFavLayout = null;
        target.vSearch = null;
        target.vScroll = null;
        target.vTitle = null;
        target.vSubInfo = null;
        target.vCouponLayout = null;
        target.vPromotionNoticeLayout = null;
        target.vPromotionsLayout = null;
        target.vServiceLayout = null;
        target.vNoticeLayout = null;
        target.vUpArrow = null;
        target.vAnchorLayout = null;
        target.promotionHeaderMemberCardView = null;
        target.memberCardViewContainer = null;
        target.headerMemberCardView = null;
        // Listeners are removed before the view references are dropped, because the anonymous
        // listeners capture target and would otherwise keep it reachable from the views.
        this.infoLayoutView.setOnClickListener(null);
        this.infoLayoutView = null;
        this.scrollContainerView.setOnClickListener(null);
        this.scrollContainerView = null;
        // Cleared last; from here on the instance is spent.
        this.target = null;
    }
}
