/*
 * Shows a dimmed background image with a title block behind the other choice panels. It starts
 * from a bundled default bitmap and swaps in the shop's quality background when onDataChanged
 * supplies one, drawing the loaded bitmap into its own ARGB_8888 copy. Its Behavior centres the
 * title in the area above the stable position and maps scroll progress onto the drawable's offset,
 * collapse offset, scale and dim, and onto the title's alpha and translation. All geometry comes
 * from the screen height and the action-bar height of the hosting activity.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ActivityUtils;
import me.ele.DisplayUtils;
import me.ele.StringUtils2;
import me.ele.base.image.ImageDrawable;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopHeaderInfo;
import me.ele.shopping.ui.shop.choice.widget.ChoiceBackgroundDrawable;
import me.ele.shopping.ui.shop.widget.RangeInterpolator;
import me.ele.shopping.utils.CartSnapshot;

/**
 * CoordinatorLayout attaches this Behavior automatically when the layout does not name one.
 */
@CoordinatorLayout.DefaultBehavior(ChoiceBackgroundContent.Behavior.class)
public class ChoiceBackgroundContent extends BaseChoiceContent {

    @BindView(R.id.image)
    ImageView vBackground;

    @BindView(R.id.title)
    TextView vTitle;

    @BindView(R.id.title_image)
    ImageView vTitleImage;

    @BindView(R.id.title_layout)
    RelativeLayout vTitleLayout;

    @BindView(R.id.title_bg)
    View vTitleBackground;

    /**
     * Set in layoutContent; it is the resting translation that onScrollProgress offsets from.
     */
    private int titleTranslationY = 0;
    /**
     * Shared with Behavior, which changes its offset, scale and dim while scrolling.
     */
    ChoiceBackgroundDrawable backgroundDrawable;

    public ChoiceBackgroundContent(Context context) {
        this(context, null);
    }

