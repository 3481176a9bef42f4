/*
 * Animates the visual feedback for adding and removing cart items: a badge that flies from a
 * tapped view to the cart, and a minus control with its count text that slides, spins and fades in
 * or out. For an add, a fresh icon view is built, attached to the activity's content root, and
 * moved from the centre of the source view to a point over the cart icon or over an indicator
 * registered beforehand. The icon is removed when its animation ends. The show and hide minus
 * animations share one AnimatorSet field, and each ignores calls while that set is still running.
 * Vertical positions are converted from screen coordinates by subtracting the content root's top
 * on screen.
 */
package me.ele.cartv2.view.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashSet;
import java.util.Set;

import me.ele.R;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils4;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.cartv2.cart.view.utils.MistHelper;
import me.ele.cartv2.view.CartIndicatorView;
import me.ele.service.cart.model.CartItem4;
import me.ele.cart.view.utils.LaunchTaskConfig;

public class AddFoodAnimationHelper implements LaunchTaskConfig {

    private static final String LOG_TAG = "AddFoodAnimationHelper ";
    private LocalCartView cartView;
    private static final int DEFAULT_ANIMATION_DURATION = 300;
    private int indicatorWidth;
    private int indicatorHeight;
    /**
     * Duration in milliseconds for the fly-in; when null, DEFAULT_ANIMATION_DURATION (300 ms) is
     * used.
     */
    public Long animationDuration;
    /**
     * Icon side in sp; when set, the icon gets square layout params of that size in px, and when
     * null it is added as wrap_content.
     */
    public Integer iconSize;
    /**
     * A non-empty URL makes createIconView return an image view instead of the round text badge.
     */
    public String imageUrl;
    private int highlightColor = ColorUtils2.parseColor("#FF6200");
    /**
     * Shared by showMinusAnimation and hideMinusAnimation; while it runs, both return at once, so
     * the minus views are never driven by two sets at the same time.
     */
    private AnimatorSet animatorSet;

    private Activity activity;

    private ViewGroup rootView;
    /**
     * Holds each flying icon from animation start to end, so hasAnimatingViews can report whether
     * any are in flight.
     */
    private Set<View> animatingViews = new HashSet<>();
    /**
     * A one-shot override of the fly-in target; showAddFoodAnimation clears it after using it.
     */
    private View cartIndicatorView = null;

    public AddFoodAnimationHelper(Activity activity) {
        this.activity = activity;
        // The content root is both the parent of the flying icons and the reference used to
        // convert screen y values.
        this.rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        // May be null, in which case calculateTargetLocation leaves the target at (0, 0).
        cartView = LocalCartView.findLocalCartView(activity);
    }

    // Centers a view of the given width over the cart icon, relative to the content root.
    private int[] calculateTargetLocation(int width) {
        int[] result = new int[2];
        if (cartView != null) {
            // Integer arithmetic; for example, an icon x of 500, an icon width of 60 and a badge
            // width of 40 give 500 + 10 = 510.
            result[0] = cartView.getCartIconLocation()[0]
                + (cartView.getCartIconWidth() - width)
                / 2;
            // The end y is the cart view's screen y moved into root coordinates, so the badge
            // lands at the cart's top edge.
            result[1] = cartView.getYLocationOnScreen() - getContentTopOffset();
        }
        return result;

    }

    /**
     * Returns the content root's y on screen; subtracting it turns a screen y into a y measured
     * from the top of the root.
     */
    private int getContentTopOffset() {
        int[] rootViewLocation = new int[2];
        rootView.getLocationOnScreen(rootViewLocation);
        return rootViewLocation[1];
    }

    @Override
    public void showAddFoodAnimation(CartItem4 cartItem, View srcView) {
        MistHelper.LogD(LOG_TAG, "showAddFoodAnimation");
        // Passes no extra listener; the next overload then supplies the current highlightColor
        // field.
        showAddFoodAnimation(cartItem, srcView, null);
    }

