/*
 * Drives the splash screen's idle pulse and its exit animations. An idle view can be looped in a
 * small squash with OscillateInterpolator. On exit, an EleImageView is resized to a target
 * rectangle's aspect ratio, then shrunk onto that rectangle while its vertical position follows a
 * quadratic Path sampled through PathMeasure, and is finally faded before a caller's Runnable
 * runs. A second view can be sent to its own rectangle at the same time, after a 200 ms resize
 * when its height differs from its R.id.bitmap_width tag. Each path step writes setY while
 * translationX and scale run beside it in one AnimatorSet.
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

public class SplashAnimations {
    /**
     * Hook read at the start of every method in this class; when AndroidInstantRuntime reports
     * support for that method's id, the arguments go to ipc$dispatch and the body here is skipped.
     * Each anonymous class below repeats the check with its own field.
     */
    private static transient IpChange $ipChange;

    /**
     * Loops a squash-and-stretch on view; a null view does nothing. The animation is built in a
     * Runnable posted to the view, so it starts on the UI thread after this call returns.
     */
    public static void startPulse(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36367")) {
            ipChange.ipc$dispatch("36367", new Object[]{view});
        } else if (view != null) {
            view.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36440")) {
                        ipChange.ipc$dispatch("36440", new Object[]{this});
                        return;
                    }
                    // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the view scales about its
                    // bottom centre. At interpolation 1 the width grows 2% and the height shrinks
                    // 6%; at the first hump's 0.67 peak that is 1.013 by 0.96.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.02f, 1.0f, 0.94f, 1, 0.5f, 1, 1.0f);
                    scaleAnimation.setDuration(1200);
                    scaleAnimation.setInterpolator(new OscillateInterpolator());
                    // -1 is Animation.INFINITE, so the pulse repeats every 1200 ms until the
                    // view's animation is cleared, as animateToRect does first.
                    scaleAnimation.setRepeatCount(-1);
                    view.setPivotY((float) view.getBottom());
                    view.startAnimation(scaleAnimation);
                }
            });
        }
    }

    /**
     * Moves and scales view onto rect over moveDuration ms, then fades it to alpha 0 over
     * fadeDuration ms; a null view does nothing. The view must carry an Integer tag under
     * R.id.bitmap_width, because it is unboxed without a check.
     */
    public static void animateToRect(View view, final Rect rect, final int fadeDuration, final int moveDuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36353")) {
            ipChange.ipc$dispatch("36353", new Object[]{view, rect, Integer.valueOf(fadeDuration), Integer.valueOf(moveDuration)});
        } else if (view != null) {
            // Stops the pulse from startPulse, which would otherwise keep scaling the view on top
            // of the property animators.
            view.clearAnimation();
            // Move-then-fade step, run at once when no resize is needed, or from the height
            // animator's end listener after the resize.
            final Runnable runnable = new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36282")) {
                        ipChange.ipc$dispatch("36282", new Object[]{this});
                        return;
                    }
                    AnimatorSet moveAnimator = SplashAnimations.createMoveAnimator(view, rect, (long) moveDuration);
                    // Built here but started only from the move's end listener, so the view stays
                    // fully opaque during the move.
                    final ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
                    fadeAnimator.setDuration((long) fadeDuration);
                    // Fade out only after the move has finished
                    moveAnimator.addListener(new AnimatorListenerAdapter() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36452")) {
                                ipChange.ipc$dispatch("36452", new Object[]{this, animator});
                                return;
                            }
                            super.onAnimationEnd(animator);
                            fadeAnimator.start();
                        }
                    });
                    moveAnimator.start();
                }
            };
            // The tag is compared with the current height only; when they match, both resize
            // animators are skipped and the move starts immediately.
            int intValue = ((Integer) view.getTag(R.id.bitmap_width)).intValue();
            if (view.getHeight() != intValue) {
                // Targets are the tag minus the current size, not the tag itself: a tag of 300 on
                // a 200×250 view animates width from 200 to 100 and height from 250 to 50.
                final int width = intValue - view.getWidth();
                final int height = intValue - view.getHeight();
                ValueAnimator heightAnimator = new ValueAnimator();
                heightAnimator.setIntValues(view.getHeight(), height);
                heightAnimator.setDuration(200L);
                // Both update listeners write into this one LayoutParams object in place, without
                // calling setLayoutParams.
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "36302")) {
                            ipChange.ipc$dispatch("36302", new Object[]{this, animation});
                            return;
                        }
                        layoutParams.height = ((Integer) animation.getAnimatedValue()).intValue();
                    }
                });
                ValueAnimator widthAnimator = new ValueAnimator();
                widthAnimator.setIntValues(view.getWidth(), width);
                widthAnimator.setDuration(200L);
                widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "36246")) {
                            ipChange.ipc$dispatch("36246", new Object[]{this, animation});
                            return;
                        }
                        layoutParams.width = ((Integer) animation.getAnimatedValue()).intValue();
                    }
                });
                // Only the height animator's end starts the move; both last 200 ms and start back
                // to back, so the width change ends at about the same time.
                heightAnimator.addListener(new AnimatorListenerAdapter() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "36256")) {
                            ipChange.ipc$dispatch("36256", new Object[]{this, animator});
                            return;
                        }
                        super.onAnimationEnd(animator);
                        runnable.run();
                    }
                });
                widthAnimator.start();
                heightAnimator.start();
                // Returning keeps the move from also starting synchronously below; it starts only
                // from the listener above.
                return;
            }
            runnable.run();
        }
    }

    /**
     * Builds, without starting, a set that over duration ms slides view so its left edge reaches
     * rect.left when its translationX starts at 0, scales it from its top-left corner to rect's
     * size, and carries its top along a curve to rect.top. A zero view width or height gives an
     * infinite or NaN scale.
     */
    private static AnimatorSet createMoveAnimator(View view, Rect rect, long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36396")) {
            return (AnimatorSet) ipChange.ipc$dispatch("36396", new Object[]{view, rect, Long.valueOf(duration)});
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(view, "translationX", 0.0f, ((float) rect.left) - view.getX());
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, (((float) rect.width()) * 1.0f) / ((float) view.getWidth()));
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, (((float) rect.height()) * 1.0f) / ((float) view.getHeight()));
        // A top-left pivot keeps the scaled view's corner at the animated x and y, so the shrunk
        // view's corner lands on rect's corner.
        view.setPivotX(0.0f);
        view.setPivotY(0.0f);
        // Vertical movement follows a curve that overshoots upwards before settling on the target top
        Path path = new Path();
        path.moveTo(0.0f, view.getY());
        // Example: start y 800, rect.top 100 and height 50 put the control point at -50; the curve
        // climbs to about 77.5 at t = 0.85 before settling down onto 100.
        path.quadTo(0.0f, ((float) rect.top) - ((float) (rect.height() * 3)), 0.0f, (float) rect.top);
        final PathMeasure pathMeasure = new PathMeasure();
        // Reused on every frame; getPosTan fills it with x and y at a distance, and no tangent is
        // requested.
        final float[] position = new float[2];
        pathMeasure.setPath(path, false);
        // Animates distance along the path, so the y motion is paced by arc length; the path's x
        // stays 0, so only position[1] is applied.
        ValueAnimator pathAnimator = ValueAnimator.ofFloat(0.0f, pathMeasure.getLength());
        pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36333")) {
                    ipChange.ipc$dispatch("36333", new Object[]{this, animation});
                    return;
                }
                Float distance = (Float) animation.getAnimatedValue();
                pathMeasure.getPosTan(distance.floatValue(), position, null);
                view.setY(position[1]);
            }
        });
        // The set's duration applies to all four children, so translation, arc and scale start and
        // finish together.
        animatorSet.playTogether(translationAnimator, pathAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    /**
     * Flies eleImageView onto rect with createFlyAnimator and runs runnable once the set ends;
     * runnable must be non-null.
     */
    public static void playExit(EleImageView eleImageView, Rect rect, int fadeDuration, int duration, final Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36389")) {
            ipChange.ipc$dispatch("36389", new Object[]{eleImageView, rect, Integer.valueOf(fadeDuration), Integer.valueOf(duration), runnable});
            return;
        }
        AnimatorSet flyAnimator = createFlyAnimator(eleImageView, rect, duration, fadeDuration);
        flyAnimator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36225")) {
                    ipChange.ipc$dispatch("36225", new Object[]{this, animator});
                    return;
                }
                super.onAnimationEnd(animator);
                // Fires only after every child has ended, including the delayed alpha fade.
                runnable.run();
            }
        });
        flyAnimator.start();
    }

    /**
     * Shrinks the image onto rect over duration ms, then fades it over fadeDuration plus 80 ms,
     * and runs runnable only after the fade. playSequentially chains them: duration 500 and
     * fadeDuration 300 give 500 + 380 = 880 ms before runnable runs.
     */
    public static void playExitWithFade(final EleImageView eleImageView, Rect rect, String radiusText, String numberText, int fadeDuration, int duration, final Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36382")) {
            ipChange.ipc$dispatch("36382", new Object[]{eleImageView, rect, radiusText, numberText, Integer.valueOf(fadeDuration), Integer.valueOf(duration), runnable});
            return;
        }
        AnimatorSet imageAnimator = createImageAnimator(eleImageView, rect, radiusText, numberText, duration);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(eleImageView, "alpha", 1.0f, 0.0f);
        // Decelerating, so opacity drops quickly at first and eases toward zero.
        fadeAnimator.setInterpolator(new DecelerateInterpolator());
        fadeAnimator.setDuration((long) (fadeDuration + 80));
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36461")) {
                    ipChange.ipc$dispatch("36461", new Object[]{this, animator});
                    return;
                }
                super.onAnimationEnd(animator);
                runnable.run();
            }
        });
        animatorSet.playSequentially(imageAnimator, fadeAnimator);
        animatorSet.start();
    }

    /**
     * Runs the shrink-then-fade sequence of playExitWithFade on the image while animateToRect
     * sends view to targetRect with the same fadeDuration and move duration. runnable waits only
     * for the image's fade; view's animation is not tracked and may still be running, especially
     * when its 200 ms resize comes first.
     */
    public static void playTransition(final EleImageView eleImageView, Rect rect, View view, Rect targetRect, String radiusText, int fadeDuration, int duration, final Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36374")) {
            ipChange.ipc$dispatch("36374", new Object[]{eleImageView, rect, view, targetRect, radiusText, Integer.valueOf(fadeDuration), Integer.valueOf(duration), runnable});
            return;
        }
        // An empty numberText skips the number check in createImageAnimator, so only radiusText
        // decides whether the radius is set.
        AnimatorSet imageAnimator = createImageAnimator(eleImageView, rect, radiusText, "", duration);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(eleImageView, "alpha", 1.0f, 0.0f);
        fadeAnimator.setInterpolator(new DecelerateInterpolator());
        fadeAnimator.setDuration((long) (fadeDuration + 80));
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36319")) {
                    ipChange.ipc$dispatch("36319", new Object[]{this, animator});
                    return;
                }
                super.onAnimationEnd(animator);
                runnable.run();
            }
        });
        animatorSet.playSequentially(imageAnimator, fadeAnimator);
        animatorSet.start();
        // Started in the same call right after the image set, so both sequences run concurrently.
        animateToRect(view, targetRect, fadeDuration, duration);
    }

    /**
     * Stretches the view to rect's aspect ratio at full screen height, then builds a set that
     * centres it on rect, scales it uniformly to rect's width, arcs it vertically and fades it out
     * near the end. Unlike createImageAnimator, the width is derived from the screen height rather
     * than the view's own height.
     */
    private static AnimatorSet createFlyAnimator(EleImageView eleImageView, Rect rect, int duration, int fadeDuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36419")) {
            return (AnimatorSet) ipChange.ipc$dispatch("36419", new Object[]{eleImageView, rect, Integer.valueOf(duration), Integer.valueOf(fadeDuration)});
        }
        int width = rect.width();
        int height = rect.height();
        float rectWidth = (float) width;
        int screenHeight = ScreenUtil2.getScreenHeight();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) eleImageView.getLayoutParams();
        // Stretch the view to full screen height while keeping the target's aspect ratio
        float scaledWidth = (rectWidth / ((float) height)) * ((float) screenHeight);
        // Example: rect 300×200 on a screen 1920 tall gives width 2880, and the scale below
        // becomes 300/2880 ≈ 0.104 on both axes.
        layoutParams.width = (int) scaledWidth;
        // A SplashVideoView receives screen height and the new width through setVideoHeightWidth;
        // other views get the width through setLayoutParams.
        if (eleImageView instanceof SplashVideoView) {
            ((SplashVideoView) eleImageView).setVideoHeightWidth(screenHeight, layoutParams.width);
        } else {
            eleImageView.setLayoutParams(layoutParams);
        }
        float scale = rectWidth / scaledWidth;
        // With the view's top at 0, getBottom equals its height, so this y puts the unscaled
        // view's centre level with rect's centre; translationX below does the same horizontally
        // with getRight.
        float targetY = ((float) (rect.bottom + rect.top)) / 2.0f - ((float) eleImageView.getBottom()) / 2.0f;
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(eleImageView, "translationX", 0.0f, (Float.valueOf((float) (rect.left + rect.right)).floatValue() / 2.0f) - (Float.valueOf((float) eleImageView.getRight()).floatValue() / 2.0f));
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(eleImageView, "scaleX", 1.0f, scale);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(eleImageView, "scaleY", 1.0f, scale);
        AnimatorSet animatorSet = new AnimatorSet();
        Path path = new Path();
        path.moveTo(0.0f, eleImageView.getY());
        // Control point 1200 px above the target: the end tangent points down, so the image rises
        // past targetY before dropping back onto it.
        path.quadTo(0.0f, targetY - 1200.0f, 0.0f, targetY);
        final PathMeasure pathMeasure = new PathMeasure();
        final float[] position = new float[2];
        pathMeasure.setPath(path, false);
        ValueAnimator pathAnimator = ValueAnimator.ofFloat(0.0f, pathMeasure.getLength());
        pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36270")) {
                    ipChange.ipc$dispatch("36270", new Object[]{this, animation});
                    return;
                }
                Float distance = (Float) animation.getAnimatedValue();
                pathMeasure.getPosTan(distance.floatValue(), position, null);
                eleImageView.setY(position[1]);
            }
        });
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(eleImageView, "alpha", 1.0f, 0.0f);
        animatorSet.playTogether(pathAnimator, translationAnimator, scaleXAnimator, scaleYAnimator, alphaAnimator);
        // Delay is duration minus fadeDuration minus 100: duration 800 and fadeDuration 300 give
        // 400 ms before the fade begins.
        alphaAnimator.setStartDelay((long) ((duration - fadeDuration) - 100));
        animatorSet.setDuration((long) duration);
        alphaAnimator.setDuration((long) fadeDuration);
        return animatorSet;
    }

    /**
     * Sets the view's width to rect's aspect ratio at its current height, sets a corner radius
     * that compensates for the coming shrink, and builds an unstarted set that arcs, centres and
     * scales it onto rect over duration ms. After the resize, scaleX and scaleY agree up to the
     * int truncation of newWidth.
     */
    private static AnimatorSet createImageAnimator(EleImageView eleImageView, Rect rect, String radiusText, String numberText, int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36407")) {
            return (AnimatorSet) ipChange.ipc$dispatch("36407", new Object[]{eleImageView, rect, radiusText, numberText, Integer.valueOf(duration)});
        }
        int width = rect.width();
        int height = rect.height();
        float rectWidth = (float) width;
        float rectHeight = (float) height;
        int viewHeight = eleImageView.getHeight();
        float currentHeight = (float) viewHeight;
        // Example: rect 300×200 on a view 1200 tall gives newWidth 1800, and both scales below
        // become 300/1800 = 200/1200 ≈ 0.167.
        int newWidth = (int) ((rectWidth / rectHeight) * currentHeight);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) eleImageView.getLayoutParams();
        layoutParams.width = newWidth;
        if (eleImageView instanceof SplashVideoView) {
            ((SplashVideoView) eleImageView).setVideoHeightWidth(viewHeight, layoutParams.width);
        } else {
            eleImageView.setLayoutParams(layoutParams);
        }
        float scaleX = rectWidth * 1.0f / ((float) newWidth) * 1.0f;
        float scaleY = rectHeight * 1.0f / currentHeight * 1.0f;
        try {
            // An invalid number skips the radius update
            if (!TextUtils.isEmpty(numberText)) {
                Integer.parseInt(numberText);
            }
            // The dp radius is divided by scaleX so the corners look radiusText dp after
            // shrinking: 8 at scale 0.167 sets 48 dp before conversion to px. A null or
            // non-numeric radiusText throws, is caught, and leaves the radius unchanged.
            eleImageView.setRadius(ScreenUtil2.dpToPx(Float.parseFloat(radiusText) / scaleX));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Centres the view vertically on rect as createFlyAnimator does, taking half of getBottom
        // as half the height.
        float targetY = ((float) ((rect.bottom + rect.top) - eleImageView.getBottom())) / 2.0f;
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(eleImageView, "translationX", 0.0f, ((float) ((rect.left + rect.right) - eleImageView.getRight())) / 2.0f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(eleImageView, "scaleX", 1.0f, scaleX);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(eleImageView, "scaleY", 1.0f, scaleY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration((long) duration);
        Path path = new Path();
        path.moveTo(0.0f, eleImageView.getY());
        // Control point two rect heights above the target, so the overshoot grows with rect's
        // height rather than being a fixed offset.
        path.quadTo(0.0f, targetY - ((float) (height * 2)), 0.0f, targetY);
        final PathMeasure pathMeasure = new PathMeasure();
        final float[] position = new float[2];
        pathMeasure.setPath(path, false);
        ValueAnimator pathAnimator = ValueAnimator.ofFloat(0.0f, pathMeasure.getLength());
        pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36294")) {
                    ipChange.ipc$dispatch("36294", new Object[]{this, animation});
                    return;
                }
                Float distance = (Float) animation.getAnimatedValue();
                pathMeasure.getPosTan(distance.floatValue(), position, null);
                eleImageView.setY(position[1]);
            }
        });
        // No listeners are attached; callers chain this set before their own fade.
        animatorSet.playTogether(pathAnimator, translationAnimator, scaleXAnimator, scaleYAnimator);
        return animatorSet;
    }
}
