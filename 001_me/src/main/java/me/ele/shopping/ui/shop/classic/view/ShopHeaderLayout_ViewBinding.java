/*
 * Binds ShopHeaderLayout's view fields from a source view by id, and wires two clickable views to
 * the target's clickOpen. The constructor does all lookups and wiring at once, on the UI thread.
 * unbind() later nulls every bound field, detaches both click listeners and marks the binding as
 * spent.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.component.widget.RoundButton;
import me.ele.shopping.widget.ObservableScrollView;

public class ShopHeaderLayout_ViewBinding<T extends ShopHeaderLayout> implements Unbinder {
    public T target;
    /**
     * Kept only so that unbind() can detach the click listeners from these views.
     */
    private View view2131298477;
    private View view2131300199;

    @UiThread
    public ShopHeaderLayout_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error naming the described field or method when the id is
        // absent. This view is both stored on the target and given a click handler.
        view = Utils.findRequiredView(source, 2131298477, "field 'vInfoLayout' and method 'clickOpen'");
        target.vInfoLayout = view;
        view2131298477 = view;
        // ButterKnife's debouncing listener drops repeat taps that arrive before the previous
        // click has been handled, so clickOpen isn't run twice by a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickOpen();
            }
        });
        // The AsType variant also casts to the given class, and fails if the found view is of
        // another type.
        target.vLogo = Utils.findRequiredViewAsType(source, 2131298994, "field 'vLogo'", ShopHeaderLogoView.class);
        target.vShopBg = Utils.findRequiredView(source, 2131300356, "field 'vShopBg'");
        target.vShopBgExtendUp = Utils.findRequiredView(source, 2131300358, "field 'vShopBgExtendUp'");
        target.vShopBgExtendDown = Utils.findRequiredView(source, 2131300357, "field 'vShopBgExtendDown'");
        target.vShadow = Utils.findRequiredView(source, 2131300323, "field 'vShadow'");
        target.vToolBarBg = Utils.findRequiredView(source, 2131301284, "field 'vToolBarBg'");
        target.vToolbar = Utils.findRequiredViewAsType(source, 2131301285, "field 'vToolbar'", Toolbar.class);
        target.vTopNotifyText =
            Utils.findRequiredViewAsType(source, 2131300410, "field 'vTopNotifyText'", RoundButton.class);
        target.vFavLayout = Utils.findRequiredViewAsType(source, 2131297868, "field 'vFavLayout'", ShopFavorView.class);
        target.vSearch = Utils.findRequiredView(source, 2131300263, "field 'vSearch'");
        target.vScroll = Utils.findRequiredViewAsType(source, 2131300201, "field 'vScroll'", ObservableScrollView.class);
        target.vTitle = Utils.findRequiredViewAsType(source, 2131301267, "field 'vTitle'", ShopHeaderTitleView.class);
        target.vSubInfo = Utils.findRequiredViewAsType(source, 2131300605, "field 'vSubInfo'", SubInfoSimpleLayout.class);
        target.vCouponLayout =
            Utils.findRequiredViewAsType(source, 2131297366, "field 'vCouponLayout'", ShopHeaderCouponLayout.class);
        target.vPromotionNoticeLayout = Utils.findRequiredViewAsType(source, 2131299712, "field 'vPromotionNoticeLayout'",
            ShopPromotionNoticeLayout.class);
        target.vPromotionsLayout =
            Utils.findRequiredViewAsType(source, 2131299715, "field 'vPromotionsLayout'", ShopPromotionsLayout.class);
        target.vServiceLayout =
            Utils.findRequiredViewAsType(source, 2131300311, "field 'vServiceLayout'", ShopHeaderServiceLayout.class);
        target.vNoticeLayout =
            Utils.findRequiredViewAsType(source, 2131299324, "field 'vNoticeLayout'", ShopHeaderNoticeLayout.class);
        target.vUpArrow = Utils.findRequiredView(source, 2131301881, "field 'vUpArrow'");
        target.vAnchorLayout = Utils.findRequiredViewAsType(source, 2131296642, "field 'vAnchorLayout'", ViewGroup.class);
        target.promotionHeaderMemberCardView = Utils.findRequiredViewAsType(source, 2131299707, "field 'promotionHeaderMemberCardView'", MemberCardView.class);
        target.promotionHeaderMemberCardView2 = Utils.findRequiredViewAsType(source, 2131299708, "field 'promotionHeaderMemberCardView2'", MemberCardView2.class);
        target.memberCardViewContainer = Utils.findRequiredViewAsType(source, 2131299706, "field 'memberCardViewContainer'", FrameLayout.class);
        target.headerMemberCardView = Utils.findRequiredViewAsType(source, 2131300367, "field 'headerMemberCardView'", MemberCardView.class);
        target.headerMemberCardView2 = Utils.findRequiredViewAsType(source, 2131300368, "field 'headerMemberCardView2'", MemberCardView2.class);

        // This view is only wired for clicks and never stored on the target. Tapping either view
        // leads to the same clickOpen.
        view = Utils.findRequiredView(source, 2131300199, "method 'clickOpen'");
        view2131300199 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickOpen();
            }
        });
    }

    /**
     * A second call throws, because the first call leaves target null.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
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
        target.promotionHeaderMemberCardView2 = null;
        target.memberCardViewContainer = null;
        target.headerMemberCardView = null;
        target.headerMemberCardView2 = null;

        // Detaching the listeners drops the anonymous classes' references to the target held by
        // these views.
        view2131298477.setOnClickListener(null);
        view2131298477 = null;
        view2131300199.setOnClickListener(null);
        view2131300199 = null;

        // Cleared last, so the null check above catches any repeat unbind.
        this.target = null;
    }
}
