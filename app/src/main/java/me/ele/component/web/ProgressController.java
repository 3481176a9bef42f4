/*
 * Animates a ProgressBar toward reported load progress with one reused ObjectAnimator and a
 * circular ease-out curve. Values are scaled by 100 on the bar, so the animation has fine steps
 * between whole percents. show() must be called first, because progress updates are ignored while
 * not running. hide() fills the bar and fades it out, then resets it to 0 and hides the view.
 */
package me.ele.component.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.view.View;
import android.widget.ProgressBar;

public class ProgressController {

    private final ProgressBar progressBar;
    private ObjectAnimator animator = new ObjectAnimator();
    private int duration;
    private boolean running;
    private int maxProgress;

    public ProgressController(ProgressBar bar) {
        animator.setTarget(bar);
        this.progressBar = bar;
    }

    /**
     * With max 100 the bar's max becomes 10000, and a later progress of 37 is set as 3700.
     */
    public void setMax(int max) {
        maxProgress = max;
        progressBar.setMax(max * 100);
    }

    public void setProgressAnimated(int progress) {
        animateProgress(progress);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private void animateProgress(int progress) {
        if (!running) {
            return;
        }
        // A progress of 100 ends the run, so later updates are dropped until show() is called
        // again.
        if (progress == 100) {
            running = false;
        }
        int newProgress = progress * 100;
        // A lower value, as when a new load restarts, snaps the bar to 0 so it grows forward
        // instead of shrinking.
        if (newProgress < progressBar.getProgress()) {
            progressBar.setProgress(0);
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(1);

        // Removes the end listener a previous hide() added, so that listener cannot reset and hide
        // the bar when this animation finishes.
        animator.removeAllListeners();
        if (animator.isRunning()) {
            animator.cancel();
        }

        // With a single value, the animator starts from the bar's current progress.
        animator.setValues(PropertyValuesHolder.ofInt("progress", newProgress));
        animator.setDuration(duration);
        animator.setEvaluator(new CircleEaseEvaluator(duration));
        animator.start();
    }

    public void hide() {
        running = false;
        int newProgress = maxProgress * 100;

        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.setValues(
                PropertyValuesHolder.ofInt("progress", newProgress),
                PropertyValuesHolder.ofFloat("alpha", 0)
        );

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
            }
        });
        animator.setDuration(duration);
        animator.setEvaluator(new CircleEaseEvaluator(duration));
        animator.start();
    }

    public void show() {
        running = true;
    }

    /**
     * Returns b + c * sqrt(1 - (fraction - 1)^2); duration cancels out. Fraction 0.5 gives b +
     * 0.866c, so the bar moves fast early and slows near the end.
     */
    public static class CircleEaseEvaluator implements TypeEvaluator {

        private final int duration;

        public CircleEaseEvaluator(int duration) {
            this.duration = duration;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return evaluateCircle(fraction, ((Number) startValue), ((Number) endValue));
        }

        public Float evaluateCircle(float fraction, Number startValue, Number endValue) {
            float t = fraction * duration;
            float b = startValue.floatValue();
            float c = endValue.floatValue() - startValue.floatValue();
            return c * (float) Math.sqrt(1 - (t = t / duration - 1) * t) + b;
        }
    }
}
