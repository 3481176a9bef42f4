/*
 * A Button that sweeps a soft white highlight band diagonally across its own content. When the
 * size changes, it builds a LinearGradient scaled to the height and starts an endless 2 s animator
 * over a range equal to the view's diagonal. Each animation update stores the offset and
 * invalidates the view. onDraw then translates the gradient by that offset and paints it over the
 * button with SRC_ATOP. onDraw depends on the gradient built in onSizeChanged, and detaching
 * cancels the animator.
 */
package com.lorradex.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 113, 1312})
public class ShineButton extends Button {
    private static transient IpChange $ipChange;

    // Paint for the highlight only; its shader is the gradient and its transfer mode is SRC_ATOP.
    public Paint paint;
    public LinearGradient gradient;
    public Matrix matrix;
    public ValueAnimator shineAnimator;
    // Current translation, applied equally to x and y, so the band moves along a 45° diagonal.
    public float shineOffset;
    // Fraction of the view height used as the half-span of the gradient. For a height of 100, the
    // band runs from (-30,-30) to (30,30).
    public float widthRatio;

    public ShineButton(Context context) {
        super(context);
        // The flag value 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.matrix = new Matrix();
        this.shineOffset = 0.0F;
        this.widthRatio = 0.3F;
        this.initPaint(context);
    }

    private void initPaint(Context context) {
        IpChange change=$ipChange;
        if(AndroidInstantRuntime.support(change,"204347")) {
            change.ipc$dispatch("204347", new Object[]{this, context});
        } else {
            // SRC_ATOP keeps the destination alpha, so the band shows only where the button has
            // already drawn pixels.
            this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            // -1 is opaque white as an ARGB int; its full alpha leaves the shader colours unfaded.
            this.paint.setColor(-1);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange change=$ipChange;
        if(AndroidInstantRuntime.support(change,"204338")) {
            change.ipc$dispatch("204338", new Object[]{this, w, h, oldw, oldh});
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
            float bandWidth = (float)h * this.widthRatio;
            // The ends are transparent and the middle is half-transparent white from stop 0.2 to
            // 0.8, so the band has soft edges.
            int[] colors = new int[]{0, Color.parseColor("#88ffffff"), Color.parseColor("#88ffffff"), 0};
            float[] stops = new float[]{0.0F, 0.2F, 0.8F, 1.0F};
            // CLAMP extends the transparent end colours beyond the span, so only one band is ever
            // visible.
            this.gradient = new LinearGradient(-bandWidth, -bandWidth, bandWidth, bandWidth, colors, stops, Shader.TileMode.CLAMP);
            this.paint.setShader(this.gradient);
            // The sweep restarts on every size change, so its range always matches the current
            // dimensions.
            this.startShineAnimation();
        }
    }

    private void startShineAnimation() {
        IpChange change=$ipChange;
        if(AndroidInstantRuntime.support(change,"204356")) {
            change.ipc$dispatch("204356", new Object[]{this});
        } else {
            if(this.shineAnimator != null) {
                this.shineAnimator.cancel();
                this.shineAnimator.removeAllListeners();
                this.shineAnimator.removeAllUpdateListeners();
                this.shineAnimator = null;
            }

            // Sweep the highlight diagonally across the whole button
            float maxOffset = (float)Math.sqrt((double)(this.getWidth() * this.getWidth() + this.getHeight() * this.getHeight()));
            // Example: for a 300x100 view, maxOffset is sqrt(90000 + 10000) ≈ 316.2, so the band
            // travels from -316 to 316 on both axes, starting and ending fully outside the view.
            this.shineAnimator = ValueAnimator.ofFloat(new float[]{-maxOffset, maxOffset});
            this.shineAnimator.setDuration(2000L);
            this.shineAnimator.setRepeatCount(-1);
            this.shineAnimator.setInterpolator(new LinearInterpolator());
            this.shineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    IpChange change=$ipChange;
                    if(AndroidInstantRuntime.support(change,"204415")) {
                        change.ipc$dispatch("204415", new Object[]{this, animation});
                    } else {
                        // Each frame stores the offset and invalidates the view, which triggers
                        // onDraw to repaint the band at its new position.
                        ShineButton.this.shineOffset = ((Float)animation.getAnimatedValue()).floatValue();
                        ShineButton.this.invalidate();
                    }
                }
            });
            this.shineAnimator.start();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        IpChange change=$ipChange;
        if(AndroidInstantRuntime.support(change,"204331")) {
            change.ipc$dispatch("204331", new Object[]{this, canvas});
        } else {
            super.onDraw(canvas);
            // The translation is set fresh on each draw rather than accumulated, so the band's
            // position depends only on the latest offset.
            this.matrix.setTranslate(this.shineOffset, this.shineOffset);
            this.gradient.setLocalMatrix(this.matrix);
            // The rectangle covers the whole view. Outside the band the clamped gradient is
            // transparent, so only the band changes the button's pixels.
            canvas.drawRect(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), this.paint);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange change=$ipChange;
        if(AndroidInstantRuntime.support(change,"204324")) {
            change.ipc$dispatch("204324", new Object[]{this});
        } else {
            super.onDetachedFromWindow();
            // Cancelling the animator and removing its listeners stops the invalidations once the
            // view has left the window.
            if(this.shineAnimator != null) {
                this.shineAnimator.cancel();
                this.shineAnimator.removeAllListeners();
                this.shineAnimator.removeAllUpdateListeners();
                this.shineAnimator = null;
            }
        }
    }


}
