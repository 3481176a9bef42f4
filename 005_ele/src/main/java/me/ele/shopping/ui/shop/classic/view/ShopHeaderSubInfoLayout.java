/*
 * Stacks a compact shop-info view and an unfolded one in one section, and cross-fades between them
 * as the header scrolls. bindInfo hands the shop to both children and starts the unfolded view
 * slightly above its rest position. applyScrollFraction passes windows of one scroll fraction to
 * steps that undo the section's initial offset, fade between the two views and reveal the unfolded
 * view's tags. When asked, it also shows the reach-on-time tip while a flag read from Hawk is
 * false.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;

import me.ele.DisplayUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.shop.widget.RangeInterpolator;

public class ShopHeaderSubInfoLayout extends FrameLayout {
    private static final int tagMargin;
    /**
     * unfoldOffset is -2 dp in px, computed once per class load; being negative, it starts the
     * unfolded view higher before it settles at 0.
     */
    private static final int unfoldOffset;
    private float initialTranslationY;
    private RangeInterpolator interpolator;
    @BindView(2131821494)
    SubInfoSimpleLayout vSimple;
    @BindView(2131821495)
    SubInfoUnfoldedLayout vUnfolded;

    static {
        unfoldOffset = DisplayUtils.dp2px(-2.0f);
        tagMargin = DisplayUtils.dp2px(4.0f);
    }

    public ShopHeaderSubInfoLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShopHeaderSubInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopHeaderSubInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.interpolator = new RangeInterpolator();
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.sp_shop_header_sub_info_layout, this);
        ViewInjector.inject(this);
        // Lets children draw outside this frame, for example the translated unfolded view.
        setClipChildren(false);
    }

    public void bindInfo(Shop2 shop) {
        this.vSimple.bindShop(shop);
        this.vUnfolded.bindShopInfo(shop);
        this.vUnfolded.setTranslationY((float) unfoldOffset);
    }

    private void setFraction(@FloatRange(from = 0.0d, to = 1.0d) float fraction) {
        // The simple view fades 1.5 times faster and is fully transparent by a fraction of about
        // 0.67, while the unfolded view fades in linearly.
        this.vSimple.setAlpha(1.0f - (1.5f * fraction));
        this.vUnfolded.setAlpha(fraction);
        this.vUnfolded.setTranslationY(((float) unfoldOffset) * (1.0f - fraction));
    }

    /**
     * Both children are measured unspecified. The unfolded height counts one tag's height in place
     * of the whole tag container. For example, simple 60, unfolded 150, container 70 and tag 20
     * give 60 - (80 + 20) = -40.
     */
    public int getHeightDiff() {
        this.vSimple.measure(0, 0);
        this.vUnfolded.measure(0, 0);
        return this.vSimple.getMeasuredHeight() - ((this.vUnfolded.getMeasuredHeight() - this.vUnfolded.getTagContainerHeight()) + this.vUnfolded.getTagHeight());
    }

    private void setInitialTranslationYFraction(@FloatRange(from = 0.0d, to = 1.0d) float fraction) {
        setTranslationY(this.initialTranslationY * (1.0f - fraction));
    }

    public void setInitialTranslationY(float y) {
        this.initialTranslationY = y;
        setTranslationY(y);
    }

    public void applyScrollFraction(float fraction, boolean showPopTip) {
        // The offset window is 0–0.1 and the cross-fade window is 0–0.35. The tags' window,
        // 0.3–0.45, overlaps the end of the cross-fade.
        setInitialTranslationYFraction(this.interpolator.computeProgress(fraction, 0.0f, 0.1f));
        setFraction(this.interpolator.computeProgress(fraction, 0.0f, 0.35f));
        this.vUnfolded.setTagsFraction(this.interpolator.computeProgress(fraction, 0.3f, 0.45f));
        // The Hawk flag is read on every call with showPopTip set, and a missing key counts as
        // false; nothing here sets it.
        if (showPopTip && !((Boolean) Hawk.get("shop_header_reach_on_time_shown", Boolean.valueOf(false))).booleanValue()) {
            this.vUnfolded.showReachOnTimeTip();
        }
    }
}
