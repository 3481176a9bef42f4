/*
 * Slides a view in or out along its X or Y translation, or fades its alpha, as chosen by a
 * direction string of "top", "bottom", "left", "right" or "center", and passes each animation
 * event on to the caller's listener. A show makes the view VISIBLE when the animation starts, and
 * a hide makes it INVISIBLE when it ends. An empty or unknown direction runs no animation:
 * visibility is set at once, the listener gets onAnimationEnd(null), and null is returned.
 */
package me.ele.android.lmagex.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;

public class AnimUtil {
    private static final String TAG = "AnimUtil";


    /**
     * Returns the started AnimatorSet, or null when nothing animates, so callers must handle a
     * null result and a null Animator in onAnimationEnd; a duration of zero or less falls back to
     * 200 ms.
     */
    public static Animator startAnimation(final View view, final String direction, long durationMills, final boolean show, final Animator.AnimatorListener listener) {
        if (TextUtils.isEmpty(direction)) {
            if (show) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return null;
        }
        // The offset is the view's current size, so a view not yet laid out (width and height 0)
        // moves no distance. For example, with height 300, showing from "top" animates
        // translationY from -300 to 0, and hiding animates from the current translationY to -300.
        int width = view.getWidth();
        int height = view.getHeight();
        MagexLogger.logWarn(TAG, String.format("targetView width = %d, height = %d", width, height));
        ObjectAnimator objAnim;
        switch (direction) {
            case "top":
                objAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, show ? -height : view.getTranslationY(), show ? 0f : -height);
                break;
            case "bottom":
                objAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, show ? height : view.getTranslationY(), show ? 0f : height);
                break;
            case "left":
                objAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, show ? -width : view.getTranslationX(), show ? 0f : -width);
                break;
            case "right":
                objAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, show ? width : view.getTranslationX(), show ? 0f : width);
                break;
            case "center":
                // A fade-in always starts from alpha 0, but a fade-out starts from whatever alpha
                // the view has now.
                objAnim = ObjectAnimator.ofFloat(view, View.ALPHA, show ? 0f : view.getAlpha(), show ? 1.0f : 0f);
                break;
            default: //无效的动画值
                if (show) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                return null;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objAnim);
        // Visibility changes at opposite ends: the view becomes visible before it slides in, and
        // it stays visible until it has fully slid out.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (show) {
                    view.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // A cancel detaches this adapter and forwards only onAnimationCancel, so the
                // view's visibility is left as it was when cancelled.
                animation.removeAllListeners();
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!show) {
                    view.setVisibility(View.INVISIBLE);
                }
                animation.removeAllListeners();
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        animatorSet.setDuration(durationMills > 0 ? durationMills : 200);
        animatorSet.start();
        return animatorSet;
    }
}
