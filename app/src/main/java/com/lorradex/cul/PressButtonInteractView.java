/*
 * A FrameLayout that places a 40dp diffuse circle at the start edge and a 62dp hand image over it.
 * The hand pulses by scaling X and Y together between 1.0 and 0.9, and the X animator's repeats
 * fire a diffuse ripple on every other repeat. The constructor builds the views before the
 * animators, because the animators target handIcon. It then posts a pass that centers the hand on
 * the measured circle. Callers run the pulse with startAnimations and end it with stopAnimations.
 */
package com.lorradex.cul;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorradex.drawable.DensityUtils;
import com.lorradex.handler.ImageLoader2;
import com.lorradex.zs.VersionInfo;

/**
 * 开屏点击互动View
 * 包含扩散动画和手型按钮动画
 */
@VersionInfo(version = {0, 1, 207, 1728})
public class PressButtonInteractView extends FrameLayout {
    public SplashDiffuseView diffuseView;
    public ImageView handIcon;
    public AnimatorSet animatorSet;
    public Context context;
    // Flipped on every repeat of the X scale, so only alternate repeats start a ripple.
    public boolean shouldPlayDiffuse = true;

    public PressButtonInteractView(Context context) {
        super(context);
        this.context = context;
        animatorSet = new AnimatorSet();
        setupViews();
        setupAnimations();
        // Posted so that it runs after layout, when the circle's measured size is no longer zero.
        post(new Runnable() {
            @Override
            public void run() {
                // At density 2 the circle measures 80px, so top and left become 40 - 10 = 30px.
                // The hand's corner then sits 5dp before the circle's center.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) handIcon.getLayoutParams();
                //手型应该是扩散圆的中心，动画结束后，动画起点也是在扩散圆中间
                params.topMargin = (int) ((diffuseView.getMeasuredHeight() / 2.0f) - DensityUtils.dp2px(getContext(), 5));
                params.leftMargin = (int) ((diffuseView.getMeasuredWidth() / 2.0f) - DensityUtils.dp2px(getContext(), 5));

                // The negative bottom and right margins mirror the top and left margins, so the
                // hand can extend past the circle's bounds instead of being squeezed.
                params.bottomMargin = (int) ((-diffuseView.getMeasuredHeight() / 2.0f) + DensityUtils.dp2px(getContext(), 5));
                params.rightMargin = (int) ((-diffuseView.getMeasuredWidth() / 2.0f) + DensityUtils.dp2px(getContext(), 5));
                // Start and end margins exist only from API 17. Copying the left and right values
                // keeps layout-direction resolution from replacing them with zero.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.setMarginStart(params.leftMargin);
                    params.setMarginEnd(params.rightMargin);
                }
                handIcon.setLayoutParams(params);
            }
        });
    }

    private void setupViews() {
        //扩散圆
        diffuseView = new SplashDiffuseView(context);
        int dp40 = (int) DensityUtils.dp2px(context, 40);
        LayoutParams diffuseParams = new LayoutParams(dp40, (int) DensityUtils.dp2px(context, 40)); // 根据需要调整大小
        diffuseParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        addView(diffuseView, diffuseParams);

        //手动按压图标
        handIcon = new ImageView(context);
        int dp62 = (int) DensityUtils.dp2px(context, 62);
        LayoutParams handParams = new LayoutParams(dp62, (int) DensityUtils.dp2px(context, 62)); // 根据需要调整大小
        handParams.gravity = Gravity.CENTER_VERTICAL;
        ImageLoader2.loadImage(context, "tt_splash_hand", handIcon, 320);
        addView(handIcon, handParams);
    }

    private void setupAnimations() {
        // 手型图标缩放动画
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(handIcon, "scaleX", 1.0f, 0.9f);
        // With REVERSE, each repeat is one 800ms half of a 1.6s shrink-and-grow cycle.
        scaleXAnim.setDuration(800); //1.6s
        scaleXAnim.setRepeatMode(ValueAnimator.REVERSE);
        scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleXAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Each start of the set fades the hand in over 200ms while the pulse begins.
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(handIcon, "alpha", 0f, 1f);
                alphaAnim.setDuration(200);
                alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                alphaAnim.start();
                handIcon.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            // Called every 800ms. Because the flag starts true, ripples start at repeats 1, 3, 5,
            // and so on, once per full 1.6s cycle.
            @Override
            public void onAnimationRepeat(Animator animation) {
                // 每两次重复触发一次扩散
                if (shouldPlayDiffuse) {
                    diffuseView.startDiffuse();
                }
                shouldPlayDiffuse = !shouldPlayDiffuse;
            }
        });

        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(handIcon, "scaleY", 1.0f, 0.9f);
        scaleYAnim.setDuration(800);
        scaleYAnim.setRepeatMode(ValueAnimator.REVERSE);
        scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        // Only scaleXAnim has the listener, so the ripple timing is driven once per repeat and not
        // twice.
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
    }

    public void startAnimations() {
        animatorSet.start();
    }

    // Cancelling the set stops both property animators. The ripple is stopped separately because
    // it is not part of the set.
    public void stopAnimations() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (diffuseView != null) {
            diffuseView.stopDiffuse();
        }
        if (handIcon != null) {
            handIcon.clearAnimation();
        }
    }
}