    @Override
    public void showAddFoodAnimation(CartItem4 cartItem, View srcView, final Animator.AnimatorListener animatorListener) {
        showAddFoodAnimation(cartItem, srcView, animatorListener, highlightColor);
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    @Override
    public void showAddFoodAnimation(final CartItem4 cartItem, View srcView, Animator.AnimatorListener animatorListener, @ColorInt final int highlightColor) {
        // A new view is created on each call, so several badges can fly at once, each removing
        // only itself.
        final View animView = createIconView();
        if (iconSize != null) {
            rootView.addView(animView,
                new ViewGroup.LayoutParams(
                    ScreenUtil2.spToPx(iconSize),
                    ScreenUtil2.spToPx(iconSize)));
        } else {
            rootView.addView(animView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        int[] srcViewLocation = getViewLocation(srcView);
        // The text badge was already measured in createIconView, so its square size is known
        // before any layout pass; that width centres it both on the source and over the cart.
        int width = animView.getMeasuredWidth();

        int[] targetLocation = calculateTargetLocation(width);

        // A registered indicator replaces both target coordinates with its screen location, and x
        // is shifted right by half of indicatorWidth.
        if (cartIndicatorView != null) {
            cartIndicatorView.getLocationOnScreen(targetLocation);
            targetLocation[0] += indicatorWidth / 2;
            // Cleared so that the override applies to one animation only; later calls go back to
            // the cart icon unless setCartIndicator is called again.
            cartIndicatorView = null;
        }

        // Centres the icon on the source; for example, a source at x 100 that is 80 wide, with a
        // 20-wide icon, gives a startX of 130.
        float startX = srcViewLocation[0] + (srcView.getWidth() - animView.getMeasuredWidth()) / 2f;
        float startY = srcViewLocation[1] + (srcView.getHeight() - animView.getMeasuredHeight()) / 2f;
        float endX = targetLocation[0];
        float endY = targetLocation[1];

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator X_Trans = ObjectAnimator.ofFloat(animView, "translationX", startX, endX);

        ObjectAnimator Y_Trans = ObjectAnimator.ofFloat(animView, "translationY", startY, endY);
        // Only the y movement uses the back-in curve, so the icon first moves slightly away from
        // the target vertically before dropping, while x uses the animator's default timing.
        Y_Trans.setInterpolator(new BackInInterpolator());

        // A duration set on the AnimatorSet applies to both child animators.
        animatorSet.setDuration(animationDuration != null ? animationDuration : DEFAULT_ANIMATION_DURATION);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animatingViews.add(animView);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view at the end keeps finished badges from building up in the root,
                // and this also runs when the set is cancelled.
                rootView.removeView(animView);
                animatingViews.remove(animView);
            }
        });

        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        animatorSet.playTogether(X_Trans, Y_Trans);
        animatorSet.start();

    }

