/*
 * Binds the five view fields of a ShopPromotionNoticeLayout and later clears them. The constructor
 * looks up each id under source, casts the view to its field's type and assigns it to target.
 * unbind nulls the same fields and drops target, so the binder can be used only once.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.ui.shop.classic.widget.ShopHeaderPromotionItemView;

public class ShopPromotionNoticeLayout_ViewBinding<T extends ShopPromotionNoticeLayout> implements Unbinder {
    public T target;

    @UiThread
    public ShopPromotionNoticeLayout_ViewBinding(T target, View source) {
        this.target = target;
        // ButterKnife's findRequiredViewAsType throws when the id is missing or the view has
        // another type; the quoted field name appears in that error.
        target.vPromotion = Utils.findRequiredViewAsType(source, R.id.shop_promotion, "field 'vPromotion'", ShopHeaderPromotionItemView.class);
        target.vPromotionTagsContainer = Utils.findRequiredViewAsType(source, R.id.shop_promotion_tags_container, "field 'vPromotionTagsContainer'", LinearLayout.class);
        target.vPromotionCount = Utils.findRequiredViewAsType(source, R.id.shop_promotion_count, "field 'vPromotionCount'", TextView.class);
        target.vPromotionContainer = Utils.findRequiredViewAsType(source, R.id.shop_promotion_container, "field 'vPromotionContainer'", LinearLayout.class);
        target.vNotice = Utils.findRequiredViewAsType(source, R.id.shop_info_notice, "field 'vNotice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call fails instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vPromotion = null;
        target.vPromotionTagsContainer = null;
        target.vPromotionCount = null;
        target.vPromotionContainer = null;
        target.vNotice = null;
        this.target = null;
    }
}
