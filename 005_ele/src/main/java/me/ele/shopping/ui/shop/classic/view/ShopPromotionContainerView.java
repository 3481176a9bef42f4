/*
 * Header strip that lists a shop's promotions, with a count label and an arrow that animate as the
 * header expands or collapses. setPromotions rebuilds the rows, keeping the first row collapsed
 * with an anchor layout right after it, which callers fetch through getAnchorLayout.
 * getItemsHeight measures the rows after that anchor. setFraction drives the horizontal offsets,
 * the arrow fade and the first row's collapsed state, and setCollapseProgress slides the whole
 * view vertically from the value given to setInitialTranslationY toward zero.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopActivity2;
import me.ele.shopping.ui.shop.classic.widget.ShopHeaderPromotionItemView;
import me.ele.shopping.ui.shop.widget.RangeInterpolator;

public class ShopPromotionContainerView extends LinearLayout {
    @BindView(R.id.container)
    protected LinearLayout vContainer;
    @BindView(R.id.promotion_count)
    protected TextView vPromotionCount;
    @BindView(R.id.arrow)
    protected View vArrow;
    @BindView(R.id.count_layout)
    protected View vCountLayout;

    /**
     * Pixel sizes are resolved once at construction; offsetX is 14dp converted to pixels.
     */
    private final int promotionTextTranslationX = ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_header_promotions_text_translation_x);
    private final int offsetX = DisplayUtils.dp2px(14.0F);
    private final int margin = ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_header_margin);

    /**
     * Starting vertical offset; it stays 0 until setInitialTranslationY is called, and until then
     * setCollapseProgress moves nothing.
     */
    private float initialTranslationY;

    private RangeInterpolator translationHelper = new RangeInterpolator();

    private ShopHeaderPromotionItemView firstPromotionView;
    /**
     * Created once in init and reused, so each rebuild reattaches the same instance and callers
     * holding it keep a valid reference.
     */
    private LinearLayout anchorLayout;


    public ShopPromotionContainerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ShopPromotionContainerView(@NonNull Context context) {
        this(context, null);
    }

    public ShopPromotionContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        inflate(getContext(), R.layout.sp_shop_promotion_container, this);
        ViewInjector.inject(this);
        setPadding(margin, 0, margin, 0);
        // Matches what setFraction(0) gives these two views: the container pushed right and the
        // count layout pushed left by offsetX.
        vContainer.setTranslationX(offsetX);
        vCountLayout.setTranslationX(-offsetX);
        anchorLayout = new LinearLayout(getContext());
    }

    public void setPromotions(List<ShopActivity2> activities) {
        // This also detaches anchorLayout, which must happen before it is added again, because a
        // view can have only one parent.
        vContainer.removeAllViews();
        int size = CollectionUtils.size(activities);
        if (size > 0) {
            vPromotionCount.setText(ResourceUtils.getString(R.string.sp_promotion_count, new Object[]{size}));
            for (int i = 0; i < size; i++) {
                ShopActivity2 activity = activities.get(i);
                ShopHeaderPromotionItemView v = new ShopHeaderPromotionItemView(getContext());
                v.bind(activity.getCharacter(), activity.getIconImageHash(), activity.getBackgroundColor(), activity.getDescription(), activity.getStrokeColor(), activity.getTextColor());
                vContainer.addView(v);

                // The anchor layout always sits right after the first promotion
                if (i == 0) {
                    firstPromotionView = v;
                    firstPromotionView.setCollapsed(true);
                    vContainer.addView(anchorLayout);
                }
            }
        } else {
            // With no promotions the anchor is the only child, and the count text keeps whatever
            // it showed before.
            vContainer.addView(anchorLayout);
        }
    }

    public ViewGroup getAnchorLayout() {
        return anchorLayout;
    }

    /**
     * Children are ordered first row, anchor, then the remaining rows, so indices 2 and 3 are the
     * second and third promotions. For example, 3 promotions give 4 children and the sum of two
     * heights, 2 give 3 children and one height, and 0 or 1 give 0. Measured heights are used, so
     * the result holds only after a measure pass.
     */
    public int getItemsHeight() {
        if (vContainer.getChildCount() >= 4) {
            return vContainer.getChildAt(2).getMeasuredHeight() + vContainer.getChildAt(3).getMeasuredHeight();
        } else if (vContainer.getChildCount() == 3) {
            return vContainer.getChildAt(2).getMeasuredHeight();
        } else {
            return 0;
        }
    }

    /**
     * At 0 the first row is collapsed, the arrow is opaque and the offsets are full; at 1 every
     * offset is 0 and the arrow is invisible. For example, 0.5 puts the container at half of
     * offsetX and the count layout at minus half.
     */
    public void setFraction(@FloatRange(from = 0, to = 1) float fraction) {
        if (firstPromotionView != null) {
            firstPromotionView.setCollapsed(fraction == 0f);
        }
        vPromotionCount.setTranslationX((1f - fraction) * promotionTextTranslationX);
        vArrow.setAlpha(1 - fraction);
        vContainer.setTranslationX((1f - fraction) * offsetX);
        vCountLayout.setTranslationX((fraction - 1f) * offsetX);
    }

    public void setInitialTranslationY(float initialTranslationY) {
        this.initialTranslationY = initialTranslationY;
        setTranslationY(initialTranslationY);
    }

    private void setInitialTranslationYFraction(@FloatRange(from = 0, to = 1) float fraction) {
        // Linear scaling: an initial offset of 100 with fraction 0.25 gives 75, and fraction 1
        // gives 0.
        setTranslationY(initialTranslationY * (1f - fraction));
    }

    public void setCollapseProgress(float fraction) {
        // The raw fraction first goes through translationHelper with bounds 0 and 0.55, and only
        // then scales the offset.
        setInitialTranslationYFraction(translationHelper.computeProgress(fraction, 0f, 0.55f));
    }
}
