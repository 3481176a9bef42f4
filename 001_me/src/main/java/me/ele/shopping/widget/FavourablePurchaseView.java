/*
 * A promotion card with a tag, a custom count text and a price text beside an image slot that
 * cycles through the item's images with animation. bind sizes the view, fills the texts and tag
 * colors, then builds a FavourableAnimationHelper over the ImageAnimatorView and starts it. While
 * attached to a window, the view is registered on the default EventBus. ShowFavourableEvent and
 * HideFavourableEvent then start or stop the current animation.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;

import com.facebook.drawee.drawable.ScalingUtils;

import de.greenrobot.event.EventBus;

import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;
import me.ele.shopping.event.HideFavourableEvent;
import me.ele.shopping.event.ShowFavourableEvent;
import me.ele.shopping.vo.FavourableItem;
import me.ele.shopping.widget.favourable.FavourableAnimationHelper;
import me.ele.shopping.widget.favourable.ImageAnimatorView;

public class FavourablePurchaseView extends ConstraintLayout {
    @BindView(R.id.img_animator_view)
    protected ImageAnimatorView vImageAnimatorView;
    @BindView(R.id.tag)
    protected TextView vTag;
    @BindView(R.id.custom_count)
    protected TextView vCustomCount;
    @BindView(R.id.price)
    protected TextView vPrice;

    /**
     * Null until the first bind, which is why both event handlers check it; each bind replaces it.
     */
    private FavourableAnimationHelper animationHelper;

    public FavourablePurchaseView(Context context) {
        this(context, null);
    }

    public FavourablePurchaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavourablePurchaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_favourable_purchase, this);
        ViewInjector.inject(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means only attached views receive
        // events; EventBus finds the public onEvent methods by name.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Restarts the current image cycle if bind has built one.
     */
    public void onEvent(ShowFavourableEvent event) {
        if (animationHelper != null) {
            animationHelper.start();
        }
    }

    /**
     * Stops the cycle without discarding the helper, so a later ShowFavourableEvent resumes it.
     */
    public void onEvent(HideFavourableEvent event) {
        if (animationHelper != null) {
            animationHelper.stop();
        }
    }

    public void bind(FavourableItem item) {
        if (item == null) {
            return;
        }
        applySize(item.width, item.height);

        setTagText(item.tag);
        setCustomCountText(item.customCount);
        setTagColors(item.tagTextColor, item.tagBackgroundColor);
        // The price line shows the item's title.
        setPriceText(item.title);

        setupAnimator(item);

    }

    private void setupAnimator(final FavourableItem item) {
        if(item == null) {
            return;
        }
        // The helper gets the card's outer size in the same units applySize used.
        final int outRectHeight = item.height;
        final int outRectWidth = item.width;

        Resources resources = getResources();
        // Pixel sizes from dimens; immediateDistance is used for both the X and Y offsets.
        int immediateDistance = resources.getDimensionPixelSize(R.dimen.favourable_animation_immediate_distance);
        int appearDistance = resources.getDimensionPixelSize(R.dimen.favourable_animation_appear_distance);
        int disappearDistance = resources.getDimensionPixelSize(R.dimen.favourable_animation_disappear_distance);

        FavourableAnimationHelper.AnimationBuilder builder = new FavourableAnimationHelper.AnimationBuilder()
                .outRectHeight(outRectHeight)
                .outRectWidth(outRectWidth)
                .immediateDistanceX(immediateDistance)
                .immediateDistanceY(immediateDistance)
                .appearDistance(appearDistance)
                .disappearDistance(disappearDistance);
        // ViewSwitcher creates its child views through this factory, so each image slot is a
        // center-cropped AppDraweeView with a placeholder.
        vImageAnimatorView.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                AppDraweeView imageView = new AppDraweeView(getContext());
                imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                imageView.getHierarchy().setPlaceholderImage(2130839108);
                return imageView;
            }
        });
        // Builds the helper over the animator view and the item's image list, then resets before
        // starting so the cycle begins from its initial state.
        animationHelper = builder.build(vImageAnimatorView, item.images);
        animationHelper.reset();
        animationHelper.start();
    }

    private void applySize(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Until layout params exist, the size from the layout is kept.
        if (lp != null) {
            lp.width = width;
            lp.height = height;
        }
    }

    public void setTagText(String text) {
        vTag.setText(text);
    }

    public void setCustomCountText(String text) {
        vCustomCount.setText(text);
    }

    /**
     * The tag background must be a GradientDrawable for this cast to succeed.
     */
    public void setTagColors(int textColor, int bgColor) {
        ((GradientDrawable) vTag.getBackground()).setColor(bgColor);
        vTag.setTextColor(textColor);
    }

    public void setPriceText(String text) {
        vPrice.setText(text);
    }

}