    public ChoiceBackgroundContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceBackgroundContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The cast assumes the resource is a bitmap image; any other drawable type throws here.
        Bitmap bitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.sp_choice_background_default, null)).getBitmap();
        backgroundDrawable = new ChoiceBackgroundDrawable();
        backgroundDrawable.setBitmap(bitmap);
        backgroundDrawable.setDimAmount(0.2f);
        // Covers the stable position plus the pull-down range. With screen 1920 and action bar 168
        // this is 876 + 84 = 960.
        backgroundDrawable.setDrawHeight(getStablePosition() + getScrollDownRange());

        // vBackground is already bound because the superclass constructor inflated the layout.
        vBackground.setImageDrawable(backgroundDrawable);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.sp_choice_shop_background;
    }

    @Override
    public void onDataChanged(CartSnapshot choiceModel, boolean layoutNeeded) {
        super.onDataChanged(choiceModel, layoutNeeded);
        // choiceModel must not be null. A missing shop or background leaves the default image and
        // title untouched.
        final Shop2 shop = choiceModel.getShop();
        if (shop == null) {
            return;
        }
        ShopHeaderInfo.BackgroundInfo backgroundInfo = shop.getQualityBackground();
        if (backgroundInfo == null) {
            return;
        }
        // Loaded at screen width; the listener swaps the bitmap only if a non-recycled one
        // arrives.
        ImageLoader.getInstance().load(backgroundInfo.getImageHash()).width(DisplayUtils.getScreenWidth()).listener(new ImageLoadListener() {
            @Override
            public void onImageLoaded(String imageUrl, View view, Drawable drawable) {
                if (drawable != null) {
                    Bitmap src = ((ImageDrawable) (Object) drawable).getBitmap();
                    if (src != null && !src.isRecycled()) {
                        // draw into an own copy so the background keeps its bitmap
                        Bitmap dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(dst);
                        canvas.drawBitmap(src, 0, 0, null);
                        backgroundDrawable.setBitmap(dst);
                        backgroundDrawable.invalidateSelf();
                    }
                }
            }
        }).fetch();
        // The title is set at once and does not wait for the image load.
        vTitle.setText(backgroundInfo.getTitle());

        // A non-empty head title is loaded as an image and switches to the bordered title
        // background with a 7dp top margin. The else branch hides the image but leaves any margin
        // already set.
        if (StringUtils2.isNotEmpty(backgroundInfo.getHeadTitle())) {
            vTitleImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(backgroundInfo.getHeadTitle())
                    .size(22, 14)
                    .into(vTitleImage);
            ((ViewGroup.MarginLayoutParams) vTitleBackground.getLayoutParams()).topMargin = DisplayUtils.dp2px(7.0F);
            vTitleBackground.setBackgroundResource(R.drawable.sp_choice_background_title_border);
        } else {
            vTitleImage.setVisibility(View.GONE);
            vTitleBackground.setBackgroundResource(R.drawable.sp_choice_common_background_title_border);
        }
    }

    public int getStablePosition() {
        // Half the height below the action bar: (1920 - 168) / 2 = 876.
        return (DisplayUtils.getScreenHeight() - DisplayUtils.getActionBarHeight(ActivityUtils.getActivity(this))) / 2;
    }

    public int getScrollDownRange() {
        return DisplayUtils.getActionBarHeight(ActivityUtils.getActivity(this)) / 2;
    }

    public int getScrollUpRange() {
        return DisplayUtils.getActionBarHeight(ActivityUtils.getActivity(this));
    }

    public int getCollapseRange() {
        // Example: 876 - 168 = 708. On Lollipop and later, a status bar of 72 also comes off,
        // giving 636.
        int range = getStablePosition() - DisplayUtils.getActionBarHeight(ActivityUtils.getActivity(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            range -= DisplayUtils.getStatusBarHeight();
        }
        return range;
    }

    public static class Behavior extends BaseChoiceContent.Behavior<ChoiceBackgroundContent> {

        private RangeInterpolator interpolator = new RangeInterpolator();

        @Override
        public void layoutContent(CoordinatorLayout parent, ChoiceBackgroundContent child) {
            child.backgroundDrawable.setStablePosition(child.getStablePosition());
            // Centres the title in the top half of the stable area: with a stable position of 876
            // and a title 100 high, 438 - 50 = 388.
            child.titleTranslationY = child.getStablePosition() / 2 - child.vTitleLayout.getMeasuredHeight() / 2;
            child.vTitleLayout.setTranslationY(child.titleTranslationY);
        }

        @Override
        public void onScrollProgress(CoordinatorLayout parent, ChoiceBackgroundContent child, float progress, float expandedFraction) {
            // Upward case. Alpha is (progress + 0.5) * 2 clamped at 0, so -0.25 gives 0.5 and -0.5
            // or below gives 0. The title and image rise by expandedFraction times the action-bar
            // height.
            if (progress < 0) {
                child.vTitleLayout.setAlpha(Math.max((progress + 0.5f) * 2, 0));
                int offset = -(int) (expandedFraction * child.getScrollUpRange());
                child.vTitleLayout.setTranslationY(child.titleTranslationY + offset);
                child.backgroundDrawable.setOffsetY(offset);
                child.backgroundDrawable.setCollapseOffset((int) (interpolator.computeProgress(expandedFraction, 0F, 0.8F) * child.getCollapseRange()));
                // Uses the same interpolated value as the collapse offset; the dim goes from 0.2
                // up to 0.6 when that value is 1.
                child.backgroundDrawable.setDimAmount(0.2F + interpolator.computeProgress(expandedFraction, 0F, 0.8F) * 0.4F);
            } else if (progress > 0) {
                // Downward case. The image moves down by up to half the action-bar height, and the
                // scale grows from 1 toward 1.05 while the dim falls from 0.2 toward 0.
                child.backgroundDrawable.setOffsetY((int) (child.getScrollDownRange() * progress));
                child.backgroundDrawable.setScale(interpolator.computeProgress(progress, 0.6F, 1F) * 0.05F + 1F);
                child.backgroundDrawable.setDimAmount((1F - interpolator.computeProgress(progress, 0.6F, 1.0F)) * 0.2F);
                // (1 - progress) * 2 capped at 1: the title stays opaque up to 0.5, and progress
                // 0.75 gives 0.5.
                child.vTitleLayout.setAlpha(Math.min((1F - progress) * 2, 1F));
            } else {
                // Zero progress restores the resting values set by the constructor and
                // layoutContent.
                child.vTitleLayout.setTranslationY(child.titleTranslationY);
                child.vTitleLayout.setAlpha(1F);
                child.backgroundDrawable.setOffsetY(0);
                child.backgroundDrawable.setCollapseOffset(0);
                child.backgroundDrawable.setDimAmount(0.2F);
                child.backgroundDrawable.setScale(1F);
            }
        }
    }
}
