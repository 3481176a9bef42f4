/*
 * Animates cart feedback inside an activity. A round "1" bubble flies from a tapped view to the
 * cart icon, and a label plus a container swing in from, or out toward, a source view. The
 * add-food calls all end in animateBubbleToCart. That method adds a temporary view to the
 * activity's content layer, keeps it in a set while it flies, and posts start and end events on
 * the app event bus. playCartItemsIn and playCartItemsOut share one AnimatorSet field, so either
 * call is ignored while the previous set still runs. hasAnimatingViews reports whether any bubble
 * is still in flight.
 */
package me.ele.cart.view.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import me.ele.base.AppEventBus;
import me.ele.base.utils.DimensionUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.cart.view.LocalCartView;
import me.ele.service.cart.model.CartItem;

public class AddFoodAnimationHelper implements AddFoodAnimator {

    /**
     * Duration in milliseconds for the bubble flight only. The cart-items animations set no
     * duration, so their child animators keep their own durations.
     */
    private static final int ANIMATION_DURATION = 400;

    /**
     * Root content layer of the activity. Bubbles are added to it, and screen coordinates are
     * shifted by its top so they match its coordinate space.
     */
    private ViewGroup contentView;
    private Activity activity;

    /**
     * Shared by playCartItemsIn and playCartItemsOut as a busy flag. The bubble animation uses its
     * own local set, so flying bubbles never block these two.
     */
    private AnimatorSet animatorSet;

    private LocalCartView cartView;

    /**
     * Fill used whenever animateBubbleToCart receives a negative color; it can be replaced through
     * the second constructor or setDefaultColor.
     */
    private int defaultColor = ResourceUtils.getColor(2131099945);

    /**
     * Holds each bubble from its animation start until its end, which is what hasAnimatingViews
     * checks.
     */
    private Set<View> animatingViews = new HashSet<>();

    public AddFoodAnimationHelper(Activity activity) {
        this.activity = activity;
        this.contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // Looked up once here and read again for every bubble to find the current cart icon
        // position.
        this.cartView = LocalCartView.findLocalCartView(activity);
    }

    public AddFoodAnimationHelper(Activity activity, int defaultColor) {
        this(activity);
        this.defaultColor = defaultColor;
    }

    /**
     * Screen Y of the content layer, used to turn screen coordinates into content-layer
     * coordinates.
     */
    private int getContentTop() {
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * The X value centres the bubble over the icon. For example, an icon at x=100 with width 40
     * and a bubble of width 20 gives 100 + (40 - 20) / 2 = 110, using integer division. The Y
     * value is the cart view's screen Y rather than the icon's, shifted into content coordinates.
     */
    private int[] calculateCartIconLocation(int bubbleWidth) {
        int[] cartIconLoc = cartView.getCartIconLocation();
        int cartIconWidth = cartView.getCartIconWidth();
        int iconX = cartIconLoc[0] + (cartIconWidth - bubbleWidth) / 2;
        int iconY = cartView.getYLocationOnScreen() - getContentTop();
        return new int[]{iconX, iconY};
    }

    @Override
    public void animateAddFood(CartItem cartItem, View fromView) {
        animateAddFoodWithListener(cartItem, fromView, null);
    }

    @Override
    public void animateAddFoodWithListener(CartItem cartItem, View fromView, Animator.AnimatorListener animatorListener) {
        animateBubbleToCart(cartItem, fromView, animatorListener, defaultColor);
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    @Override
    public void animateBubbleToCart(CartItem cartItem, View fromView, Animator.AnimatorListener animatorListener, int bubbleColor) {

        final SquareTextView bubble = new SquareTextView(activity);

        bubble.setTextSize(14);
        bubble.setTextColor(ResourceUtils.getColor(2131100754));

        // set background
        GradientDrawable bubbleBg = new GradientDrawable();
        // A 50 px radius keeps the square bubble a full circle as long as it is at most 100 px
        // across.
        bubbleBg.setCornerRadius(50);
        // A negative bubbleColor selects defaultColor.
        int finalColor = bubbleColor < 0 ? defaultColor : bubbleColor;
        bubbleBg.setColor(finalColor);
        ViewUtils.setBackground(bubble, bubbleBg);

        bubble.setGravity(Gravity.CENTER);
        bubble.setText("1");
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bubble is placed only through translationX/Y, so the target values below are offsets
        // from wherever the content layer lays it out.
        contentView.addView(bubble, lp);

        int iconSize = DimensionUtils.dp2px(16);
        // Measured by hand with a 16dp AT_MOST bound, so its size is known now, before any layout
        // pass. SquareTextView then makes width and height equal, and both feed the centring maths
        // below.
        bubble.measure(View.MeasureSpec.makeMeasureSpec(iconSize, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(iconSize, View.MeasureSpec.AT_MOST));
        int[] fromLoc = getLocationInContent(fromView);
        int[] toLoc = calculateCartIconLocation(bubble.getMeasuredWidth());

        // Centres the bubble on fromView. For example, a view at x=200 with width 60 and a bubble
        // of 20 gives 200 + (60 - 20) / 2 = 220.
        float fromX = fromLoc[0] + (fromView.getWidth() - bubble.getMeasuredWidth()) / 2f;
        float startY = fromLoc[1] + (fromView.getHeight() - bubble.getMeasuredHeight()) / 2f;

        float toX = toLoc[0];
        float endY = toLoc[1];

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(bubble, "translationX", fromX, toX);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(bubble, "translationY", startY, endY);
        // Only the vertical motion gets the back curve, so the bubble first moves slightly the
        // wrong way vertically while the horizontal motion keeps the default interpolator.
        anim2.setInterpolator(new BackInterpolator());
        animatorSet.setDuration(ANIMATION_DURATION);
        // onAnimationEnd also fires after a cancel, so the bubble is removed from the layer and
        // from animatingViews either way.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animatingViews.add(bubble);
                AppEventBus.getInstance().post(new AnimationStartEvent(activity));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                contentView.removeView(bubble);
                animatingViews.remove(bubble);
                AppEventBus.getInstance().post(new AnimationEndEvent(activity));
            }
        });

        // The caller's listener is attached next to the internal one and sees the same start and
        // end callbacks.
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }

