/*
 * Centres a logo view horizontally on the screen and vertically on the shop info card's
 * translation, growing and fading it in as the card moves down. CoordinatorLayout calls
 * onDependentViewChanged each time the card with id vShopInfoCard changes, and the logo's scale
 * and alpha both follow translationY / referenceHeight, capped at 1. While setLocked(true) is in
 * effect, the logo is left as it is.
 */
package me.ele.shopping.ui.shop.info;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.shopping.R;

public class ShopLogoBehavior extends CoordinatorLayout.Behavior<View> {
    public static transient volatile IpChange $ipChange;
    private boolean locked = false;
    /**
     * Card translation at which the logo reaches full size and opacity.
     */
    private final int referenceHeight = ResourceUtils.getDimensionPixelSize(2131165973);

    static {
        ReportUtil.addClassCallTime(1662450071);
    }

    public ShopLogoBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The logo tracks only the view with id vShopInfoCard.
        return $ipChange instanceof IpChange ? ((Boolean) $ipChange.ipc$dispatch("layoutDependsOn.(Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;)Z", new Object[]{this, parent, child, dependency})).booleanValue() : dependency.getId() == R.id.vShopInfoCard;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("onDependentViewChanged.(Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;)Z", new Object[]{this, parent, child, dependency})).booleanValue();
        }
        // Locked: the logo keeps its last position and false reports that nothing changed.
        if (this.locked) {
            return false;
        }
        float translationY = dependency.getTranslationY();
        // Centred against the screen width rather than the parent's width.
        child.setX((float) ((DensityUtils.getScreenWidth() / 2) - (child.getWidth() / 2)));
        child.setY(translationY - ((float) (child.getHeight() / 2)));
        // With referenceHeight 200 and a card translation of 50, progress is 0.25, so the logo is
        // drawn at quarter size and quarter opacity.
        float progress = translationY / ((float) this.referenceHeight);
        if (!child.isShown()) {
            // 0 is View.VISIBLE.
            child.setVisibility(0);
        }
        if (progress < 1.0f) {
            child.setScaleX(progress);
            child.setScaleY(progress);
            child.setAlpha(progress);
        } else {
            child.setScaleX(1.0f);
            child.setScaleY(1.0f);
            child.setAlpha(1.0f);
        }
        // True tells the CoordinatorLayout the child's position or look was changed.
        return true;
    }

    public void setLocked(boolean locked) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Z)V", new Object[]{this, Boolean.valueOf(locked)});
        } else {
            this.locked = locked;
        }
    }
}
