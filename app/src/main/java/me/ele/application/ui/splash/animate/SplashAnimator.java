/*
 * Builds and starts splash exit animations that resize a view to a target rect's aspect ratio,
 * then scale it, shift it sideways and carry it along a curved vertical path onto the rect, with a
 * fade. playFadeOut and playTransition run buildRadiusSet and then a fade, calling the caller's
 * Runnable when the fade ends. playShrink runs buildFullWidthSet, whose fade overlaps the move.
 * collapseThenFade moves and fades a second view, and startPulse loops a scale on a view. Each
 * method first hands the call to $ipChange when AndroidInstantRuntime supports its id, and then
 * skips its own body.
 */
package me.ele.application.ui.splash.animate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.application.ui.splash.video.SplashVideoView;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.ScreenUtil2;

public class SplashAnimator {

    /**
     * Patch hook read at the start of each method; when AndroidInstantRuntime reports support for
     * the method's string id, the arguments are dispatched to it and the local body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Shrinks imageView onto rect through buildRadiusSet, then fades it over fadeDuration + 80 ms,
     * and runs callback when the fade ends, so the caller hears back only after both stages.
     * myWidth is a corner radius in dp, as a decimal string, meant to hold once the view has
     * shrunk.
     */
    public static void playFadeOut(final EleImageView imageView, final Rect rect, String myWidth, String myHeight, final int fadeDuration, final int shrinkDuration, final Runnable callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35894")) {
            ipChange.ipc$dispatch("35894", new Object[]{imageView, rect, myWidth, myHeight, Integer.valueOf(fadeDuration), Integer.valueOf(shrinkDuration), callback});
            return;
        }
        // buildRadiusSet writes the new width into the layout params at once, before any animation
        // starts.
        final AnimatorSet animator = buildRadiusSet(imageView, rect, myWidth, myHeight, shrinkDuration);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(imageView, "alpha", new float[]{1.0f, 0.0f});
        fadeAnimator.setInterpolator(new DecelerateInterpolator());
        fadeAnimator.setDuration((long) (80 + fadeDuration));
        fadeAnimator.addListener(new AnimatorListenerAdapter() {

            private static transient /* synthetic */ IpChange $ipChange;

            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35945")) {
                    ipChange.ipc$dispatch("35945", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                callback.run();
            }
        });
        // playSequentially starts the fade only after the whole shrink set has finished.
        animatorSet.playSequentially(new Animator[]{animator, fadeAnimator});
        animatorSet.start();
    }

    /**
     * Runs the same shrink-then-fade as playFadeOut on imageView, with an empty height string. At
     * the same time collapseThenFade moves containerView onto containerRect and fades it. callback
     * is tied to the image fade only.
     */
    public static void playTransition(EleImageView imageView, Rect rect, View containerView, Rect containerRect, String myWidth, int fadeDuration, int shrinkDuration, final Runnable callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35885")) {
            ipChange.ipc$dispatch("35885", new Object[]{imageView, rect, containerView, containerRect, myWidth, Integer.valueOf(fadeDuration), Integer.valueOf(shrinkDuration), callback});
            return;
        }
        final AnimatorSet animator = buildRadiusSet(imageView, rect, myWidth, "", shrinkDuration);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(imageView, "alpha", new float[]{1.0f, 0.0f});
        fadeAnimator.setInterpolator(new DecelerateInterpolator());
        fadeAnimator.setDuration((long) (80 + fadeDuration));
        fadeAnimator.addListener(new AnimatorListenerAdapter() {

            private static transient /* synthetic */ IpChange $ipChange;

            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35813")) {
                    ipChange.ipc$dispatch("35813", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                callback.run();
            }
        });
        animatorSet.playSequentially(new Animator[]{animator, fadeAnimator});
        animatorSet.start();
        // Started after the image set so both run at once; this call returns immediately and its
        // animations end on their own schedule, independent of callback.
        collapseThenFade(containerView, containerRect, fadeDuration, shrinkDuration);
    }

    /**
     * Returns an unstarted set that shrinks imageView onto rect over shrinkDuration. The view's
     * width is first reset so its aspect ratio matches rect at its current height, which lets the
     * X and Y scales come out nearly equal. Example: rect 300×200 and height 1000 give width 1500
     * and scales 0.2 and 0.2; truncating the width to int can make them differ slightly.
     */
    private static AnimatorSet buildRadiusSet(EleImageView imageView, Rect rect, String myWidth, String myHeight, int shrinkDuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35916")) {
            return (AnimatorSet) ipChange.ipc$dispatch("35916", new Object[]{imageView, rect, myWidth, myHeight, Integer.valueOf(shrinkDuration)});
        }
        int w = rect.width();
        int h = rect.height();
        float a = ((float) w) * 1.0f;
        float b = ((float) h) * 1.0f;
        int oldH = imageView.getHeight();
        // keep the target rect's aspect ratio at the current height
        int newWidth = (int) ((a / b) * ((float) oldH));
        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        p.width = newWidth;
        // A SplashVideoView takes the new size through setVideoHeightWidth, with height first and
        // then width, instead of setLayoutParams. p.width has already been written on the params
        // object either way.
        if ((imageView instanceof SplashVideoView)) {
            ((SplashVideoView) imageView).setVideoHeightWidth(oldH, p.width);
        } else {
            imageView.setLayoutParams(p);
        }
        // Both scales are relative to the resized view, so the fully scaled view is rect's size.
        float scaleXValue = (a / ((float) newWidth)) * 1.0f;
        float scaleYValue = (b / ((float) oldH)) * 1.0f;
        // An empty or non-numeric myWidth throws NumberFormatException, which is caught and
        // printed. The radius is then left as it was, but the set is still built. A non-empty
        // myHeight is only checked to parse as an int, and a bad value also skips the radius.
        try {
            if (!TextUtils.isEmpty(myHeight)) {
                Integer.parseInt(myHeight);
            }
            float width = Float.parseFloat(myWidth);
            // The radius is divided by the final X scale so it shows as myWidth dp after
            // shrinking: 12 dp at scale 0.2 is set as 60 dp.
            imageView.setRadius(ScreenUtil2.dpToPx(width / scaleXValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Difference between rect's vertical centre and half the view's bottom. For a view whose
        // top is 0 and which scales about its default centre pivot, this brings its centre onto
        // rect's centre. Example: rect top 100, bottom 300 and view bottom 1000 give (400 − 1000)
        // / 2 = −300.
        float targetTopY = ((float) ((rect.bottom + rect.top) - imageView.getBottom())) / 2.0f;
        // The same centre alignment on the horizontal axis, used as the end value of translationX.
        float leftRightDelta = ((float) ((rect.left + rect.right) - imageView.getRight())) / 2.0f;
        float curTransX = 0.0f;
        ObjectAnimator transAnimatorX = ObjectAnimator.ofFloat(imageView, "translationX", new float[]{0.0f, leftRightDelta});
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{1.0f, scaleXValue});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{1.0f, scaleYValue});
        AnimatorSet shrinkSet = new AnimatorSet();
        shrinkSet.setDuration((long) shrinkDuration);
        // vertical movement follows a quadratic curve that first rises above the target
        Path path = new Path();
        float startY = imageView.getY();
        int heightDelta = h * 2;
        path.moveTo(curTransX, startY);
        // Example: startY 0, targetTopY −300 and h 200 put the control point at −700; the curve
        // reaches about −445 before settling at −300.
        path.quadTo(0.0f, targetTopY - ((float) heightDelta), 0.0f, targetTopY);
        float[] res = new float[2];
        final PathMeasure pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, false);
        // Final copies let the update listener capture these; animatorSet is the same object as
        // shrinkSet.
        final float[] fArr = res;
        final View view = imageView;
        final AnimatorSet animatorSet = shrinkSet;
        // Animates the distance along the path rather than y itself. Each update turns the
        // distance into a point with getPosTan and applies only its y, since the path's x stays 0.
        ValueAnimator moveValueAnimator = ValueAnimator.ofFloat(new float[]{0.0f, pathMeasure.getLength()});
        moveValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35979")) {
                    ipChange.ipc$dispatch("35979", new Object[]{this, animation});
                    return;
                }
                float animatorValue = ((Float) animation.getAnimatedValue()).floatValue();
                pathMeasure.getPosTan(animatorValue, fArr, null);
                view.setY(fArr[1]);
            }
        });
        // AnimatorSet.setDuration applies the set's shrinkDuration to all four children, so they
        // start and end together.
        animatorSet.playTogether(new Animator[]{moveValueAnimator, transAnimatorX, scaleXAnimator, scaleYAnimator});
        return shrinkSet;
    }

    /**
     * Runs buildFullWidthSet, in which the fade overlaps the move, and calls callback when the
     * whole set ends.
     */
    public static void playShrink(EleImageView imageView, Rect rect, int fadeDuration, int shrinkDuration, final Runnable callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35903")) {
            ipChange.ipc$dispatch("35903", new Object[]{imageView, rect, Integer.valueOf(fadeDuration), Integer.valueOf(shrinkDuration), callback});
            return;
        }
        AnimatorSet shrineSet = buildFullWidthSet(imageView, rect, shrinkDuration, fadeDuration);
        shrineSet.addListener(new AnimatorListenerAdapter() {

            private static transient /* synthetic */ IpChange $ipChange;

            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35788")) {
                    ipChange.ipc$dispatch("35788", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                callback.run();
            }
        });
        shrineSet.start();
    }

    /**
     * Returns an unstarted set lasting totalAnimationDuration. The view first gets the screen
     * height and a width matching rect's aspect ratio, so one scale for both axes fits it to rect.
     * Example: rect 300×200 and screen height 2000 give width 3000 and scale 0.1, which leaves
     * 300×200.
     */
    private static AnimatorSet buildFullWidthSet(EleImageView imageView, Rect rect, int totalAnimationDuration, int fadeDuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35925")) {
            return (AnimatorSet) ipChange.ipc$dispatch("35925", new Object[]{imageView, rect, Integer.valueOf(totalAnimationDuration), Integer.valueOf(fadeDuration)});
        }
        float w = (float) rect.width();
        float h = (float) rect.height();
        float a = w * 1.0f;
        int newHeight = ScreenUtil2.screenHeight();
        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        float newWidth = ((a / h) * ((float) newHeight)) * 1.0f;
        p.width = (int) newWidth;
        if ((imageView instanceof SplashVideoView)) {
            ((SplashVideoView) imageView).setVideoHeightWidth(newHeight, p.width);
        } else {
            imageView.setLayoutParams(p);
        }
        float scaleXY = (a / newWidth) * 1.0f;
        // Same centre offsets as in buildRadiusSet, computed in float.
        float targetTopY = Float.valueOf(rect.bottom + rect.top).floatValue() / 2.0f - Float.valueOf(imageView.getBottom()).floatValue() / 2.0f;
        ObjectAnimator transAnimatorX = ObjectAnimator.ofFloat(imageView, "translationX", new float[]{0.0f, Float.valueOf(rect.left + rect.right).floatValue() / 2.0f - (Float.valueOf(imageView.getRight()).floatValue() / 2.0f)});
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{1.0f, scaleXY});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{1.0f, scaleXY});
        AnimatorSet shrinkSet = new AnimatorSet();
        // vertical movement follows a quadratic curve that first rises above the target
        Path path = new Path();
        float startY = imageView.getY();
        path.moveTo(0.0f, startY);
        // The lift of the control point above the target is a fixed 1200 rather than a multiple of
        // the rect height, so the arc's height does not depend on rect.
        path.quadTo(0.0f, targetTopY - 1200.0f, 0.0f, targetTopY);
        float[] res = new float[2];
        final PathMeasure pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, false);
        final float[] fArr = res;
        final View view = imageView;
        final AnimatorSet animatorSet = shrinkSet;
        ValueAnimator moveValueAnimator = ValueAnimator.ofFloat(new float[]{0.0f, pathMeasure.getLength()});
        moveValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35957")) {
                    ipChange.ipc$dispatch("35957", new Object[]{this, animation});
                    return;
                }
                float animatorValue = ((Float) animation.getAnimatedValue()).floatValue();
                pathMeasure.getPosTan(animatorValue, fArr, null);
                view.setY(fArr[1]);
            }
        });
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(imageView, "alpha", new float[]{1.0f, 0.0f});
        animatorSet.playTogether(new Animator[]{moveValueAnimator, transAnimatorX, scaleXAnimator, scaleYAnimator, fadeAnimator});
        // The delay places the fade near the end of the move: with total 800 and fade 300 it
        // starts at 400 ms, and its end falls 100 ms before totalAnimationDuration.
        fadeAnimator.setStartDelay((long) ((totalAnimationDuration - fadeDuration) - 100));
        animatorSet.setDuration((long) totalAnimationDuration);
        fadeAnimator.setDuration((long) fadeDuration);
        return shrinkSet;
    }

    /**
     * Moves view onto rect and then fades it, and does nothing for a null view. The view must
     * carry an Integer tag under R.id.bitmap_width, or the unboxing throws. If the view's height
     * differs from that tag, a 200 ms size step runs first and its end starts the move. Otherwise
     * the move starts at once.
     */
    public static void collapseThenFade(final View view, final Rect rect, final int fadeDuration, final int shrinkDuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35859")) {
            ipChange.ipc$dispatch("35859", new Object[]{view, rect, Integer.valueOf(fadeDuration), Integer.valueOf(shrinkDuration)});
        } else if (view != null) {
            // Stops any running view Animation, such as the startPulse loop, so it does not stack
            // with the property animations below.
            view.clearAnimation();
            // The move runs over shrinkDuration. The fade is started from the move's end listener,
            // so the two never overlap.
            final Runnable r1 = new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "35974")) {
                        ipChange.ipc$dispatch("35974", new Object[]{this});
                        return;
                    }
                    AnimatorSet animator = SplashAnimator.buildMoveAnimator(view, rect, (long) shrinkDuration);
                    final ObjectAnimator fadeOutAnimation = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0.0f});
                    fadeOutAnimation.setDuration((long) fadeDuration);
                    animator.addListener(new AnimatorListenerAdapter() {

                        private static transient /* synthetic */ IpChange $ipChange;

                        public void onAnimationEnd(Animator animation) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "35824")) {
                                ipChange.ipc$dispatch("35824", new Object[]{this, animation});
                                return;
                            }
                            super.onAnimationEnd(animation);
                            fadeOutAnimation.start();
                        }
                    });
                    animator.start();
                }
            };
            int collapseWidth = ((Integer) view.getTag(R.id.bitmap_width)).intValue();
            if (view.getHeight() != collapseWidth) {
                int dealtHeight = collapseWidth - view.getWidth();
                int targetWidth = collapseWidth - view.getHeight();
                final ValueAnimator heightAnimator = new ValueAnimator();
                ValueAnimator.ofInt(new int[]{view.getHeight(), targetWidth});
                heightAnimator.setDuration(200);
                // Both size listeners write into this same LayoutParams object held by the view.
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    public void onAnimationUpdate(ValueAnimator animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "35840")) {
                            ipChange.ipc$dispatch("35840", new Object[]{this, animation});
                            return;
                        }
                        layoutParams.height = ((Integer) animation.getAnimatedValue()).intValue();
                    }
                });
                final ValueAnimator widthAnimator = new ValueAnimator();
                ValueAnimator.ofInt(new int[]{view.getWidth(), dealtHeight});
                widthAnimator.setDuration(200);
                widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    public void onAnimationUpdate(ValueAnimator animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "35798")) {
                            ipChange.ipc$dispatch("35798", new Object[]{this, animation});
                            return;
                        }
                        layoutParams.width = ((Integer) animation.getAnimatedValue()).intValue();
                    }
                });
                // Only heightAnimator's end triggers r1, which begins the move and fade.
                heightAnimator.addListener(new AnimatorListenerAdapter() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    public void onAnimationEnd(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "35832")) {
                            ipChange.ipc$dispatch("35832", new Object[]{this, animation});
                            return;
                        }
                        super.onAnimationEnd(animation);
                        r1.run();
                    }
                });
                heightAnimator.start();
                return;
            }
            r1.run();
        }
    }

    /**
     * Returns an unstarted set that maps view exactly onto rect over duration. Separate X and Y
     * scales make both width and height match rect. Example: view 1000×2000 and rect 200×300 give
     * scales 0.2 and 0.15.
     */
    private static AnimatorSet buildMoveAnimator(final View view, Rect rect, long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35909")) {
            return (AnimatorSet) ipChange.ipc$dispatch("35909", new Object[]{view, rect, Long.valueOf(duration)});
        }
        AnimatorSet imageMoveSet = new AnimatorSet();
        // translationX runs from 0, so the view's final x equals rect.left only if its
        // translationX was 0 when this set was built.
        ObjectAnimator transAnimatorX = ObjectAnimator.ofFloat(view, "translationX", new float[]{0.0f, ((float) rect.left) - view.getX()});
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, (((float) rect.width()) * 1.0f) / ((float) view.getWidth())});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, (((float) rect.height()) * 1.0f) / ((float) view.getHeight())});
        // With the pivot at the top-left corner, scaling keeps that corner fixed, so the
        // translated and moved position is where the scaled view's corner ends up.
        view.setPivotX(0.0f);
        view.setPivotY(0.0f);
        Path path = new Path();
        path.moveTo(0.0f, view.getY());
        // The path ends at rect.top, where the scaled view's top edge lands given the top-left
        // pivot. The control point sits three rect heights above it, so the view rises past the
        // target first.
        path.quadTo(0.0f, ((float) rect.top) - (((float) rect.height()) * 3.0f), 0.0f, (float) rect.top);
        float[] res = new float[2];
        final PathMeasure pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, false);
        final float[] fArr = res;
        final View view2 = view;
        ValueAnimator moveValueAnimator = ValueAnimator.ofFloat(new float[]{0.0f, pathMeasure.getLength()});
        moveValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35970")) {
                    ipChange.ipc$dispatch("35970", new Object[]{this, animation});
                    return;
                }
                float animatorValue = ((Float) animation.getAnimatedValue()).floatValue();
                pathMeasure.getPosTan(animatorValue, fArr, null);
                view2.setY(fArr[1]);
            }
        });
        imageMoveSet.playTogether(new Animator[]{transAnimatorX, moveValueAnimator, scaleXAnimator, scaleYAnimator});
        // Applies duration to all four children so they finish together.
        imageMoveSet.setDuration(duration);
        return imageMoveSet;
    }

    /**
     * Loops a small scale on view until its animation is cleared, for example by collapseThenFade;
     * a null view is ignored. Posting defers the start to the view's message queue instead of
     * running inside the caller.
     */
    public static void startPulse(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35880")) {
            ipChange.ipc$dispatch("35880", new Object[]{view});
        } else if (view != null) {
            final View view2 = view;
            view.post(new Runnable() {

                private static transient /* synthetic */ IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "35936")) {
                        ipChange.ipc$dispatch("35936", new Object[]{this});
                        return;
                    }
                    // Pivot type 1 (relative to self) at 0.5 and 1.0 anchors the scale at the
                    // bottom centre, so the view widens by up to 2% and squats by up to 6% on its
                    // base. WaveInterpolator shapes each 1200 ms cycle, and repeat count −1 loops
                    // it forever. Example: input 0.25 gives 0.667, so the Y scale is about 1 −
                    // 0.06 × 0.667 ≈ 0.96.
                    ScaleAnimation animation = new ScaleAnimation(1.0f, 1.02f, 1.0f, 0.94f, 1, 0.5f, 1, 1.0f);
                    animation.setDuration(1200);
                    animation.setInterpolator(new WaveInterpolator());
                    animation.setRepeatCount(-1);
                    view2.setPivotY((float) view2.getBottom());
                    view2.startAnimation(animation);
                }
            });
        }
    }
}
