/*
 * Shows a food's picture as a full-width header whose height equals the screen width, with an
 * optional description over a gradient and a share button. loadImage fetches the picture and falls
 * back to the default drawable when the load fails or is cancelled. setFood fills the description,
 * and bindShareButton sets the share icon and what a tap does. applyScrollProgress moves and
 * rescales the parts as the page scrolls. While attached, the view is registered on EventBus2 so
 * that theme changes can refresh the share icon.
 */
package me.ele.shopping.ui.food.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ClickTracker;
import me.ele.ContextUtils;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.shopping.biz.model.Food;
import me.ele.MainHandler;
import me.ele.R;
import me.ele.ResourceUtils2;
import me.ele.ThemeChangeEvent;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadFailReason;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.ui.shop.share.ShareActivity;
import me.ele.shopping.ui.shop.share.ShareManager;

public class FoodImageHeaderView extends LinearLayout {
    /**
     * Gradient behind the description; setFood makes it visible and applyScrollProgress
     * counter-scales and shifts it.
     */
    @BindView(R.id.pay_again_hint_2)
    protected View mGradualBg;
    @BindView(R.id.pay_again_hint)
    protected ImageView mImgFood;
    @BindView(R.id.pay_amount_hint)
    protected TextView mTvFoodDesc;
    @BindView(R.id.hint_confirm_password)
    protected ImageView vShare;

    public FoodImageHeaderView(Context context) {
        this(context, null);
    }

    public FoodImageHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodImageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // ViewInjector.inject needs in order to find them, so this must come first.
        LayoutInflater.from(context).inflate(me.ele.shopping.R.layout.sp_detail_food_image_header, this, true);
        ViewInjector.inject(this);
        // -1 is MATCH_PARENT and the height is the screen width, so the header is square on a
        // portrait screen; this replaces any layout params given in XML.
        setLayoutParams(new ViewGroup.LayoutParams(-1, DisplayUtils.getScreenWidth()));
    }

    /**
     * Does nothing for a null food or an empty description, and never clears or hides anything, so
     * text set earlier stays.
     */
    public void setFood(Food food) {
        if (food != null && !TextUtils.isEmpty(food.getDescription())) {
            this.mTvFoodDesc.setText(food.getDescription());
            // 0 is View.VISIBLE.
            this.mGradualBg.setVisibility(0);
        }
    }

    /**
     * food is used inside the delayed task (getShopId), so it must be non-null when the button is
     * tapped.
     */
    public void bindShareButton(final Food food) {
        refreshShareIcon();
        this.vShare.setVisibility(0);
        this.vShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share screen opens 300 ms after the tap on the main handler, while the click
                // itself is tracked at once below.
                MainHandler.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShareManager.prepare();
                        Intent intent = new Intent(FoodImageHeaderView.this.getContext(), ShareActivity.class);
                        intent.putExtra("food", food);
                        FoodImageHeaderView.this.getContext().startActivity(intent);
                        // Passing 0 for both animations turns off the switch animation into
                        // ShareActivity.
                        ContextUtils.toActivity(FoodImageHeaderView.this.getContext()).overridePendingTransition(0, 0);
                        EventTracker.trackEvent(ContextUtils.toActivity(FoodImageHeaderView.this.getContext()), 102047, "restaurant_id", food.getShopId());
                    }
                }, 300);
                // A failure in click tracking is printed and swallowed so it cannot break the tap.
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.vShare.setClickable(false);
    }

    /**
     * Called from bindShareButton and again on a type-1 ThemeChangeEvent, so the icon follows the
     * current ShareManager resource.
     */
    private void refreshShareIcon() {
        this.vShare.setImageDrawable(ResourceUtils2.getDrawable(ShareManager.getShareIconRes()));
    }

    /**
     * The image is requested at screen width. Start and intermediate callbacks do nothing, failure
     * and cancel show the default drawable, and every callback passes animated=false, so the new
     * image replaces the old one without a fade.
     */
    public void loadImage(String url) {
        ImageLoader.getInstance().load(url).size(DisplayUtils.getScreenWidth()).listener(new ImageLoadListener() {
            @Override
            public void onLoadStarted(String imageUrl, View view) {
            }

            @Override
            public void onLoadFailed(String imageUrl, View view, ImageLoadFailReason imageLoadFailReason) {
                FoodImageHeaderView.this.setImageDrawableAnimated(null, FoodImageHeaderView.this.mImgFood, false);
            }

            @Override
            public void onLoadComplete(String imageUrl, View view, Drawable drawable) {
                FoodImageHeaderView.this.setImageDrawableAnimated(drawable, FoodImageHeaderView.this.mImgFood, false);
            }

            @Override
            public void onLoadCancelled(String imageUrl, View view) {
                FoodImageHeaderView.this.setImageDrawableAnimated(null, FoodImageHeaderView.this.mImgFood, false);
            }

            @Override
            public void onIntermediateLoaded(String imageUrl, View view, Drawable drawable) {
            }
        }).fetch();
    }

    /**
     * Shows the same placeholder that a failed or cancelled load falls back to.
     */
    public void resetImage() {
        this.mImgFood.setImageResource(me.ele.shopping.R.drawable.sp_food_image_default);
    }

    /**
     * In both branches a null drawable means the default placeholder. When animated, a two-layer
     * TransitionDrawable fades from fully transparent (ColorDrawable(0)) to the image over 200 ms.
     */
    private void setImageDrawableAnimated(Drawable drawable, ImageView imageView, boolean animated) {
        if (!animated) {
            if (drawable == null) {
                imageView.setImageResource(me.ele.shopping.R.drawable.sp_food_image_default);
            } else {
                imageView.setImageDrawable(drawable);
            }
        } else {
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{new ColorDrawable(0), drawable == null ? ResourceUtils2.getDrawable(me.ele.shopping.R.drawable.sp_food_image_default) : drawable});
            imageView.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(200);
        }
    }

    /**
     * scaleProgress must not be 0 because it is divided by. For example, scaleProgress 1.25 scales
     * the gradient and text by 0.8. With translateProgress 0.5, the header moves down 0.5 dp and a
     * 240 px wide description moves 10 px left.
     */
    public void applyScrollProgress(float scaleProgress, float translateProgress) {
        float offset = ((float) DisplayUtils.dp2px(1.0f)) * translateProgress;
        setTranslationY(offset);
        this.mGradualBg.setScaleY(1.0f / scaleProgress);
        this.mGradualBg.setTranslationY(((float) DisplayUtils.dp2px(10.0f)) * translateProgress);
        this.mTvFoodDesc.setTranslationX((((float) this.mTvFoodDesc.getMeasuredWidth()) * translateProgress) / -12.0f);
        this.mTvFoodDesc.setTranslationY(((float) DisplayUtils.dp2px(3.0f)) * translateProgress);
        this.mTvFoodDesc.setScaleX(1.0f / scaleProgress);
        this.mTvFoodDesc.setScaleY(1.0f / scaleProgress);
        // The share button fades fast: at translateProgress 0.1 its alpha is 0.5 and at 0.2 it is
        // 0.
        this.vShare.setAlpha(1.0f - (5.0f * translateProgress));
    }

    /**
     * Only events of type 1 refresh the share icon; other types are ignored.
     */
    public void onEvent(ThemeChangeEvent themeChangeEvent) {
        if (themeChangeEvent.type == 1) {
            refreshShareIcon();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here and unregistration in onDetachedFromWindow are paired, so events reach
        // the view only while it is attached.
        EventBus2.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getInstance().unregister(this);
    }
}
