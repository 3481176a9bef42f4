/*
 * View that paints a moving gradient band across itself while playing. start builds a
 * LinearGradient as the paint shader and a repeating ValueAnimator whose value translates the
 * shader's local matrix; each update invalidates, so onDraw redraws the view rectangle with the
 * shifted gradient. mIsPlaying records the wish to play: start sets it even before the view has a
 * size, and onSizeChanged and onAttachedToWindow call start again while it is set, so a start that
 * comes too early takes effect later. stop clears the flag and cancels, while detaching only
 * cancels, so a reattached view resumes.
 */
package me.ele.search.page.result.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ShimmerView extends View {
    private static transient IpChange $ipChange;
    /**
     * Null when no animation has been built or after cancelAnimation; in that case start builds a
     * new one.
     */
    private ValueAnimator mValueAnimator;
    private final Paint mPaint;
    private final RectF mRect;
    private final int[] colors;
    private final float[] positions;
    private LinearGradient mLinearGradient;
    private final int mRepeatCount;
    private int mDuration;
    /**
     * Slope of the sweep: both the gradient end point and the vertical translation are scaled by
     * it, so at 0 the band moves horizontally only.
     */
    private float mAngle;
    private boolean mIsPlaying;
    /**
     * Band width in px; a negative value means unset, and start fills it once with 40% of the view
     * width.
     */
    private int mShimmerWidth;
    private final Matrix mMatrix;

    public ShimmerView(Context context) {
        this(context, null);
    }

    public ShimmerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mValueAnimator = null;
        this.colors = new int[]{};
        this.positions = new float[]{0.0F, 0.4F, 0.5F, 1.0F};
        this.mRepeatCount = -1;
        this.mDuration = 1400;
        this.mAngle = 0.0F;
        this.mShimmerWidth = -1;
        this.mMatrix = new Matrix();
        this.mPaint = new Paint();
        this.mRect = new RectF();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setDither(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2784")) {
            ipChange.ipc$dispatch("2784", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            // The drawn rectangle always covers the whole view at its current size.
            this.mRect.set(0.0F, 0.0F, w, h);
            // A restart is tried only while playing; start does nothing if its animator is still
            // running.
            if (this.mIsPlaying) {
                this.start();
            }

        }
    }

    public void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2778")) {
            ipChange.ipc$dispatch("2778", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        // Nothing is drawn before start has built a gradient, or after stop.
        if (this.mIsPlaying && this.mLinearGradient != null) {
            canvas.drawRect(this.mRect, this.mPaint);
        }
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2796")) {
            ipChange.ipc$dispatch("2796", new Object[]{this});
        } else {
            int width = this.getWidth();
            // The flag is set before the size checks, so a call on an unmeasured view is retried
            // from onSizeChanged or onAttachedToWindow.
            this.mIsPlaying = true;
            if (width != 0) {
                if (this.getHeight() != 0) {
                    // A running animator is left alone, so repeated start calls do not stack
                    // animations.
                    if (this.mValueAnimator == null || !this.mValueAnimator.isRunning()) {
                        if (this.mShimmerWidth < 0) {
                            // Set only on the first start that gets past the size checks; a later
                            // size change keeps the old band width.
                            this.mShimmerWidth = (int) (width * 0.4F);
                        }

                        if (this.mValueAnimator != null) {
                            this.mValueAnimator.cancel();
                        }

                        // The gradient runs from the origin to (band width, band width times
                        // mAngle); CLAMP extends the edge colors beyond that span.
                        this.mLinearGradient = new LinearGradient(0.0F, 0.0F, (float) this.mShimmerWidth, (float) this.mShimmerWidth * this.mAngle, this.colors, this.positions, Shader.TileMode.CLAMP);
                        this.mLinearGradient.setLocalMatrix(this.mMatrix);
                        this.mPaint.setShader(this.mLinearGradient);
                        // sweep the gradient from fully left of the view to fully right of it
                        this.mValueAnimator = ValueAnimator.ofFloat(new float[]{0.0F - (float) this.mShimmerWidth, (float) width + (float) this.mShimmerWidth});
                        // For example, a 1080 px wide view gives a 432 px band, so dx runs from
                        // -432 to 1512 in each 1400 ms cycle, at constant speed and repeating
                        // without end.
                        this.mValueAnimator.setRepeatCount(-1);
                        this.mValueAnimator.setInterpolator(new LinearInterpolator());
                        this.mValueAnimator.setDuration((long) this.mDuration);
                        this.mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            private static transient IpChange $ipChange;

                            public void onAnimationUpdate(ValueAnimator animation) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "2818")) {
                                    ipChange.ipc$dispatch("2818", new Object[]{this, animation});
                                } else {
                                    float dx = ((Float) animation.getAnimatedValue()).floatValue();
                                    // Translating the local matrix moves the shader without
                                    // rebuilding it; y follows x times mAngle to keep the band on
                                    // its slope.
                                    ShimmerView.this.mMatrix.setTranslate(dx, dx * ShimmerView.this.mAngle);
                                    ShimmerView.this.mLinearGradient.setLocalMatrix(ShimmerView.this.mMatrix);
                                    // Invalidating makes onDraw run again with the moved shader.
                                    ShimmerView.this.invalidate();
                                }
                            }
                        });
                        this.mValueAnimator.start();
                    }
                }
            }
        }
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2804")) {
            ipChange.ipc$dispatch("2804", new Object[]{this});
        } else {
            // Clearing the flag stops onSizeChanged and onAttachedToWindow from restarting and
            // makes onDraw skip drawing.
            this.mIsPlaying = false;
            this.cancelAnimation();
        }
    }

    private void cancelAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2756")) {
            ipChange.ipc$dispatch("2756", new Object[]{this});
        } else {
            if (this.mValueAnimator != null) {
                this.mValueAnimator.cancel();
            }

            // Nulling the field lets the next start build a fresh animator for the current size.
            this.mValueAnimator = null;
        }
    }

    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2764")) {
            ipChange.ipc$dispatch("2764", new Object[]{this});
        } else {
            super.onAttachedToWindow();
            if (this.mIsPlaying) {
                this.start();
            }

        }
    }

    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2770")) {
            ipChange.ipc$dispatch("2770", new Object[]{this});
        } else {
            super.onDetachedFromWindow();
            // mIsPlaying is kept, so onAttachedToWindow restarts the sweep if it was playing.
            this.cancelAnimation();
        }
    }
}