    private View createIconView() {

        // A null or empty URL falls through to the text badge.
        if (!TextUtils.isEmpty(imageUrl)) {
            TUrlImageView img = new TUrlImageView(activity);
            img.setImageUrl(imageUrl);
            return img;
        }

        TextView textView = new SquareTextView(activity);
        textView.setTextSize(14);
        textView.setTextColor(ResourceHelper.getColor(R.color.white));
        GradientDrawable gradientDrawable = new GradientDrawable();
        // For a badge side of at most 100 px, a 50 px radius turns the square into a circle.
        gradientDrawable.setCornerRadius(50);
        gradientDrawable.setColor(highlightColor);
        ViewUtils4.setBackground(textView, gradientDrawable);
        textView.setGravity(Gravity.CENTER);
        textView.setText("1");
        int size = ScreenUtil2.spToPx(15f);
        // AT_MOST lets the badge be smaller than 15sp in each direction, and SquareTextView then
        // squares it to its larger side.
        textView.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST));
        return textView;
    }

    @Override
    public void showMinusAnimation(CartItem4 item, View targetIconView, final TextView targetTextView, View opTextView, Animator.AnimatorListener animatorListener) {
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        animatorSet = new AnimatorSet();

        // These values are left offsets within the parent, despite the Width suffix.
        int opWidth = opTextView.getLeft();
        int targetTextWidth = targetTextView.getLeft();
        int targetIconWidth = targetIconView.getLeft();

        //减操作控件的位置(targetTextWidth,targetIconWidth)相对于target控件的位置(opWidth)
        targetTextView.setTranslationX(opWidth - targetTextWidth);
        targetIconView.setTranslationX(opWidth - targetIconWidth);

        // With a single value, the animator runs from the offset just set down to 0, so the view
        // slides back to its own place.
        Animator textAnim1 = ObjectAnimator.ofFloat(targetTextView, View.TRANSLATION_X, 0);
        textAnim1.setInterpolator(new AccelerateDecelerateInterpolator());
        Animator iconAnim1 = ObjectAnimator.ofFloat(targetIconView, View.TRANSLATION_X, 0);
        iconAnim1.setInterpolator(new AccelerateDecelerateInterpolator());
        // The icon trails the text by 50 ms for sliding and spinning, and by 150 ms for fading in.
        iconAnim1.setStartDelay(50);

        ObjectAnimator textAnim2 = ObjectAnimator.ofFloat(targetTextView, View.ROTATION, 0, 360);
        ObjectAnimator iconAnim2 = ObjectAnimator.ofFloat(targetIconView, View.ROTATION, 0, 360);
        iconAnim2.setStartDelay(50);
        ObjectAnimator textAnim3 = ObjectAnimator.ofFloat(targetTextView, View.ALPHA, 0f, 1.0f);
        ObjectAnimator iconAnim3 = ObjectAnimator.ofFloat(targetIconView, View.ALPHA, 0f, 1.0f);

        iconAnim3.setStartDelay(150);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both views are made visible at the start because hideMinusAnimation leaves them
                // INVISIBLE.
                targetTextView.setVisibility(View.VISIBLE);
                targetIconView.setVisibility(View.VISIBLE);
                // The icon is disabled while it moves and is enabled again when the set ends.
                targetIconView.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                targetIconView.setEnabled(true);
            }
        });

        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        animatorSet.playTogether(textAnim1, iconAnim1, textAnim2, iconAnim2, textAnim3, iconAnim3);//在生成的AnimatorSet的同时发动
        animatorSet.start();
    }

    @Override
    public void hideMinusAnimation(final CartItem4 item, View targetIconView, View targetTextView, View opTextView, Animator.AnimatorListener animatorListener) {
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        animatorSet = new AnimatorSet();

        int opWidth = opTextView.getLeft();
        int targetTextWidth = targetTextView.getLeft();
        int targetIconWidth = targetIconView.getLeft();

        // This mirrors the show animation: each view slides from its own place onto the op control
        // while it spins back and fades out.
        Animator textAnim1 = ObjectAnimator.ofFloat(targetTextView, View.TRANSLATION_X, 0, (opWidth - targetTextWidth));
        Animator iconAnim1 = ObjectAnimator.ofFloat(targetIconView, View.TRANSLATION_X, 0, (opWidth - targetIconWidth));
        iconAnim1.setStartDelay(50);
        ObjectAnimator textAnim2 = ObjectAnimator.ofFloat(targetTextView, View.ROTATION, 360, 0);
        ObjectAnimator iconAnim2 = ObjectAnimator.ofFloat(targetIconView, View.ROTATION, 360, 0);
        iconAnim2.setStartDelay(50);

        Animator textAnim3 = ObjectAnimator.ofFloat(targetTextView, View.ALPHA, 1.0f, 0f);
        Animator iconAnim3 = ObjectAnimator.ofFloat(targetIconView, View.ALPHA, 1.0f, 0f);
        iconAnim3.setStartDelay(50);

        animatorSet.playTogether(textAnim1, iconAnim1, textAnim2, iconAnim2, textAnim3, iconAnim3);//在生成的AnimatorSet的同时发动
        // The set's interpolator replaces the timing of all six child animators.
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha and translation are reset after hiding so that the next showMinusAnimation
                // starts from a known state; INVISIBLE keeps the views' layout space.
                targetTextView.setAlpha(1.0f);
                targetIconView.setAlpha(1.0f);
                targetTextView.setTranslationX(0);
                targetIconView.setTranslationX(0);
                targetTextView.setVisibility(View.INVISIBLE);
                targetIconView.setVisibility(View.INVISIBLE);
            }
        });
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }

        animatorSet.start();
    }


    public boolean hasAnimatingViews() {
        // True only while at least one fly-in icon is between its start and end callbacks.
        return animatingViews.size() > 0;
    }

    private int[] getViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Only y is shifted into root coordinates; x stays as the screen x.
        location[1] = location[1] - getContentTopOffset();
        return location;
    }

    /**
     * Registers the target for the next add animation only, together with its size.
     */
    public void setCartIndicator(CartIndicatorView cartIndicatorView, int width, int height) {
        this.cartIndicatorView = cartIndicatorView;
        this.indicatorWidth = width;
        this.indicatorHeight = height;
    }

    /**
     * This overload has an empty body, so calling it produces no animation and does not notify the
     * listener.
     */
    @Override
    public void showAddFoodAnimation(CartItem4 cartItem, View srcView, View opTextView, View targetIconView, View targetTextView, Animator.AnimatorListener animatorListener) {
    }

    // Pulls slightly back before accelerating towards the end value.
    public class BackInInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float x) {
            // At x = 0.5 this gives 0.25 × (1.35079 − 1.70158) ≈ −0.088, a value below 0, and at x
            // = 1 it gives exactly 1, so the animation still ends on its end value.
            return x * x * ((1.70158f + 1) * x - 1.70158f);
        }
    }

    /**
     * A text view that measures as a square, so the round background forms a circle rather than an
     * oval.
     */
    public static class SquareTextView extends AppCompatTextView {

        public SquareTextView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // For example, text measured at 18 × 30 becomes 30 × 30, so the view grows to its
            // larger side and never shrinks.
            int largerDimen = Math.max(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(largerDimen, largerDimen);
        }
    }
}
