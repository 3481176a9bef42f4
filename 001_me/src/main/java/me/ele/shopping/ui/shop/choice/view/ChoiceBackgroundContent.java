/*
 * Draws the shop page's parallax background with the quality title over it, and moves both as the
 * content scrolls. The constructor puts a default bitmap into a ParallaxDrawable; onShopBound
 * swaps in a copy of the shop's quality image and fills in the title and icon. Its Behavior places
 * the title midway down the stable area once content is laid out. On each scroll it maps the
 * offsets to the title's alpha and translation and to the drawable's offset, collapse, scale and
 * mask. The range getters derive every distance from the screen, toolbar and status bar heights.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ContextUtils;
import me.ele.DisplayUtils;
import me.ele.QualityBackground;
import me.ele.shopping.biz.model.Shop2;
import me.ele.ShopInfo3;
import me.ele.StringUtils;
import me.ele.R;
import me.ele.base.image.ImageDrawable;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.ui.shop.choice.widget.ParallaxDrawable;
import me.ele.shopping.ui.shop.widget.ScrollInterpolator;

/**
 * Makes CoordinatorLayout attach ChoiceBackgroundContent.Behavior to this view without it being
 * named in layout XML.
 */
@CoordinatorLayout.DefaultBehavior(ChoiceBackgroundContent.Behavior.class)
public class ChoiceBackgroundContent extends BaseChoiceContent {

    @BindView(R.id.image)
    ImageView vBackground;
    @BindView(R.id.list_view)
    View vTitleBackground;
    @BindView(R.id.title)
    TextView vTitle;
    @BindView(R.id.title_image)
    ImageView vTitleImage;
    @BindView(R.id.title_layout)
    RelativeLayout vTitleLayout;

    /**
     * Shared by the view and its Behavior, which sets its offset, collapse, scale and mask
     * directly.
     */
    ParallaxDrawable backgroundDrawable;
    /**
     * Resting Y translation of the title; set in onContentLaidOut and used as the base for
     * translations during upward scroll.
     */
    private int titleOffset = 0;

    public ChoiceBackgroundContent(@NonNull Context context) {
        this(context, null);
    }

