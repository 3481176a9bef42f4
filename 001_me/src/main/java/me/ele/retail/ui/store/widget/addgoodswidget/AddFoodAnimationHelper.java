/*
 * Drives the add-to-cart animations for an activity: a small numbered badge that flies from a
 * tapped view to the cart icon, plus enter and exit animations that slide, spin and fade a cart
 * label and its number. The constructor resolves the content root, where badges are added, and the
 * cart view, whose icon position is the flight target. Screen space and content space are mixed: y
 * values have the content root's top subtracted so the badge's translations line up inside the
 * root. Enter and exit share one AnimatorSet field, so a new one is ignored while the previous is
 * running. Badges in flight are tracked in animatingViews and announced on the app event bus.
 */
package me.ele.retail.ui.store.widget.addgoodswidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.HashSet;
import java.util.Set;

import me.ele.base.AppEventBus;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.cart.view.LocalCartView;
import me.ele.cart.view.utils.AddFoodAnimationHelper.AnimationEndEvent;
import me.ele.cart.view.utils.AddFoodAnimationHelper.AnimationStartEvent;
import me.ele.retail.R;

public class AddFoodAnimationHelper {

    /**
     * Flight time of the badge in milliseconds; the enter and exit sets do not set a duration of
     * their own.
     */
    public static final int ANIMATION_DURATION = 400;

    public LocalCartView cartView;
    public ViewGroup rootView;
    public Activity activity;
    /**
     * The last enter or exit set, checked before another is started so the two never run at the
     * same time.
     */
    public AnimatorSet animatorSet;
    /**
     * Badges between their start and end callbacks; several can be in flight at once because each
     * flight uses its own AnimatorSet.
     */
    public Set<View> animatingViews;

    public AddFoodAnimationHelper(Activity activity) {
        InstantFixClassMap.get(18790, 94067);
        animatingViews = new HashSet<>();
        this.activity = activity;
        rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        // rootView and cartView are looked up once here and reused for every animation.
        cartView = LocalCartView.findLocalCartView(activity);
    }

