/*
 * Binds BigPromotionView's three child views by id and clears them again on unbind. Each lookup
 * fails fast if the view is missing or has the wrong type.
 */
package me.ele.shopping.ui.home.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.banner.BannerCircleIndicator;
import me.ele.components.banner.BannerLayout;
import me.ele.shopping.R;

public class BigPromotionView_ViewBinding implements Unbinder {
    private BigPromotionView target;

    @UiThread
    public BigPromotionView_ViewBinding(BigPromotionView target) {
        // Uses the view itself as the search root for its children.
        this(target, target);
    }

    @UiThread
    public BigPromotionView_ViewBinding(BigPromotionView target, View source) {
        this.target = target;
        // The string names the field in the error raised when the id is missing or the type does
        // not match.
        target.pager = (BannerLayout) Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'pager'", BannerLayout.class);
        target.indicator = (BannerCircleIndicator) Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'indicator'", BannerCircleIndicator.class);
        target.background = (ImageView) Utils.findRequiredViewAsType(source, R.id.promotion_background, "field 'background'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BigPromotionView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so this binding holds no reference to the view afterwards.
        this.target = null;

        target.pager = null;
        target.indicator = null;
        target.background = null;
    }
}
