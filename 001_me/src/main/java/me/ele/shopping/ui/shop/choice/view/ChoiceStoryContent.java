/*
 * Shows a shop's logo, title and story text, and positions and animates that block as the
 * surrounding CoordinatorLayout scrolls. onShopBound fills the views from the shop's quality
 * background. The nested Behavior sizes the view and moves it through setOffset, starting from a
 * resting position computed from screen, action bar and status bar heights. When the content is
 * laid out, the Behavior puts the view back at rest. On each scroll callback, the sign of offset
 * picks the path. A negative offset slides the view up by percent of the up range. A positive
 * offset slides it down and fades and scales the logo and text in.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.DisplayUtils;
import me.ele.ContextUtils;
import me.ele.QualityBackground;
import me.ele.shopping.biz.model.Shop2;
import me.ele.ShopInfo3;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.widget.ScrollInterpolator;

/**
 * CoordinatorLayout attaches this Behavior automatically when the view is its direct child, so
 * layout and scroll callbacks reach the nested class without explicit wiring.
 */
@CoordinatorLayout.DefaultBehavior(ChoiceStoryContent.Behavior.class)
public class ChoiceStoryContent extends BaseChoiceContent {

    @BindView(R.id.logo)
    ImageView vLogo;
    @BindView(R.id.logo_layout)
    ViewGroup vLogoLayout;
    @BindView(R.id.story)
    TextView vStory;
    @BindView(R.id.title)
    TextView vTitle;
    @BindView(R.id.layout)
    ViewGroup vLayout;

    /**
     * Resting horizontal padding; the downward scroll shrinks the padding from this value, and
     * offset zero restores it.
     */
    private int defaultPaddingStart;
    private int defaultPaddingEnd;

    public ChoiceStoryContent(Context context) {
        this(context, null);
    }

