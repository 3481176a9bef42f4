/*
 * Builds the square image header of a food detail screen. The constructor inflates the layout,
 * binds the child views and sets the height to the screen width. Callers fill it with loadImage or
 * resetImage, bindDescription and bindShare, and call applyScrollProgress as the page scrolls.
 * While the view is attached to a window it is registered on the shared EventBus. A FoodStateEvent
 * of type 1 re-reads the share icon, so the icon follows ShareHelper's current resource.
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

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.EventTracker;
import me.ele.MainHandler;
import me.ele.ResourceUtils;
import me.ele.ScreenUtils;
import me.ele.base.EventBus;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageFailReason;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Food2;
import me.ele.shopping.event.FoodStateEvent;
import me.ele.shopping.ui.shop.share.ShareActivity;
import me.ele.shopping.ui.shop.share.ShareHelper;

public class FoodImageHeaderView extends LinearLayout {

    @BindView(R.id.img_food)
    protected ImageView mImgFood;
    @BindView(R.id.gradual_bg)
    protected View mGradualBg;
    @BindView(R.id.tv_food_desc)
    protected TextView mTvFoodDesc;
    @BindView(R.id.share_btn)
    protected ImageView vShare;

    public FoodImageHeaderView(Context context) {
        this(context, null);
    }

    public FoodImageHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodImageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true places the layout's views under this view, so the
        // injection on the next line can find them by id.
        LayoutInflater.from(context).inflate(R.layout.sp_detail_food_image_header, this, true);
        ViewInjector.inject((View) this);
        // Width MATCH_PARENT (-1) and a height equal to the screen width give a square header on a
        // full-width screen.
        setLayoutParams(new ViewGroup.LayoutParams(-1, ScreenUtils.getScreenWidth()));
    }

    /**
     * Shows the description and its gradient backdrop only when the food has non-empty text. With
     * a null food or empty text both are left as they were, so this method never hides them.
     */
    public void bindDescription(Food2 food) {
        if (food != null && !TextUtils.isEmpty(food.getDescription())) {
            this.mTvFoodDesc.setText(food.getDescription());
            this.mGradualBg.setVisibility(0);
        }
    }

    public void bindShare(final Food2 food) {
        // The icon is read here at bind time and again on each FoodStateEvent of type 1 (see
        // onEvent).
        refreshShareIcon();
        this.vShare.setVisibility(View.VISIBLE);
        this.vShare.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Opening the share screen is deferred by 300 ms on the main handler. The click
                // tracking below runs at once, before the share activity starts.
                MainHandler.HANDLER.postDelayed(new Runnable() {
                    public void run() {
                        ShareHelper.prepareShare();
                        Intent intent = new Intent(getContext(), ShareActivity.class);
                        // The food object goes to ShareActivity as the "food" extra, and its shop
                        // id is sent with the tracking event once the activity has been started.
                        intent.putExtra("food", food);
                        getContext().startActivity(intent);
                        // Passing 0, 0 turns off the enter and exit animations for this switch.
                        // This assumes the view's context resolves to an Activity.
                        ActivityUtils.getActivity(getContext()).overridePendingTransition(0, 0);
                        EventTracker.track(ActivityUtils.getActivity(getContext()), 102047, "restaurant_id", food.getShopId());
                    }
                }, 300);

                // A failure in click tracking is printed and swallowed, so it cannot stop the
                // share flow already posted above.
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.vShare.setClickable(false);
    }

    private void refreshShareIcon() {

        vShare.setImageDrawable(ResourceUtils.getDrawable(ShareHelper.getShareIconRes()));

    }

    public void loadImage(String url) {
        // Requests the image sized to the screen width, which matches the square header. Failed
        // and cancelled loads both fall back to the default food picture, while the start and
        // preview callbacks do nothing.
        ImageLoader.getInstance().load(url).size(ScreenUtils.getScreenWidth()).listener(new ImageLoadListener() {
            public void onLoadStart(final String url, View view) {
            }

            @Override
            public void onLoadFailed(String s, View view, ImageFailReason failReason) {
                FoodImageHeaderView.this.applyImage(null, FoodImageHeaderView.this.mImgFood, false);
            }

            @Override
            public void onLoadComplete(String url, View view, Drawable drawable) {
                FoodImageHeaderView.this.applyImage(drawable, FoodImageHeaderView.this.mImgFood, false);
            }

            public void onLoadCancelled(String s, View view) {
                FoodImageHeaderView.this.applyImage(null, FoodImageHeaderView.this.mImgFood, false);
            }

            public void onLoadPreview(String url, View view, Drawable drawable) {
            }
        }).fetch();
    }

    public void resetImage() {
        this.mImgFood.setImageResource(R.drawable.sp_food_image_default);
    }

    /**
     * With animate false the drawable is set directly. With animate true a 200 ms cross-fade runs
     * from transparent (ColorDrawable of 0) to the image. In both branches a null result becomes
     * the default food picture.
     */
    private void applyImage(final Drawable result, final ImageView imageView, boolean animate) {
        if (!animate) {
            if (result == null) {
                imageView.setImageResource(R.drawable.sp_food_image_default);
            } else {
                imageView.setImageDrawable(result);
            }
        } else {
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{new ColorDrawable(0), result == null ? ResourceUtils.getDrawable(R.drawable.sp_food_image_default) : result});
            imageView.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(200);
        }
    }

    /**
     * Moves and counter-scales the children as the page scrolls. Dividing by scaleY undoes the
     * parent's vertical stretch on the gradient and the text: with scaleY 1.25 they get 0.8. At
     * diffY 0.1 the gradient moves down 1 dp and the text moves down 0.3 dp. The text also moves
     * left by a twelfth of its measured width times diffY. The share button's alpha falls to 0.5
     * and reaches 0 at diffY 0.2.
     */
    public void applyScrollProgress(float scaleY, float diffY) {
        setTranslationY(((float) ScreenUtils.dp2px(1.0f)) * diffY);
        this.mGradualBg.setScaleY(1.0f / scaleY);
        this.mGradualBg.setTranslationY(((float) ScreenUtils.dp2px(10.0f)) * diffY);
        this.mTvFoodDesc.setTranslationX((((float) this.mTvFoodDesc.getMeasuredWidth()) * diffY) / -12.0f);
        this.mTvFoodDesc.setTranslationY(((float) ScreenUtils.dp2px(3.0f)) * diffY);
        this.mTvFoodDesc.setScaleX(1.0f / scaleY);
        this.mTvFoodDesc.setScaleY(1.0f / scaleY);
        this.vShare.setAlpha(1.0f - (5.0f * diffY));
    }

    /**
     * Only type 1 is handled; every other event type is ignored.
     */
    public void onEvent(FoodStateEvent event) {
        if (event.type == 1) {
            refreshShareIcon();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so events are only
        // delivered while the view is attached.
        EventBus.getInstance().register((Object) this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister(this);
    }
}
