/*
 * Shop story card of the choice shop screen, showing the shop logo and the title and story text of
 * the shop's quality background. Its Behavior sizes it from screen and bar heights, sets it at a
 * fixed position near mid-screen, and on downward pull moves it down while fading in the text
 * block, shrinking the side padding and growing the logo. Returning to zero progress resets every
 * animated property.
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

import me.ele.ActivityUtils;
import me.ele.DisplayUtils;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopHeaderInfo;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.shop.widget.RangeInterpolator;
import me.ele.shopping.utils.CartSnapshot;

@CoordinatorLayout.DefaultBehavior(ChoiceStoryContent.Behavior.class)
public class ChoiceStoryContent extends BaseChoiceContent {

    @BindView(R.id.tip_container)
    ViewGroup vLayout;

    @BindView(R.id.logo)
    ImageView vLogo;

    @BindView(R.id.countOperation)
    ViewGroup vLogoLayout;

    @BindView(R.id.transition_layout_save)
    TextView vTitle;
    @BindView(R.id.tv_old_price)
    TextView vStory;

    /**
     * Horizontal padding at rest, 20dp on each side; startPadding is the value animated away on
     * downward pull.
     */
    private int sidePadding = DisplayUtils.dp2px(20.0F);
    private int startPadding = sidePadding;

    public ChoiceStoryContent(Context context) {
        this(context, null);
    }

    public ChoiceStoryContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initialisers have already run when this body runs, so both paddings hold 20dp here.
     */
    public ChoiceStoryContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPadding(startPadding, getPaddingTop(), sidePadding, getPaddingBottom());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.sp_choice_shop_story;
    }

    /**
     * Nothing is updated when the shop is null, and the texts keep their old values when there is
     * no quality background.
     */
    @Override
    public void onDataChanged(CartSnapshot shopData, boolean isUnique) {
        super.onDataChanged(shopData, isUnique);
        Shop2 shop2 = shopData.getShop();
        if (shop2 != null) {
            ImageLoader.getInstance().load(shop2.getImageUrl()).size(DisplayUtils.dp2px(50.0F)).into(vLogo);
            ShopHeaderInfo.BackgroundInfo qualityBackground = shop2.getQualityBackground();
            if (qualityBackground != null) {
                vTitle.setText(qualityBackground.getTitle());
                vStory.setText(qualityBackground.getStory());
            }
        }
    }

    /**
     * Rest position: half the screen below the action bar, minus one and a half action bars.
     * Example: screen 1920, action bar 168 gives 876 - 252 = 624.
     */
    private int getStablePosition() {
        return (DisplayUtils.getScreenHeight() - DisplayUtils.getActionBarHeight(ActivityUtils.getActivity(this))) / 2
                - (int) (DisplayUtils.getActionBarHeight(ActivityUtils.getActivity(this)) * 1.5f);
    }

    /**
     * Continuing the 1920/168 example with status bar 72 on Lollipop and later: range starts at
     * 876 - 168 = 708, drops to 636, and the result is 636 - 624 + 240 = 252.
     */
    private int getScrollDownRange() {
        int magicNumberHeight = DisplayUtils.getActionBarHeight(ActivityUtils.getActivity(this));
        int range = (DisplayUtils.getScreenHeight() - DisplayUtils.getActionBarHeight(ActivityUtils.getActivity(this))) / 2
                - DisplayUtils.getActionBarHeight(ActivityUtils.getActivity(this));
        // The status bar is subtracted here only on Lollipop and later, but added back below on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            range -= DisplayUtils.getStatusBarHeight();
        }
        return range - getStablePosition() + (magicNumberHeight + DisplayUtils.getStatusBarHeight());
    }

    /**
     * How far the card rises before reaching the action bar, e.g. 624 - 168 = 456.
     */
    private int getScrollUpRange() {
        return getStablePosition() - DisplayUtils.getActionBarHeight(ActivityUtils.getActivity(this));
    }

    /**
     * Sizes and positions the story card and drives its pull-down animation.
     */
    public static class Behavior extends BaseChoiceContent.Behavior<ChoiceStoryContent> {

        private RangeInterpolator interpolator = new RangeInterpolator();

        @Override
        public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            return measureContent(parent, (ChoiceStoryContent) child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }

        /**
         * Sets layout params and returns false so the parent measures the child with them.
         */
        public boolean measureContent(CoordinatorLayout parent, ChoiceStoryContent child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            if (lp == null) {
                lp = new CoordinatorLayout.LayoutParams(null);
            }
            // -1 is MATCH_PARENT.
            lp.width = -1;
            // Height fills from the fully-pulled position to the screen bottom, e.g. 1920 - (624 +
            // 252) = 1044.
            lp.height = DisplayUtils.getScreenHeight() - (child.getStablePosition() + child.getScrollDownRange());
            child.setLayoutParams(lp);
            return false;
        }

        @Override
        public void layoutContent(CoordinatorLayout coordinator, ChoiceStoryContent child) {
            setOffset(child.getStablePosition());
        }

        /**
         * Upward progress only moves the card; downward progress also animates its contents; zero
         * restores rest values.
         */
        @Override
        public void onScrollProgress(CoordinatorLayout coordinator, ChoiceStoryContent child, float upTotalProgress, float upProgress) {
            if (upTotalProgress < 0) {
                setOffset(child.getStablePosition() - (int) (upProgress * (child.getScrollUpRange())));
            } else if (upTotalProgress > 0) {
                // The windows given to computeProgress stage the effects: padding and text fade in
                // over 0 to 0.2, the text block slides over 0.2 to 1 by up to 20dp, and the logo
                // grows over 0.3 to 1.
                setOffset(child.getStablePosition() + (int) (upTotalProgress * (child.getScrollDownRange())));
                // Both sides take the same value, derived from startPadding.
                int padding = (int) (child.startPadding * (1 - interpolator.computeProgress(upTotalProgress, 0, 0.2f)));
                child.setPadding(padding, child.getPaddingTop(), padding, child.getPaddingBottom());
                child.vLayout.setTranslationY(interpolator.computeProgress(upTotalProgress, 0.2f, 1) * DisplayUtils.dp2px(20.0F));
                child.vLayout.setAlpha(interpolator.computeProgress(upTotalProgress, 0f, 0.2f));

                child.vLogoLayout.setAlpha(interpolator.computeProgress(upTotalProgress, 0.3f, 1));
                // An interpolated value of 0 gives half size and 1 gives full size.
                child.vLogoLayout.setScaleX(0.5f + interpolator.computeProgress(upTotalProgress, 0.3f, 1) * 0.5f);
                child.vLogoLayout.setScaleY(0.5f + interpolator.computeProgress(upTotalProgress, 0.3f, 1) * 0.5f);
            } else {
                // Rest state: text block and logo hidden at alpha 0, with the logo scale set back
                // to 1.
                setOffset(child.getStablePosition());
                child.setPadding(child.startPadding, child.getPaddingTop(), child.sidePadding, child.getPaddingBottom());
                child.vLayout.setTranslationY(0);
                child.vLayout.setAlpha(0);
                child.vLogoLayout.setAlpha(0);
                child.vLogoLayout.setScaleX(1);
                child.vLogoLayout.setScaleY(1);
            }
        }
    }

}
