/*
 * Binds a ShopHeaderLayout's child views into its fields and makes two areas call its clickOpen;
 * unbind undoes all of it. The constructor looks up each view by id under a source view and casts
 * it where the field has a narrower type. A missing view, or one of the wrong class, makes Utils
 * throw with the quoted field description. Both listeners are debounced, call clickOpen first and
 * then report the click to ClickTracker. unbind may run once per binding, because it clears target
 * and a second call throws IllegalStateException.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;
import me.ele.shopping.widget.ObservableScrollView;

public class ShopHeaderLayout_ViewBinding implements Unbinder {
    private ShopHeaderLayout target;
    /**
     * The two views that got a listener are also kept here, so that unbind can detach those
     * listeners; the other bound views are reached only through target's fields.
     */
    private View infoLayoutView;
    private View scrollContainerView;

    /**
     * Handles clicks on the info area. The DebouncingOnClickListener base filters repeated clicks
     * before doClick runs.
     */
    class InfoLayoutClickListener extends DebouncingOnClickListener {
        final ShopHeaderLayout target;

        InfoLayoutClickListener(ShopHeaderLayout shopHeaderLayout) {
            this.target = shopHeaderLayout;
        }

        public void doClick(View v) {
            this.target.clickOpen();
            // Tracking runs after clickOpen, and any exception it throws is printed and swallowed.
            // A tracker failure therefore neither undoes the open action nor reaches the click
            // dispatch.
            try {
                ClickTracker.trackClick(v, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same behaviour as InfoLayoutClickListener, attached to the scroll container instead.
     */
    class ScrollContainerClickListener extends DebouncingOnClickListener {
        final ShopHeaderLayout target;

        ScrollContainerClickListener(ShopHeaderLayout shopHeaderLayout) {
            this.target = shopHeaderLayout;
        }

        public void doClick(View v) {
            this.target.clickOpen();
            try {
                ClickTracker.trackClick(v, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the layout itself as the root to search, for a layout whose children are inflated into
     * itself.
     */
    @UiThread
    public ShopHeaderLayout_ViewBinding(ShopHeaderLayout target) {
        this(target, target);
    }

    /**
     * source is the view searched; every lookup is required, so the header layout must contain all
     * of these ids.
     */
    @UiThread
    public ShopHeaderLayout_ViewBinding(ShopHeaderLayout target, View source) {
        this.target = target;
        // info_layout is both stored on the target and made clickable, so it is also held in
        // infoLayoutView for unbind.
        View view = Utils.findRequiredView(source, R.id.info_layout, "field 'vInfoLayout' and method 'clickOpen'");
        target.vInfoLayout = view;
        this.infoLayoutView = view;
        view.setOnClickListener(new InfoLayoutClickListener(target));
        target.vLogo = (AppDraweeView) Utils.findRequiredViewAsType(source, R.id.logo, "field 'vLogo'", AppDraweeView.class);
        target.vShopBg = Utils.findRequiredView(source, R.id.shop_bg, "field 'vShopBg'");
        target.vShadow = Utils.findRequiredView(source, R.id.shadow, "field 'vShadow'");
        target.vVagueShopBg = (ImageView) Utils.findRequiredViewAsType(source, R.id.vague_shop_bg, "field 'vVagueShopBg'", ImageView.class);
        target.vToolbar = (Toolbar) Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'vToolbar'", Toolbar.class);
        target.vLogoLayout = (ViewGroup) Utils.findRequiredViewAsType(source, R.id.logo_layout, "field 'vLogoLayout'", ViewGroup.class);
        target.vFavLayout = (ShopFavorView) Utils.findRequiredViewAsType(source, R.id.fav_layout, "field 'vFavLayout'", ShopFavorView.class);
        target.vSearch = Utils.findRequiredView(source, R.id.search_view, "field 'vSearch'");
        target.vScroll = (ObservableScrollView) Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'vScroll'", ObservableScrollView.class);
        target.vTitle = (ShopHeaderTitleView) Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'vTitle'", ShopHeaderTitleView.class);
        target.vSubInfo = (ShopHeaderSubInfoLayout) Utils.findRequiredViewAsType(source, R.id.sub_info_layout, "field 'vSubInfo'", ShopHeaderSubInfoLayout.class);
        target.vNotice = (ShopHeaderNoticeLayout) Utils.findRequiredViewAsType(source, R.id.notice, "field 'vNotice'", ShopHeaderNoticeLayout.class);
        target.vCouponLayout = (ShopHeaderCouponLayout) Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'vCouponLayout'", ShopHeaderCouponLayout.class);
        target.vPromotionContainer = (ShopPromotionContainerView) Utils.findRequiredViewAsType(source, R.id.promotion_container, "field 'vPromotionContainer'", ShopPromotionContainerView.class);
        // scroll_container is not stored on the target; only its click handler is bound, and the
        // view is kept here to remove that handler later.
        view = Utils.findRequiredView(source, R.id.scroll_container, "method 'clickOpen'");
        this.scrollContainerView = view;
        view.setOnClickListener(new ScrollContainerClickListener(target));
    }

    /**
     * Clears every field this binding set and removes both click listeners.
     */
    @CallSuper
    public void unbind() {
        ShopHeaderLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so any later call fails the null check above.
        this.target = null;
        target.vInfoLayout = null;
        target.vLogo = null;
        target.vShopBg = null;
        target.vShadow = null;
        target.vVagueShopBg = null;
        target.vToolbar = null;
        target.vLogoLayout = null;
        target.vFavLayout = null;
        target.vSearch = null;
        target.vScroll = null;
        target.vTitle = null;
        target.vSubInfo = null;
        target.vNotice = null;
        target.vCouponLayout = null;
        target.vPromotionContainer = null;
        // Removing the listeners drops their references to the layout from views that may outlive
        // this binding.
        this.infoLayoutView.setOnClickListener(null);
        this.infoLayoutView = null;
        this.scrollContainerView.setOnClickListener(null);
        this.scrollContainerView = null;
    }
}
