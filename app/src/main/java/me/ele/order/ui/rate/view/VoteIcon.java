/*
 * Draws a short text label that rises over an image view, then sinks back while fading out.
 * showLabel replaces any running LabelAnimation with a new one. Its animators write a vertical
 * offset and a paint color on every frame and call postInvalidate, and onDraw then paints the
 * label at that offset over the image. hideLabel cancels and drops the animation so nothing more
 * is drawn. start reads the view's width and height, so on a view not yet laid out both are 0 and
 * the label only moves between 0 and its text height.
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

import me.ele.DisplayUtils;

public class VoteIcon extends AppCompatImageView {

    private LabelAnimation labelAnimation;

    public VoteIcon(Context context) {
        super(context);
        // onDraw must run for the label overlay to appear.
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
        if (labelAnimation != null) {
            labelAnimation.draw(canvas);
        }
    }

    public void showLabel(String label) {
        if (labelAnimation != null) {
            // Cancelling first means at most one set of animators keeps invalidating the view.
            labelAnimation.cancel();
        }
        labelAnimation = new LabelAnimation(label);
        labelAnimation.start();
    }

    public void hideLabel() {
        if (labelAnimation != null) {
            labelAnimation.cancel();
            labelAnimation = null;
        }
    }

    private class LabelAnimation {
        private TextPaint textPaint;
        private AnimatorSet animatorSet;
        private final Rect textBounds = new Rect();
        private String label;
        private float offset = 0;
        private ArgbEvaluator argbEvaluator;


        public LabelAnimation(String text) {
            label = text;
            argbEvaluator = new ArgbEvaluator();
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.GRAY);
            textPaint.setTextSize(DisplayUtils.sp2px(9.0F));
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }

        public void start() {
            int w = getWidth();
            int h = getHeight();
            textPaint.getTextBounds(label, 0, label.length(), textBounds);
            // Offsets are baseline y positions, since draw translates by offset and draws text at
            // y = 0. For example, with w = 40, h = 70 and an 11 px text height, moveUp carries the
            // baseline from 30 up to 11 in 200 ms. After an 800 ms pause, colorChange brings it
            // back down to 30 in 150 ms while fading.
            ValueAnimator moveUp = ValueAnimator.ofFloat(h - w, textBounds.height());
            final ValueAnimator colorChange = ValueAnimator.ofFloat(textBounds.height(), h - w);
            ValueAnimator.AnimatorUpdateListener updateAllProperty = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    offset = (float) animation.getAnimatedValue();
                    // One listener serves both animators, so identity picks the phase. Only
                    // colorChange blends gray to transparent by its fraction; moveUp keeps the
                    // color fully gray.
                    boolean changeColor = animation == colorChange;
                    float f = animation.getAnimatedFraction();
                    if (changeColor) {
                        textPaint.setColor((int) argbEvaluator.evaluate(f, Color.GRAY, Color.TRANSPARENT));
                    } else {
                        textPaint.setColor(Color.GRAY);
                    }
                    postInvalidate();
                }
            };
            // On moveUp only a cancel finishes the label, because its normal end must leave the
            // label visible for colorChange.
            AnimatorListenerAdapter onAnimationDone = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    LabelAnimation.this.onAnimationFinished((ValueAnimator) animation);
                }
            };
            moveUp.setDuration(200);
            colorChange.setStartDelay(800);
            colorChange.setDuration(150);
            colorChange.addUpdateListener(updateAllProperty);
            moveUp.addUpdateListener(updateAllProperty);
            // The normal end of the fade-out is where the label is cleared for good.
            colorChange.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    LabelAnimation.this.onAnimationFinished((ValueAnimator) animation);
                }
            });
            moveUp.addListener(onAnimationDone);
            animatorSet = new AnimatorSet();
            // Sequential play makes colorChange's start delay count from the end of moveUp.
            animatorSet.playSequentially(moveUp, colorChange);
            animatorSet.start();
        }

        public void cancel() {
            if (animatorSet != null) {
                animatorSet.cancel();
                // Only the set's own listeners are removed; the child animators keep theirs. The
                // null label and set stop draw right away.
                animatorSet.removeAllListeners();
                animatorSet = null;
                label = null;
                postInvalidate();
            }
        }

        /**
         * Clearing the child's listeners stops it writing offset and color. Setting label to null
         * is enough for draw to skip, even though animatorSet stays set.
         */
        private void onAnimationFinished(ValueAnimator animation) {
            if (animation != null) {
                animation.removeAllUpdateListeners();
                animation.removeAllListeners();
            }
            label = null;
            offset = 0;
            postInvalidate();
        }

        public void draw(Canvas canvas) {
            if (label != null && animatorSet != null) {
                canvas.save();
                // The horizontal shift centers the text bounds measured in start across the
                // canvas, with integer division dropping half pixels.
                canvas.translate((canvas.getWidth() - textBounds.width()) / 2, offset);
                canvas.drawText(label, 0, 0, textPaint);
                canvas.restore();
            }
        }
    }
}