    public ChoiceBackgroundContent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceBackgroundContent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default background resource must be a BitmapDrawable, or this cast throws.
        final Bitmap bitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), me.ele.shopping.R.drawable.sp_choice_background_default, null)).getBitmap();
        backgroundDrawable = new ParallaxDrawable();
        backgroundDrawable.setBitmap(bitmap);
        backgroundDrawable.setMaskAlpha(0.2f);
        // Base height is the stable position plus the downward range. For example, a 1920 screen
        // with a 168 toolbar gives (1920-168)/2 + 168/2 = 876 + 84 = 960.
        backgroundDrawable.setBaseHeight(getStablePosition() + getScrollDownRange());
        // vBackground is already set because the super constructor inflated and bound the layout
        // returned by getLayoutResId.
        vBackground.setImageDrawable(backgroundDrawable);
    }

    @Override
    public int getLayoutResId() {
        return me.ele.shopping.R.layout.sp_choice_shop_background;
    }

    @Override
    public void onShopBound(ShopInfo3 shop, boolean resetScroll) {
        super.onShopBound(shop, resetScroll);
        Shop2 s = shop.getShop();
        if (s != null) {
            QualityBackground.QualityText text = s.getQualityBackground();
            if (text != null) {
                // Loads the image at screen width. The listener draws the loaded bitmap into a new
                // ARGB_8888 bitmap, so the drawable holds its own pixels rather than the loader's
                // bitmap; a null or recycled bitmap is skipped.
                ImageLoader.getInstance().load(text.getImageUrl()).width(DisplayUtils.getScreenWidth()).listener(new ImageLoadListener() {
                    @Override
                    public void onLoaded(String imageUrl, View targetView, Drawable drawable) {
                        if (drawable != null) {
                            final Bitmap bitmap = ((ImageDrawable) drawable).getImageBitmap();
                            if (bitmap != null && !bitmap.isRecycled()) {
                                final Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                                        Bitmap.Config.ARGB_8888);
                                new Canvas(newBitmap).drawBitmap(bitmap, 0f, 0f, null);
                                backgroundDrawable.setBitmap(newBitmap);
                                backgroundDrawable.invalidateSelf();
                            }
                        }
                    }
                }).fetch();
                // The title is set at once, without waiting for the image load.
                vTitle.setText(text.getTitle());

                // With an icon, the title background gets a 7dp top margin and the bordered
                // drawable; without one, the icon is hidden and the common border is used.
                if (StringUtils.isNotEmpty(text.getIconUrl())) {
                    vTitleImage.setVisibility(View.VISIBLE);
                    // The icon is loaded at a 22 by 14 size.
                    ImageLoader.getInstance().load(text.getIconUrl()).size(22, 14).into(vTitleImage);
                    ((ViewGroup.MarginLayoutParams) vTitleBackground.getLayoutParams()).topMargin = DisplayUtils.dp2px(7.0F);
                    vTitleBackground.setBackgroundResource(me.ele.shopping.R.drawable.sp_choice_background_title_border);
                } else {
                    vTitleImage.setVisibility(View.GONE);
                    vTitleBackground.setBackgroundResource(me.ele.shopping.R.drawable.sp_choice_common_background_title_border);
                }
            }
        }
    }

    public static class Behavior extends BaseChoiceContent.Behavior<ChoiceBackgroundContent> {

        private ScrollInterpolator scrollEasing = new ScrollInterpolator();

        @Override
        public void onContentLaidOut(CoordinatorLayout parent, ChoiceBackgroundContent content) {
            // The title is centred on half the stable position. For example, a stable position of
            // 876 and a title height of 60 give 438 - 30 = 408.
            content.backgroundDrawable.setStablePosition(content.getStablePosition());
            content.titleOffset = content.getStablePosition() / 2 - content.vTitleLayout.getMeasuredHeight() / 2;
            content.vTitleLayout.setTranslationY(content.titleOffset);
        }

        @Override
        public void onContentScrolled(CoordinatorLayout parent, ChoiceBackgroundContent child, float offset, float offsetTemp) {
            // A negative offset drives the upward motion through offsetTemp, a positive offset
            // drives the pull-down effects, and 0 restores the resting state.
            if (offset < 0) {
                // Alpha falls linearly: an offset of -0.25 gives (0.5-0.25)*2 = 0.5, and it stays
                // 0 from -0.5 down.
                child.vTitleLayout.setAlpha(Math.max((0.5f + offset) * 2f, 0));
                final int scrollUpRange = child.getScrollUpRange();
                // Title and background move up together by offsetTemp times the toolbar height;
                // for example, 0.5 with a 168 toolbar gives tOffset -84.
                int tOffset = -(int) (scrollUpRange * offsetTemp);
                child.vTitleLayout.setTranslationY(child.titleOffset + tOffset);
                child.backgroundDrawable.setOffset(tOffset);
                // Collapse and mask both use an eased fraction of offsetTemp over 0 to 0.8; the
                // mask alpha is 0.2 plus 0.4 times that fraction.
                child.backgroundDrawable.setCollapseOffset((int) (scrollEasing.interpolate(offsetTemp, 0f, 0.8f) * child.getCollapseRange()));
                child.backgroundDrawable.setMaskAlpha(0.2f + 0.4f * scrollEasing.interpolate(offsetTemp, 0f, 0.8f));
            } else if (offset > 0) {
                // The drawable moves by offset times half the toolbar height. Scale grows by up to
                // 5% and the mask fades from 0.2 over the eased 0.6 to 1 part of offset. Title
                // alpha stays 1 until offset 0.5, and an offset of 0.75 gives 0.5.
                child.backgroundDrawable.setOffset((int) (offset * child.getScrollDownRange()));
                child.backgroundDrawable.setScale(1f + 0.05f * scrollEasing.interpolate(offset, 0.6f, 1f));
                child.backgroundDrawable.setMaskAlpha(0.2f * (1f - scrollEasing.interpolate(offset, 0.6f, 1f)));
                child.vTitleLayout.setAlpha(Math.min((1f - offset) * 2f, 1f));
            } else {
                // Every property returns to its resting value, so nothing from an earlier scroll
                // remains.
                child.vTitleLayout.setTranslationY(child.titleOffset);
                child.vTitleLayout.setAlpha(1f);
                child.backgroundDrawable.setOffset(0);
                child.backgroundDrawable.setCollapseOffset(0);
                child.backgroundDrawable.setMaskAlpha(0.2f);
                child.backgroundDrawable.setScale(1f);
            }
        }
    }

    public int getStablePosition() {
        // Half the height below the toolbar; a 1920 screen with a 168 toolbar gives 876.
        return (DisplayUtils.getScreenHeight() - DisplayUtils.getToolbarHeight(ContextUtils.getActivity(this))) / 2;
    }

    public int getScrollDownRange() {
        // Pull-down distance is half the toolbar height, and the scroll-up distance below is the
        // full toolbar height.
        return DisplayUtils.getToolbarHeight(ContextUtils.getActivity(this)) / 2;
    }

    public int getScrollUpRange() {
        return DisplayUtils.getToolbarHeight(ContextUtils.getActivity(this));
    }

    public int getCollapseRange() {
        // Stable position minus the toolbar, minus the status bar from Lollipop on; for example,
        // 876 - 168 - 72 = 636.
        final int stablePosition = getStablePosition();
        final int toolbarHeight = DisplayUtils.getToolbarHeight(ContextUtils.getActivity(this));
        final int pos = stablePosition - toolbarHeight;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? pos - DisplayUtils.getStatusBarHeight() : pos;
    }


}
