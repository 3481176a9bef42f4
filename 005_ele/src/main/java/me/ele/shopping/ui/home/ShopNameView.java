/*
 * Shows a shop's name together with an ad marker and an awesome marker. The view inflates its
 * layout into itself on construction, and bindShop sets the markers and the name from a shop.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop2;

public class ShopNameView extends LinearLayout {

    @BindView(R.id.app_icon)
    protected View adIndicator;

    @BindView(R.id.awesome_indicator)
    protected View awesomeIndicator;

    @BindView(R.id.cart_list_view)
    protected TextView nameView;

    public ShopNameView(Context context) {
        this(context, null);
    }

    public ShopNameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_shop_name, this);
        ViewInjector.inject(this, this);
    }

    /**
     * shop must be non-null. The ad marker shows only when the shop has a recommend whose isAd is
     * true, and a null recommend hides it. Both markers are set on every call, so a reused view
     * keeps nothing from the previous shop.
     */
    public void bindShop(@NonNull Shop2 shop) {
        if (shop.getRecommend() != null && shop.getRecommend().isAd()) {
            adIndicator.setVisibility(VISIBLE);
        } else {
            adIndicator.setVisibility(GONE);
        }
        awesomeIndicator.setVisibility(shop.isAwesome() ? VISIBLE : GONE);
        nameView.setText(shop.getName());
    }

    /**
     * Exposed so callers can restyle the name text directly.
     */
    public TextView getNameView() {
        return nameView;
    }
}
