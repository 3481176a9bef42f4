/*
 * Base for view animators driven by an animation config. The constructor asks the subclass for its
 * ObjectAnimators, and applyOptions gives each one the config's start delay, repeat count, repeat
 * mode and interpolator. start runs them and, when an interval is set, pauses each animator at
 * every repeat and schedules a DelayedResume with TaskExecutor2, which posts resume through the
 * host handler. stop cancels the animators and every pending resume.
 */
package com.lorradex.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.er.RuntimeHub;
import com.lorradex.drawable.TaskExecutor2;
import com.lorradex.fat.AnimationConfig;
import com.lorradex.vt.DynamicBaseWidgetImp;
import com.lorradex.vt.Scrollable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

@VersionInfo(value = {0, 1, 646, 72})
public abstract class BaseAnimator implements Scrollable {
    public AnimationConfig config;
    public View view;

    public List<ObjectAnimator> animators;
    // Holds the pending delayed resumes. Repeat listeners add to it, DelayedResume removes its own
    // entry after posting, and stop cancels every entry.
    public Set<ScheduledFuture<?>> futures;


    public BaseAnimator(View view, AnimationConfig config) {
        this.view = view;
        this.config = config;
        futures = new HashSet<>();
        // createAnimators runs inside the superclass constructor, before any subclass constructor
        // body or field initializer, so overrides can rely only on view and config. A null result
        // makes start and stop do nothing.
        animators = createAnimators();
    }

    public void start() {
        if (animators == null) {
            return;
        }
        for (ObjectAnimator animator : animators) {
            animator.start();
            // Intervals need pause and resume, which Animator has only from API 19. Below KitKat
            // the interval is ignored and repeats run back to back.
            if (config.getInterval() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // Pause between repetitions and resume after the configured interval.
                        animator.pause();
                        DelayedResume delayedResume = new DelayedResume(animator);
                        // The interval is in seconds, so 1.5 becomes 1500 ms before the paused
                        // animator is resumed.
                        ScheduledFuture<?> future = TaskExecutor2.scheduleDelayed(delayedResume,
                                (long) (config.getInterval() * 1000), TimeUnit.MILLISECONDS);
                        delayedResume.setFuture(future);
                        futures.add(future);

                    }
                });
            }

        }
    }

    @Override
    public void stop() {
        if (animators == null) {
            return;
        }
        for (ObjectAnimator animator : animators) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }

        for (ScheduledFuture<?> future : futures) {
            future.cancel(true);
        }
    }

    public ObjectAnimator applyOptions(ObjectAnimator animator) {
        animator.setStartDelay((long) (config.getDelay() * 1000));
        // iterationCount is the total number of plays, while repeatCount counts the extra plays: 3
        // gives 2 repeats, and 0 or less repeats forever.
        if (config.getIterationCount() > 0) {
            animator.setRepeatCount(config.getIterationCount() - 1);
        } else {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // "normal" leaves the animator's default mode. "alternate" and "alternate-reverse" bounce
        // back, and any other value restarts.
        if (!"normal".equals(config.getDirection())) {
            if ("alternate".equals(config.getDirection()) || "alternate-reverse".equals(config.getDirection())) {
                animator.setRepeatMode(ValueAnimator.REVERSE);
            } else {
                animator.setRepeatMode(ValueAnimator.RESTART);
            }
        }
        // A missing or unknown timing function falls back to linear.
        if ("ease-in-out".equals(config.getTimingFunction())) {
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        } else if ("ease-in".equals(config.getTimingFunction())) {
            animator.setInterpolator(new AccelerateInterpolator());
        } else if ("ease-out".equals(config.getTimingFunction())) {
            animator.setInterpolator(new DecelerateInterpolator());
        } else {
            animator.setInterpolator(new LinearInterpolator());
        }

        // Show the view (and a widget parent) once the animation has actually started playing.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Waits for a positive play time, so the view becomes visible only after playback
                // has actually begun and not at an update at time zero.
                if (animation.getCurrentPlayTime() > 0) {
                    view.setVisibility(View.VISIBLE);
                    if (view.getParent() instanceof DynamicBaseWidgetImp) {
                        ((View) view.getParent()).setVisibility(View.VISIBLE);
                    }
                    // Removes every update listener on this animator, this one included, so the
                    // visibility change happens only once.
                    animator.removeAllUpdateListeners();
                }
            }
        });

        return animator;
    }

    // Subclasses build their animators here and pass each one through applyOptions.
    public abstract List<ObjectAnimator> createAnimators();

    @VersionInfo(value = {0, 1, 646, 167})
    public class DelayedResume implements Runnable {
        public ObjectAnimator animator;
        public ScheduledFuture<?> future;


        public DelayedResume(ObjectAnimator animator) {
            this.animator = animator;
        }

        public void setFuture(ScheduledFuture<?> future) {
            this.future = future;
        }

        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Without a host there is no handler, so the animator stays paused and its future
                // stays in the set.
                if (RuntimeHub.getInstance().getHost() == null) {
                    return;
                }

                // resume is posted to the host handler rather than called here, so it runs on that
                // handler's thread.
                RuntimeHub.getInstance().getHost().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        animator.resume();
                    }
                });
                if (future != null) {
                    futures.remove(future);
                }

            }
        }
    }
}