    public ChoiceStoryContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceStoryContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both sides start at 20dp and are applied at once, so the view has its resting padding
        // before any scroll callback arrives.
        defaultPaddingStart = defaultPaddingEnd = DisplayUtils.dp(20);
        setPadding(defaultPaddingStart, getPaddingTop(), defaultPaddingEnd, getPaddingBottom());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.sp_choice_shop_story;
    }

    @Override
    public void onShopBound(ShopInfo3 shop, boolean isCustomTheme) {
        super.onShopBound(shop, isCustomTheme);

        Shop2 shopInfo = shop.getShop();
        if (shopInfo != null) {
            // The logo is requested at 50dp.
            ImageLoader.getInstance().load(shopInfo.getImageUrl()).size(DisplayUtils.dp(50)).into(vLogo);

            QualityBackground.QualityText background = shopInfo.getQualityBackground();
            if (background != null) {
                vTitle.setText(background.getTitle());
                vStory.setText(background.getContent());
            }
        }
    }

    /**
     * Resting top offset: half of the height below the action bar, minus one and a half action bar
     * heights; for a 1920px screen with a 168px action bar, (1920-168)/2 - 252 = 624.
     */
    private int getStablePosition() {
        return (DisplayUtils.screenHeight() - DisplayUtils.actionBarHeight(ContextUtils.getActivity(ChoiceStoryContent.this))) / 2 - (int) (DisplayUtils.actionBarHeight(ContextUtils.getActivity(ChoiceStoryContent.this)) * 1.5f);
    }

    /**
     * Distance the view travels on a full downward scroll. With the numbers above and a 72px
     * status bar on Lollipop+: 876-168 = 708, minus 72 = 636, then 636 - 624 + (168+72) = 252.
     */
    private int getScrollDownRange() {
        int scrollDownRange = (DisplayUtils.screenHeight() - DisplayUtils.actionBarHeight(ContextUtils.getActivity(ChoiceStoryContent.this))) / 2 - DisplayUtils.actionBarHeight(ContextUtils.getActivity(ChoiceStoryContent.this));
        // The status bar is drawn over the content from Lollipop on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) scrollDownRange -= DisplayUtils.statusBarHeight();
        return scrollDownRange - getStablePosition() + (DisplayUtils.actionBarHeight(ContextUtils.getActivity(ChoiceStoryContent.this)) + DisplayUtils.statusBarHeight());
    }

    /**
     * Distance the view travels on a full upward scroll; with the numbers above, 624 - 168 = 456.
     */
    private int getScrollUpRange() {
        return getStablePosition() - DisplayUtils.actionBarHeight(ContextUtils.getActivity(ChoiceStoryContent.this));
    }

    @SuppressWarnings("unused")
    public static class Behavior extends BaseChoiceContent.Behavior {

        /**
         * Maps a scroll fraction into a sub-window such as 0 to 0.2, so each effect runs over its
         * own part of the scroll.
         */
        private ScrollInterpolator interpolator = new ScrollInterpolator();

        @Override
        public void onContentLaidOut(CoordinatorLayout parent, BaseChoiceContent base) {
            resetPosition(parent, (ChoiceStoryContent) base);
        }

        @Override
        public void onContentScrolled(CoordinatorLayout parent, BaseChoiceContent base, float offset, float percent) {
            applyScroll(parent, (ChoiceStoryContent) base, offset, percent);
        }

        @Override
        public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            return measureContent(parent, ((ChoiceStoryContent) child), parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }

        /**
         * Fixes the height so the view ends at the screen bottom once fully scrolled down: 1920 -
         * (624 + 252) = 1044 in the example. Returning false lets CoordinatorLayout still measure
         * the child itself.
         */
        public boolean measureContent(CoordinatorLayout parent, ChoiceStoryContent child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            if (params == null) {
                // A child with no layout params yet gets fresh ones before width and height are
                // set.
                params = new CoordinatorLayout.LayoutParams((ViewGroup.LayoutParams) null);
            }
            params.width = CoordinatorLayout.LayoutParams.MATCH_PARENT;
            params.height = DisplayUtils.screenHeight() - (child.getStablePosition() + child.getScrollDownRange());
            child.setLayoutParams(params);
            return false;
        }

        public void resetPosition(CoordinatorLayout parent, ChoiceStoryContent child) {
            setOffset(child.getStablePosition());
        }

        public void applyScroll(CoordinatorLayout parent, ChoiceStoryContent child, float offset, float percent) {
            // Upward scroll scales the up range by percent; downward scroll scales the down range
            // by offset itself.
            if (offset < 0) {
                setOffset(child.getStablePosition() - (int) (child.getScrollUpRange() * percent));
            } else if (offset > 0) {

                setOffset(child.getStablePosition() + (int) (child.getScrollDownRange() * offset));

                // One value is used for both sides, taken from the start padding, and it falls to
                // zero once the interpolated value reaches 1.
                int horizontalPadding = (int) ((1f - interpolator.interpolate(offset, 0f, 0.2f)) * child.defaultPaddingStart);
                child.setPadding(horizontalPadding, child.getPaddingTop(), horizontalPadding, child.getPaddingBottom());

                // Text slides up to 20dp during the later part of the scroll (0.2 to 1), after it
                // has faded in during the first part (0 to 0.2).
                child.vLayout.setTranslationY(interpolator.interpolate(offset, 0.2f, 1f) * DisplayUtils.dp(20));
                child.vLayout.setAlpha(interpolator.interpolate(offset, 0f, 0.2f));

                child.vLogoLayout.setAlpha(interpolator.interpolate(offset, 0.3f, 1f));
                // The logo grows from half size to full size as it fades in over 0.3 to 1.
                child.vLogoLayout.setScaleX(0.5f + interpolator.interpolate(offset, 0.3f, 1f) * 0.5F);
                child.vLogoLayout.setScaleY(0.5f + interpolator.interpolate(offset, 0.3f, 1f) * 0.5F);
            } else {
                // At rest the text and logo are fully transparent and only appear once a downward
                // scroll begins.
                setOffset(child.getStablePosition());

                child.setPadding(child.defaultPaddingStart, child.getPaddingTop(), child.defaultPaddingEnd, child.getPaddingBottom());

                child.vLayout.setTranslationY(0f);
                child.vLayout.setAlpha(0f);

                child.vLogoLayout.setAlpha(0f);
                child.vLogoLayout.setScaleX(1f);
                child.vLogoLayout.setScaleY(1f);
            }
        }
    }

}