    private int[] getCartTargetPosition(int badgeWidth) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18790, 94068);
        // Centres the badge horizontally over the cart icon and converts the cart's y into content
        // space. Example: an icon at x 500 with width 60 and a 40 px badge gives x 500 + (60 - 40)
        // / 2 = 510; a cart at screen y 1800 under a content top of 75 gives y 1725.
        return incrementalChange != null ? (int[]) incrementalChange._access$dispatch(94068, this, badgeWidth) : new int[]{cartView.getCartIconLocation()[0] + (cartView.getCartIconWidth() - badgeWidth) / 2,
                cartView.getYLocationOnScreen() - getContentTopOnScreen()};
    }

    //内容区域顶部相对屏幕顶部的距离
    private int getContentTopOnScreen() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18790, 94069);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(94069, this)).intValue();
        } else {
            int[] location = new int[2];
            // Only the vertical part is used; callers subtract it to turn a screen y into a
            // content y.
            rootView.getLocationOnScreen(location);
            return location[1];
        }
    }

    public void playEnterAnimation(final View cartLabel, final TextView labelNumber, final View addTarget, Animator.AnimatorListener listener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18790, 94070);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(94070, this, cartLabel, labelNumber, addTarget, listener);
        } else if (animatorSet == null || !animatorSet.isRunning()) {
            animatorSet = new AnimatorSet();

            // Both views first jump so their left edges line up with addTarget, then animate back
            // to translation 0. Example: addTarget left 300 and number left 100 give a start
            // translation of 200, so the number appears at 300 and slides left to 100.
            int target = addTarget.getLeft();
            int originNumber = labelNumber.getLeft();
            int originCart = cartLabel.getLeft();
            labelNumber.setTranslationX(target - originNumber);
            cartLabel.setTranslationX(target - originCart);

            Animator translateNumber = ObjectAnimator.ofFloat(labelNumber,
                    View.TRANSLATION_X, 0);
            translateNumber.setInterpolator(new AccelerateDecelerateInterpolator());
            Animator translateCart = ObjectAnimator.ofFloat(cartLabel,
                    View.TRANSLATION_X, 0);
            translateCart.setInterpolator(new AccelerateDecelerateInterpolator());
            // The cart trails the number by 50 ms in translation and rotation and by 150 ms in
            // fading in, which staggers their arrival.
            translateCart.setStartDelay(50);

            ObjectAnimator rotateNumber = ObjectAnimator.ofFloat(labelNumber, View.ROTATION, 0, 360);
            Animator rotateCart = ObjectAnimator.ofFloat(cartLabel, View.ROTATION, 0, 360);
            rotateCart.setStartDelay(50);

            ObjectAnimator alphaNumber = ObjectAnimator.ofFloat(labelNumber, View.ALPHA, 0, 1f);
            Animator alphaCart = ObjectAnimator.ofFloat(cartLabel, View.ALPHA, 0f, 1f);
            alphaCart.setStartDelay(150);
            // The views are made visible when the set starts, because exit leaves them INVISIBLE;
            // the cart label is enabled once the whole set ends.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                {
                    InstantFixClassMap.get(18785, 94055);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(18785, 94056);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(94056, this, animation);
                    } else {
                        labelNumber.setVisibility(View.VISIBLE);
                        cartLabel.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(18785, 94057);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(94057, this, animation);
                    } else {
                        cartLabel.setEnabled(true);
                    }
                }
            });

            // The caller's listener is added after the internal one, so at start it sees the views
            // already visible.
            if (listener != null) {
                animatorSet.addListener(listener);
            }

            animatorSet.playTogether(translateNumber, translateCart, rotateNumber, rotateCart, alphaNumber, alphaCart);
            animatorSet.start();
        }
    }

    public void playExitAnimation(final View cartLabel, final View labelNumber, final View addTarget, Animator.AnimatorListener listener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18790, 94071);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(94071, this, cartLabel, labelNumber, addTarget, listener);
        } else if (animatorSet == null || !animatorSet.isRunning()) {
            animatorSet = new AnimatorSet();

            // The mirror of enter: from translation 0 the views slide towards addTarget, spin back
            // from 360 to 0 and fade out, with the cart 50 ms behind.
            int target = addTarget.getLeft();
            int originNumber = labelNumber.getLeft();
            int originCart = cartLabel.getLeft();
            Animator translateNumber = ObjectAnimator.ofFloat(labelNumber,
                    View.TRANSLATION_X, 0, target - originNumber);
            Animator translateCart = ObjectAnimator.ofFloat(cartLabel,
                    View.TRANSLATION_X, 0, target - originCart);
            translateCart.setStartDelay(50);

            ObjectAnimator rotateNumber = ObjectAnimator.ofFloat(labelNumber, View.ROTATION, 360, 0f);
            Animator rotateCart = ObjectAnimator.ofFloat(cartLabel, View.ROTATION, 360, 0f);
            rotateCart.setStartDelay(50);

            ObjectAnimator alphaNumber = ObjectAnimator.ofFloat(labelNumber, View.ALPHA, 1, 0f);
            Animator alphaCart = ObjectAnimator.ofFloat(cartLabel, View.ALPHA, 1f, 0f);
            alphaCart.setStartDelay(50);

            animatorSet.playTogether(translateNumber, translateCart, rotateNumber, rotateCart, alphaNumber, alphaCart);
            // Set on the whole set, so this decelerating curve is applied to every child animator.
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.addListener(new AnimatorListenerAdapter() {
                {
                    InstantFixClassMap.get(18786, 94058);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(18786, 94059);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(94059, this, animation);
                    } else {
                        // Alpha and translation are reset and the views are hidden instead, so the
                        // next enter animation starts from these clean values.
                        labelNumber.setAlpha(1);
                        cartLabel.setAlpha(1);

                        labelNumber.setTranslationX(0);
                        cartLabel.setTranslationX(0);
                        labelNumber.setVisibility(View.INVISIBLE);
                        cartLabel.setVisibility(View.INVISIBLE);
                    }
                }
            });

            animatorSet.addListener(listener);
            animatorSet.start();
        }
    }

    public void animateAddFood(final View sourceView, boolean likeCollect) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18790, 94072);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(94072, this, sourceView, likeCollect);
        } else {
            animateAddFood(sourceView, null, likeCollect);
        }
    }

    public void animateAddFood(final View sourceView, AnimatorListenerAdapter adapter, boolean likeCollect) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18790, 94073);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(94073, this, sourceView, adapter, likeCollect);
        } else {
            // Each call builds a fresh badge showing 1, orange when likeCollect is set and blue
            // otherwise, adds it to the content root and removes it when its flight ends.
            final TextView badge = new SquareTextView(activity);
            badge.setTextSize(14);
            badge.setTextColor(ResourceUtils.getColor(R.color.white));
            if (likeCollect) {
                badge.setBackgroundResource(R.drawable.re_shape_orange_circle);
            } else {
                badge.setBackgroundResource(R.drawable.re_shape_blue_circle);
            }
            badge.setGravity(Gravity.CENTER);
            badge.setText("1");
            rootView.addView(badge, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Measured by hand against a 16 dp limit because the badge has not been laid out yet;
            // SquareTextView then sets width and height to the larger of the two, so the start and
            // end points centre a square.
            int cartSize = DensityUtils.dp2px(16);
            badge.measure(View.MeasureSpec.makeMeasureSpec(cartSize, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(cartSize, View.MeasureSpec.AT_MOST));
            int[] sourceLocation = getViewPositionOnScreen(sourceView);
            int[] targetLocation = getCartTargetPosition(badge.getMeasuredWidth());
            // Centres the badge on the source view. Example: a source at x 100 with width 80 and a
            // 40 px badge gives startX 100 + (80 - 40) / 2 = 120.
            float startX = sourceLocation[0] + (sourceView.getWidth() - badge.getMeasuredWidth()) / 2f;
            float startY = sourceLocation[1] + (sourceView.getHeight() - badge.getMeasuredHeight()) / 2f;
            float endX = targetLocation[0];
            float endY = targetLocation[1];
            AnimatorSet set = new AnimatorSet();
            // The translations are used as absolute positions, which relies on the badge sitting
            // at the content root's top-left corner.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(badge, "translationX", startX, endX);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(badge, "translationY", startY, endY);
            // Only the vertical motion uses the back-in curve, so the badge first moves slightly
            // away from the cart before accelerating towards it, while x keeps the default curve.
            animatorY.setInterpolator(new BackInInterpolator());
            set.setDuration(ANIMATION_DURATION);
            set.addListener(new AnimatorListenerAdapter() {
                {
                    InstantFixClassMap.get(18787, 94060);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(18787, 94061);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(94061, this, animation);
                    } else {
                        // The badge is registered and AnimationStartEvent is posted at start, and
                        // both are undone at end, so hasAnimatingViews stays true as long as any
                        // badge is flying.
                        animatingViews.add(badge);
                        AppEventBus.getInstance().post(new AnimationStartEvent(activity));
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(18787, 94062);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(94062, this, animation);
                    } else {
                        rootView.removeView(badge);
                        animatingViews.remove(badge);
                        AppEventBus.getInstance().post(new AnimationEndEvent(activity));
                    }
                }
            });
            // The caller's adapter is added after the cleanup listener, so by the time its end
            // callback runs the badge has already been removed.
            if (adapter != null) {
                set.addListener(adapter);
            }
            set.playTogether(animatorX, animatorY);
            set.start();
        }
    }

    public boolean hasAnimatingViews() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18790, 94074);
        return incrementalChange != null ?
                ((Boolean) incrementalChange._access$dispatch(94074, this)).booleanValue() : animatingViews.size() > 0;
    }

    //获取控件相对内容区域的位置
    private int[] getViewPositionOnScreen(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18790, 94075);
        if (incrementalChange != null) {
            return (int[]) incrementalChange._access$dispatch(94075, this, view);
        } else {
            int[] position = new int[2];
            view.getLocationOnScreen(position);
            // Only y is shifted into content space; x stays a screen coordinate, which matches how
            // getCartTargetPosition treats x.
            position[1] = position[1] - getContentTopOnScreen();
            return position;
        }
    }

    /**
     * The badge view, forced to a square after normal measuring.
     */
    @SuppressLint("AppCompatCustomView")
    public class SquareTextView extends TextView {

        public SquareTextView(Context context) {
            super(context);
            InstantFixClassMap.get(18789, 94065);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(18789, 94066);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(94066, this, widthMeasureSpec, heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // Example: text measuring 30 by 38 px becomes 38 by 38.
                int side = Math.max(getMeasuredWidth(), getMeasuredHeight());
                setMeasuredDimension(side, side);
            }
        }
    }

    /**
     * Easing curve f(t) = t²(2.70158t − 1.70158): f(0) = 0, f(0.5) ≈ −0.088 and f(1) = 1, with a
     * lowest value of about −0.1 near t 0.42, so the output briefly goes below zero before rising
     * to the end.
     */
    public class BackInInterpolator implements Interpolator {
        public BackInInterpolator() {
            InstantFixClassMap.get(18788, 94063);
        }

        @Override
        public float getInterpolation(float t) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(18788, 94064);
            return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(94064, this, t)).floatValue() : t * t * (2.70158f * t - 1.70158f);
        }
    }
}
