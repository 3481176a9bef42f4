/*
 * Draws a short text that floats over an image icon after a vote. startAnimation replaces any
 * running VoteAnimation, which slides the text's baseline for 200 ms, waits 800 ms, then fades the
 * text from gray to transparent over 150 ms while moving it back. On each frame the animation
 * stores the offset and color and invalidates the view. onDraw paints the icon first and then the
 * text through drawText, which draws only while the animation holds both text and an animator set.
 */
package me.ele.order.ui.rate.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextPaint;
import android.util.AttributeSet;

import me.ele.DisplayHelper;

public class VoteIcon extends AppCompatImageView {
    /**
     * The current animation, or null after stopAnimation; onDraw reads it on every draw.
     */
    private VoteAnimation animation;

    public VoteIcon(Context context) {
        super(context);
        // Clears the will-not-draw flag so onDraw runs and can paint the text over the image.
        setWillNotDraw(false);
    }

    public VoteIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public VoteIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animation != null) {
            animation.drawText(canvas);
        }
    }

    public void startAnimation(String text) {
        // Any running animation is cancelled first, so only one text floats at a time.
        if (animation != null) {
            animation.cancel();
        }
        animation = new VoteAnimation(text);
        animation.start();
    }

    public void stopAnimation() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
    }

    private class VoteAnimation {
        private final Rect textBounds = new Rect();
        /**
         * Vertical translation of the baseline, set on each frame by whichever animator is
         * running.
         */
        private float textOffset = 0f;
        private ArgbEvaluator evaluator = new ArgbEvaluator();
        private String text;
        private TextPaint textPaint;
        private AnimatorSet animatorSet;

        public VoteAnimation(String text) {
            this.text = text;

            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.GRAY);
            textPaint.setTextSize(DisplayHelper.sp2px(9f));
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }

        public void start() {
            // Sizes are read when the animation starts; before layout both are zero, so the slide
            // runs from 0 to the text height.
            int iconSize = VoteIcon.this.getWidth();
            int measuredHeight = VoteIcon.this.getHeight();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Example: a width of 48px, a height of 80px and text 20px tall slide the baseline
            // from 32 to 20, and the fade returns it from 20 to 32.
            ValueAnimator slideAnimator = ValueAnimator.ofFloat(measuredHeight - iconSize, textBounds.height());
            final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(textBounds.height(), measuredHeight - iconSize);

            ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    textOffset = (float) animation.getAnimatedValue();
                    // One listener serves both animators; identity with fadeAnimator selects the
                    // fade branch, which blends gray toward transparent by the animated fraction.
                    boolean isAlphaMode = animation == fadeAnimator;
                    float progress = animation.getAnimatedFraction();
                    if (isAlphaMode) {
                        textPaint.setColor((Integer) evaluator.evaluate(progress, Color.GRAY, Color.TRANSPARENT));
                    } else {
                        textPaint.setColor(Color.GRAY);
                    }
                    VoteIcon.this.postInvalidate();
                }
            };

            // Cancelling the slide, for example through the set, clears the text; a normal slide
            // end does not, so the fade follows it.
            AnimatorListenerAdapter cancelListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimationFinished(((ValueAnimator) animation));
                }
            };

            slideAnimator.setDuration(200);

            // The delay keeps the text still and fully gray for 800 ms after the slide.
            fadeAnimator.setStartDelay(800);
            fadeAnimator.setDuration(150);

            fadeAnimator.addUpdateListener(updateListener);
            slideAnimator.addUpdateListener(updateListener);
            // A finished fade clears the text and offset, so drawText stops painting even though
            // animatorSet is still set.
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onAnimationFinished(((ValueAnimator) animation));
                }
            });
            slideAnimator.addListener(cancelListener);
            animatorSet = new AnimatorSet();
            // Sequential play means the fade, with its delay, starts only after the slide ends.
            animatorSet.playSequentially(slideAnimator, fadeAnimator);
            animatorSet.start();
        }

        public void cancel() {
            // Clears the text and the set so drawText draws nothing, then redraws to remove any
            // visible text.
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet.removeAllListeners();
                animatorSet = null;
                text = null;
                postInvalidate();
            }
        }

        /**
         * Removes the listeners so the finished animator no longer updates the view.
         */
        private void onAnimationFinished(ValueAnimator animation) {
            if (animation != null) {
                animation.removeAllUpdateListeners();
                animation.removeAllListeners();
            }
            text = null;
            textOffset = 0F;
            postInvalidate();
        }

        public void drawText(Canvas canvas) {
            if (text != null && animatorSet != null) {
                canvas.save();
                // Integer division centers the text horizontally, e.g. a 48px canvas and 20px-wide
                // text give x = 14; the y offset places the text baseline.
                canvas.translate((canvas.getWidth() - textBounds.width()) / 2, textOffset);
                canvas.drawText(text, 0, 0, textPaint);
                canvas.restore();
            }
        }
    }
}
