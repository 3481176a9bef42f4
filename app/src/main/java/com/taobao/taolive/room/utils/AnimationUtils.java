/*
 * Builds one-shot view animations with the platform's android.view.animation classes and starts
 * them directly on a view. The two-view close and show methods read window positions with
 * getLocationInWindow and turn the difference into a translation, so both views need to be laid
 * out for the offsets to be meaningful. The close animation hides its view when it ends, and the
 * two-view show animation makes its target visible when it starts. Every method hands off to
 * ipc$dispatch when AndroidInstantRuntime.support accepts $ipChange for its key.
 */
package com.taobao.taolive.room.utils;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AnimationUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1266118037);
    }

    /**
     * Does nothing if either view is null or startView is not VISIBLE (0), so a view that is
     * already hidden is not animated again.
     */
    public static void startAuctionCloseAnimation(final View startView, View endView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93728")) {
            ipChange.ipc$dispatch("93728", new Object[]{startView, endView});
        } else if (startView != null && endView != null && startView.getVisibility() == 0) {
            int[] startLocation = new int[2];
            int[] endLocation = new int[2];
            startView.getLocationInWindow(startLocation);
            endView.getLocationInWindow(endLocation);
            // true makes the set share one interpolator, the AccelerateInterpolator set below,
            // across the fade, the shrink and the move.
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
            // Shrinks to nothing around a pivot 10% in from startView's left and top edges; type 1
            // is RELATIVE_TO_SELF.
            ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.1f, 1, 0.1f);
            // Moves startView by the window-space offset between the two views' top-left corners.
            // For example, a start at (100, 800) and an end at (600, 200) give a shift of 500 px
            // right and 600 px up.
            TranslateAnimation transAnim = new TranslateAnimation((float) 0, (float) (endLocation[0] - startLocation[0]), (float) 0, (float) (endLocation[1] - startLocation[1]));
            animationSet.addAnimation(alphaAnim);
            animationSet.addAnimation(scaleAnim);
            animationSet.addAnimation(transAnim);
            animationSet.setDuration(500);
            animationSet.setInterpolator(new AccelerateInterpolator());
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1263687624);
                    ReportUtil.addClassCallTime(-911284573);
                }

                public void onAnimationStart(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "93653")) {
                        ipChange.ipc$dispatch("93653", new Object[]{this, animation});
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "93651")) {
                        ipChange.ipc$dispatch("93651", new Object[]{this, animation});
                    }
                }

                public void onAnimationEnd(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "93646")) {
                        ipChange.ipc$dispatch("93646", new Object[]{this, animation});
                    } else {
                        // Sets startView GONE (8) when the animation ends. The set has no
                        // fillAfter, so without this the view would reappear at full size in its
                        // old place.
                        startView.setVisibility(8);
                    }
                }
            });
            startView.startAnimation(animationSet);
        }
    }

    /**
     * Animates endView, not startView; startView only supplies the horizontal start offset, and
     * this method does not check visibility.
     */
    public static void startAuctionShowAnimation(final View startView, final View endView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93733")) {
            ipChange.ipc$dispatch("93733", new Object[]{startView, endView});
        } else if (startView != null && endView != null) {
            int[] startLocation = new int[2];
            int[] endLocation = new int[2];
            startView.getLocationInWindow(startLocation);
            endView.getLocationInWindow(endLocation);
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
            // Grows from zero about endView's own top-left corner, which is the default pivot for
            // this constructor.
            ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
            // endView starts shifted right by endX minus startX and down by 100 dp, then slides to
            // its laid-out spot. For example, startX 100 and endX 600 start it 500 px right of its
            // final place.
            TranslateAnimation transAnim = new TranslateAnimation((float) (endLocation[0] - startLocation[0]), (float) 0, (float) AndroidUtils.dip2px(startView.getContext(), 100.0f), (float) 0);
            animationSet.addAnimation(alphaAnim);
            animationSet.addAnimation(scaleAnim);
            animationSet.addAnimation(transAnim);
            animationSet.setDuration(500);
            animationSet.setInterpolator(new AccelerateInterpolator());
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1263687623);
                    ReportUtil.addClassCallTime(-911284573);
                }

                public void onAnimationStart(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "93850")) {
                        // Making endView VISIBLE (0) here lets the caller keep it hidden until the
                        // animation begins; the alpha starting at 0 keeps it from showing at full
                        // opacity.
                        endView.setVisibility(0);
                    } else {
                        ipChange.ipc$dispatch("93850", new Object[]{this, animation});
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "93844")) {
                        ipChange.ipc$dispatch("93844", new Object[]{this, animation});
                    }
                }

                public void onAnimationEnd(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "93834")) {
                        ipChange.ipc$dispatch("93834", new Object[]{this, animation});
                    }
                }
            });
            endView.startAnimation(animationSet);
        }
    }

    /**
     * startView must be non-null because this overload has no null check. The view slides in
     * horizontally from one of its own widths to the left (type 1, -1.0) and does not move
     * vertically.
     */
    public static void startAuctionShowAnimation(View startView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93737")) {
            ipChange.ipc$dispatch("93737", new Object[]{startView});
            return;
        }
        Animation translateAnimation = new TranslateAnimation(1, -1.0f, 1, 0.0f, 0, 0.0f, 0, 0.0f);
        // fillAfter keeps the view at its end position once the 500 ms slide is over.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        startView.startAnimation(translateAnimation);
    }

    /**
     * A 100 ms pop from 40% to 110% around the view's center. OvershootInterpolator pushes past
     * the end value before settling. There is no fillAfter, so the view returns to its normal size
     * afterward, and startView must be non-null.
     */
    public static void startFavorAnimation(View startView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93741")) {
            ipChange.ipc$dispatch("93741", new Object[]{startView});
            return;
        }
        ScaleAnimation scaleAnim = new ScaleAnimation(0.4f, 1.1f, 0.4f, 1.1f, 1, 0.5f, 1, 0.5f);
        scaleAnim.setDuration(100);
        scaleAnim.setInterpolator(new OvershootInterpolator());
        startView.startAnimation(scaleAnim);
    }
}