        animatorSet.playTogether(anim1, anim2);
        animatorSet.start();
    }

    private int[] getLocationInContent(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        location[1] -= getContentTop();
        return location;
    }

    @Override
    public void animateAddFoodFull(CartItem cartItem, View anchor, View shoppingCartIcon, View fromView2, View toView, Animator.AnimatorListener animatorListener) {

    }

    /**
     * Measures as a normal text view and then forces both sides to the larger one; for example,
     * 12x18 becomes 18x18, so the rounded background draws as a circle.
     */
    public class SquareTextView extends AppCompatTextView {

        public SquareTextView(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(size, size);
        }
    }


    public class BackInterpolator implements Interpolator {
        // Ease-in curve that first pulls back slightly before accelerating.
        @Override
        public float getInterpolation(float t) {
            // With t=0.5 this gives 0.25 * (1.35079 - 1.70158) ≈ -0.088, so the value dips about
            // 9% below the start. At t=1 it returns exactly 1.
            return t * t * (t * 2.70158f - 1.70158f);
        }
    }

    // 动画播放时
    public static class AnimationStartEvent {
        /**
         * Carries the activity so subscribers can tell which screen's bubble started or ended.
         */
        private Activity activity;

        public AnimationStartEvent(Activity activity) {
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }
    }

    // 动画结束后
    public static class AnimationEndEvent {
        private Activity activity;

        public AnimationEndEvent(Activity activity) {
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }
    }

    @Override
    public void playCartItemsIn(CartItem cartItemEdge, View container, TextView dynamicLabel, View fromCartView, Animator.AnimatorListener animatorListener) {
        // Drops the call entirely while an in or out animation is still running, so the two never
        // overlap.
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        animatorSet = new AnimatorSet();
        // getLeft is relative to each view's parent. Each view is pre-shifted so that it starts at
        // fromCartView's left, then animates back to translation 0. For example, fromX=40 and a
        // label left of 300 start the label at -260.
        int fromX = fromCartView.getLeft();
        int toX = dynamicLabel.getLeft();
        int footerLayoutX = container.getLeft();

        //init translate
        dynamicLabel.setTranslationX(fromX - toX);
        container.setTranslationX(fromX - footerLayoutX);

        Animator dynamicLabelTrans = ObjectAnimator.ofFloat(dynamicLabel, View.TRANSLATION_X, 0f);

        dynamicLabelTrans.setInterpolator(new AccelerateDecelerateInterpolator());


        Animator footerLayoutTrans = ObjectAnimator.ofFloat(container, View.TRANSLATION_X, 0f);
        footerLayoutTrans.setInterpolator(new AccelerateDecelerateInterpolator());
        // The container trails the label by 50 ms in translation and rotation and by 150 ms in
        // fade-in, giving a staggered entrance.
        footerLayoutTrans.setStartDelay(50);
        // 旋转
        Animator dynamicLabelRotationAnim = ObjectAnimator.ofFloat(dynamicLabel, View.ROTATION, 0f, 360f);

        Animator footerLayoutRotationAnim = ObjectAnimator.ofFloat(container, View.ROTATION, 0f, 360f);
        footerLayoutRotationAnim.setStartDelay(50);
        // 透明度
        Animator dynamicLabelAlphaAnim = ObjectAnimator.ofFloat(dynamicLabel, View.ALPHA, 0f, 1f);

        Animator footerLayoutAlphaAnim = ObjectAnimator.ofFloat(container, View.ALPHA, 0f, 1f);
        footerLayoutAlphaAnim.setStartDelay(150);


        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is restored here because playCartItemsOut leaves both views
                // INVISIBLE. The container stays disabled until the end so it cannot be tapped
                // mid-motion.
                dynamicLabel.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
                container.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                container.setEnabled(true);
            }
        });

        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }

        animatorSet.playTogether(dynamicLabelTrans, footerLayoutTrans, dynamicLabelRotationAnim, footerLayoutRotationAnim, dynamicLabelAlphaAnim, footerLayoutAlphaAnim);

        animatorSet.start();

    }

    @Override
    public void playCartItemsOut(CartItem cartItemEdge, View container, View dynamicLabel, View fromX, Animator.AnimatorListener animatorListener) {
        // Same shared guard as playCartItemsIn, so an out request made during an in animation is
        // lost.
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        animatorSet = new AnimatorSet();
        // Each view moves from translation 0 to fromX's left minus its own left, which ends it
        // visually aligned with fromX.
        int leftBound = fromX.getLeft();
        int toX = dynamicLabel.getLeft();
        int footerLayoutX = container.getLeft();

        Animator dynamicLabelTrans = ObjectAnimator.ofFloat(dynamicLabel, View.TRANSLATION_X, 0f, leftBound - toX);
        Animator footerLayoutTrans = ObjectAnimator.ofFloat(container, View.TRANSLATION_X, 0f, leftBound - footerLayoutX);
        footerLayoutTrans.setStartDelay(50);

        // 旋转
        Animator dynamicLabelRotationAnim = ObjectAnimator.ofFloat(dynamicLabel, View.ROTATION, 360f, 0f);

        Animator footerLayoutRotationAnim = ObjectAnimator.ofFloat(container, View.ROTATION, 360f, 0f);
        footerLayoutRotationAnim.setStartDelay(50);

        Animator dynamicLabelAlpha = ObjectAnimator.ofFloat(dynamicLabel, View.ALPHA, 1f, 0f);
        Animator footerLayoutAlpha = ObjectAnimator.ofFloat(container, View.ALPHA, 1f, 0f);
        footerLayoutAlpha.setStartDelay(50);

        animatorSet.playTogether(
                dynamicLabelTrans,
                footerLayoutTrans,
                dynamicLabelRotationAnim,
                footerLayoutRotationAnim,
                dynamicLabelAlpha,
                footerLayoutAlpha);
        // The interpolator is set on the whole set, so every child, including the delayed ones,
        // decelerates.
        animatorSet.setInterpolator(new DecelerateInterpolator());

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha and translation are reset after hiding, so the next playCartItemsIn starts
                // from clean values. INVISIBLE keeps the views' layout space.
                dynamicLabel.setAlpha(1.0f);
                container.setAlpha(1.0f);
                dynamicLabel.setTranslationX(0);
                container.setTranslationX(0);
                dynamicLabel.setVisibility(View.INVISIBLE);
                container.setVisibility(View.INVISIBLE);
            }
        });

        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }

        animatorSet.start();
    }

    /**
     * True while any bubble sits between its animation start and end.
     */
    public boolean hasAnimatingViews() {
        return animatingViews.size() > 0;
    }
}
