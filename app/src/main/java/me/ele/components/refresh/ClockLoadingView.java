/*
 * Draws an animated loading indicator from five ArcDrawable layers. startAnimate runs an endlessly
 * restarting 1500 ms linear animator over integers 1 to 45. Each frame feeds that value to every
 * layer's setProgress, which asks the layer's ArcProvider for angle, alpha and visibility, and
 * then the view is invalidated. Three type-1 layers with radii 31, 46.55 and 60.8 sweep and fade
 * in staggered phases; two type-2 layers with radii 14.8 and 15.57 turn once and three times per
 * cycle. All layers live in a fixed 130-unit square that onDraw scales to the measured size, and
 * they are drawn only while the animator exists. Every non-constructor method first checks the
 * static $ipChange hook and hands the call to ipc$dispatch when AndroidInstantRuntime.support
 * accepts its key.
 */
package me.ele.components.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class ClockLoadingView extends View {

    private static transient IpChange $ipChange;
    /**
     * Non-null exactly while animating; isLoading and onDraw depend on this.
     */
    private ValueAnimator animator;
    /**
     * Ratio from the 130-unit drawing space to pixels, updated in onMeasure.
     */
    private float canvasScale;
    private ArcDrawable[] drawables;

    public static class ArcDrawable extends Drawable {

        private static transient IpChange $ipChange;
        // Draws a half-circle arc.
        static final int TYPE_ARC = 1;
        // Draws a line from the center to the arc's start point.
        static final int TYPE_HAND = 2;
        /**
         * Canvas angle where drawing begins, already rotated by -90 so a provider angle of 0
         * points straight up.
         */
        private float startAngle;
        private final RectF bounds;
        /**
         * Works as the arc's radius in the 130-unit space: setBounds shrinks the bounds to a
         * square of side 2 × this value around their center.
         */
        private final float inset;
        private final Paint paint;
        private final ArcProvider provider;
        private final int type;

        /**
         * Maps a progress step from 1 to 45 to a rotation in degrees (before the -90 shift), a
         * paint alpha from 0 to 255 and a visibility flag.
         */
        interface ArcProvider {
            int getAlpha(int i);

            float getAngle(int i);

            boolean isVisible(int i);
        }

        /**
         * Defaults to type 1, the half-circle arc.
         */
        ArcDrawable(float inset, int color, ArcProvider provider) {
            this(inset, color, provider, 1);
        }

        ArcDrawable(float inset, int color, ArcProvider provider, int type) {
            this.bounds = new RectF();
            this.inset = inset;
            this.provider = provider;
            this.type = type;
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setColor(color);
            this.paint.setStyle(Paint.Style.STROKE);
            // Six units wide in the 130-unit space, so the visible stroke grows with canvasScale.
            this.paint.setStrokeWidth(6.0f);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
            this.paint.setStrokeJoin(Paint.Join.ROUND);
            this.paint.setStrokeMiter(3.0f);
        }

        /**
         * Paint.setColor also replaces the paint's alpha; the next setProgress call sets the
         * provider's alpha again.
         */
        void setColor(@ColorInt int color) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99259")) {
                ipChange.ipc$dispatch("99259", new Object[]{this, Integer.valueOf(color)});
            } else {
                this.paint.setColor(color);
            }
        }

        void setProgress(int progress) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99185")) {
                ipChange.ipc$dispatch("99185", new Object[]{this, Integer.valueOf(progress)});
                return;
            }
            // Subtracting 90 turns canvas angle 0, which points right, into straight up, so angles
            // run clockwise from the top like a clock.
            this.startAngle = this.provider.getAngle(progress) - 90.0f;
            this.paint.setAlpha(this.provider.getAlpha(progress));
            setVisible(this.provider.isVisible(progress), false);
        }

        /**
         * Has no effect beyond the hook check; the layer's alpha comes only from its provider
         * through setProgress.
         */
        @Override
        public void setAlpha(int alpha) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99224")) {
                ipChange.ipc$dispatch("99224", new Object[]{this, Integer.valueOf(alpha)});
            }
        }

        /**
         * Likewise does nothing beyond the hook check.
         */
        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99272")) {
                ipChange.ipc$dispatch("99272", new Object[]{this, colorFilter});
            }
        }

        /**
         * Type 1 draws a 180° arc from startAngle. Any other type draws a zero sweep with
         * useCenter, which strokes only the radius to the start point.
         */
        @Override
        public void draw(@NonNull Canvas canvas) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99204")) {
                ipChange.ipc$dispatch("99204", new Object[]{this, canvas});
            } else if (this.type == 1) {
                canvas.drawArc(this.bounds, this.startAngle, 180.0f, false, this.paint);
            } else {
                canvas.drawArc(this.bounds, this.startAngle, 0.0f, true, this.paint);
            }
        }

        @Override
        public int getOpacity() {
            IpChange ipChange = $ipChange;
            // -2 is PixelFormat.TRANSLUCENT.
            return AndroidInstantRuntime.support(ipChange, "99213") ? ((Integer) ipChange.ipc$dispatch("99213", new Object[]{this})).intValue() : -2;
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99240")) {
                ipChange.ipc$dispatch("99240", new Object[]{this, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
                return;
            }
            super.setBounds(left, top, right, bottom);
            this.bounds.set(getBounds());
            // With 130-unit bounds and inset 31, each side moves in by 65 - 31 = 34, giving
            // RectF(34, 34, 96, 96), a circle of radius 31 centred at (65, 65).
            this.bounds.inset((this.bounds.width() / 2.0f) - this.inset, (this.bounds.height() / 2.0f) - this.inset);
        }
    }

    public ClockLoadingView(Context context) {
        this(context, null);
    }

    public ClockLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Array order is draw order, so later layers paint over earlier ones.
        this.drawables = new ArcDrawable[5];
        this.canvasScale = 1.0f;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClockLoadingView);
        // Defaults to -1, which is opaque white as an ARGB int.
        int arcColor = a.getColor(R.styleable.ClockLoadingView_arcColor, -1);
        a.recycle();
        this.drawables[0] = new ArcDrawable(31.0f, arcColor, new ArcDrawable.ArcProvider() {

            private static transient IpChange $ipChange;

            public float getAngle(int progress) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "99456")) {
                    return ((Float) ipChange.ipc$dispatch("99456", new Object[]{this, Integer.valueOf(progress)})).floatValue();
                }
                // Steps 0 to 15 sweep a full turn while fading in. For example, step 6 gives 144°
                // and alpha int(6 × 17) = 102. Steps 16 to 34 hold at 360°, and from 35 a second
                // turn runs over 10 steps.
                if (progress <= 15) {
                    return (360.0f * ((float) progress)) / 15.0f;
                }
                if (progress < 35) {
                    return 360.0f;
                }
                return (360.0f * ((float) (progress - 35))) / 10.0f;
            }

            public int getAlpha(int progress) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "99445")) {
                    return ((Integer) ipChange.ipc$dispatch("99445", new Object[]{this, Integer.valueOf(progress)})).intValue();
                }
                if (progress <= 15) {
                    return (int) (((float) progress) * (255.0f / 15.0f));
                }
                if (progress < 35) {
                    return 255;
                }
                // Fades out across steps 35 to 45; step 40 gives int(5 × 25.5) = 127, and step 45
                // gives 0.
                return (int) (((float) (45 - progress)) * (255.0f / 10.0f));
            }

            public boolean isVisible(int progress) {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "99472") ? ((Boolean) ipChange.ipc$dispatch("99472", new Object[]{this, Integer.valueOf(progress)})).booleanValue() : progress <= 15 || progress >= 35;
            }
        });
        this.drawables[1] = new ArcDrawable(46.55f, arcColor, new ArcDrawable.ArcProvider() {

            private static transient IpChange $ipChange;
            private final int maxAlpha;

            {
                this.maxAlpha = 178;
            }

            public boolean isVisible(int progress) {
                IpChange ipChange = $ipChange;
                // Follows the first layer's pattern delayed by 5 steps, with two visible windows,
                // 5 to 20 and 30 to 40.
                return AndroidInstantRuntime.support(ipChange, "99347") ? ((Boolean) ipChange.ipc$dispatch("99347", new Object[]{this, Integer.valueOf(progress)})).booleanValue() : progress >= 5 && (progress <= 20 || (progress >= 30 && progress <= 40));
            }

            public int getAlpha(int progress) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "99309")) {
                    return ((Integer) ipChange.ipc$dispatch("99309", new Object[]{this, Integer.valueOf(progress)})).intValue();
                }
                if (progress < 5) {
                    return 0;
                }
                if (progress <= 20) {
                    // Rises to a peak of 178 over steps 5 to 20, holds until 29, then falls to 0
                    // by step 40; step 35 gives int(5 × 17.8) = 89.
                    return (int) ((((float) (progress - 5)) * 178.0f) / 15.0f);
                }
                if (progress < 30) {
                    return 178;
                }
                if (progress <= 40) {
                    return (int) ((((float) (40 - progress)) * 178.0f) / 10.0f);
                }
                return 0;
            }

            public float getAngle(int progress) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "99329")) {
                    return ((Float) ipChange.ipc$dispatch("99329", new Object[]{this, Integer.valueOf(progress)})).floatValue();
                }
                if (progress < 5) {
                    return 360.0f;
                }
                if (progress <= 20) {
                    // Step 5 starts at 0°, and step 20 completes the turn at 360°.
                    return (360.0f * ((float) (progress - 5))) / 15.0f;
                }
                if (progress < 30) {
                    return 360.0f;
                }
                if (progress <= 40) {
                    return (360.0f * ((float) (progress - 30))) / 10.0f;
                }
                return 360.0f;
            }
        });
        this.drawables[2] = new ArcDrawable(60.8f, arcColor, new ArcDrawable.ArcProvider() {

            private static transient IpChange $ipChange;
            private final int maxAlpha;

            {
                this.maxAlpha = 76;
            }

            public boolean isVisible(int progress) {
                IpChange ipChange = $ipChange;
                // Visible only from step 10 to step 35, the widest and faintest layer.
                return AndroidInstantRuntime.support(ipChange, "99146") ? ((Boolean) ipChange.ipc$dispatch("99146", new Object[]{this, Integer.valueOf(progress)})).booleanValue() : progress >= 10 && progress <= 35;
            }

            public int getAlpha(int progress) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "99123")) {
                    return ((Integer) ipChange.ipc$dispatch("99123", new Object[]{this, Integer.valueOf(progress)})).intValue();
                }
                if (progress < 10) {
                    return 0;
                }
                if (progress <= 25) {
                    // Peaks at 76 on step 25 and falls to 0 by step 35; step 30 gives int(5 × 7.6)
                    // = 38.
                    return (int) ((((float) (progress - 10)) * 76.0f) / 15.0f);
                }
                if (progress <= 35) {
                    return (int) ((((float) (35 - progress)) * 76.0f) / 10.0f);
                }
                return 0;
            }

            public float getAngle(int progress) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "99133")) {
                    return ((Float) ipChange.ipc$dispatch("99133", new Object[]{this, Integer.valueOf(progress)})).floatValue();
                }
                if (progress < 10) {
                    return 360.0f;
                }
                if (progress <= 25) {
                    // Makes one turn over steps 10 to 25, then a faster turn over 26 to 35: step
                    // 30 gives 180°.
                    return (360.0f * ((float) (progress - 10))) / 15.0f;
                }
                if (progress <= 35) {
                    return (360.0f * ((float) (progress - 25))) / 10.0f;
                }
                return 360.0f;
            }
        });
        this.drawables[3] = new ArcDrawable(14.8f, arcColor, new ArcDrawable.ArcProvider() {

            private static transient IpChange $ipChange;

            public float getAngle(int progress) {
                IpChange ipChange = $ipChange;
                // One full turn per 45-step cycle, always fully opaque: step 15 gives 120°.
                return AndroidInstantRuntime.support(ipChange, "99553") ? ((Float) ipChange.ipc$dispatch("99553", new Object[]{this, Integer.valueOf(progress)})).floatValue() : (360.0f * ((float) progress)) / 45.0f;
            }

            public int getAlpha(int progress) {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "99545") ? ((Integer) ipChange.ipc$dispatch("99545", new Object[]{this, Integer.valueOf(progress)})).intValue() : 255;
            }

            public boolean isVisible(int progress) {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "99557") ? ((Boolean) ipChange.ipc$dispatch("99557", new Object[]{this, Integer.valueOf(progress)})).booleanValue() : true;
            }
        }, 2);
        this.drawables[4] = new ArcDrawable(15.57f, arcColor, new ArcDrawable.ArcProvider() {

            private static transient IpChange $ipChange;

            public float getAngle(int progress) {
                IpChange ipChange = $ipChange;
                // Starts offset by 135° and turns 24° per step, three turns per cycle: step 5
                // gives 255°.
                return AndroidInstantRuntime.support(ipChange, "99578") ? ((Float) ipChange.ipc$dispatch("99578", new Object[]{this, Integer.valueOf(progress)})).floatValue() : 135.0f + ((360.0f * ((float) progress)) / 15.0f);
            }

            public int getAlpha(int progress) {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "99567") ? ((Integer) ipChange.ipc$dispatch("99567", new Object[]{this, Integer.valueOf(progress)})).intValue() : 255;
            }

            public boolean isVisible(int progress) {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "99584") ? ((Boolean) ipChange.ipc$dispatch("99584", new Object[]{this, Integer.valueOf(progress)})).booleanValue() : true;
            }
        }, 2);
        // Bounds are set once in the fixed 130-unit space; only canvasScale changes with the view
        // size.
        for (Drawable drawable : this.drawables) {
            drawable.setBounds(0, 0, 130, 130);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99377")) {
            ipChange.ipc$dispatch("99377", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec sizes, not the final measured size. A 260 × 300 spec gives scale 2.0, so
        // drawings fit the smaller side.
        this.canvasScale = ((float) Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))) / 130.0f;
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99365")) {
            ipChange.ipc$dispatch("99365", new Object[]{this});
            return;
        }
        // Stops the endlessly repeating animator so it no longer drives frames or invalidates a
        // view that is off the window.
        stopAnimate();
        super.onDetachedFromWindow();
    }

    public void startAnimate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99394")) {
            ipChange.ipc$dispatch("99394", new Object[]{this});
            return;
        }
        // Cancels any running animator first, so only one animator drives the layers at a time.
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
        // 45 steps over 1500 ms, about 33 ms per step; every provider's ranges assume this 1 to 45
        // domain.
        this.animator = ValueAnimator.ofInt(1, 45);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "99425")) {
                    ipChange.ipc$dispatch("99425", new Object[]{this, animation});
                    return;
                }
                int value = ((Integer) animation.getAnimatedValue()).intValue();
                ArcDrawable[] drawables = ClockLoadingView.this.drawables;
                int length = drawables.length;
                for (int i = 0; i < length; i++) {
                    drawables[i].setProgress(value);
                }
                ClockLoadingView.this.invalidate();
            }
        });
        this.animator.setDuration(1500);
        this.animator.setInterpolator(new LinearInterpolator());
        // -1 repeats forever, and mode 1 restarts from 1 each cycle instead of reversing.
        this.animator.setRepeatCount(-1);
        this.animator.setRepeatMode(1);
        this.animator.start();
    }

    public void stopAnimate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99401")) {
            ipChange.ipc$dispatch("99401", new Object[]{this});
        } else if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
    }

    public boolean isLoading() {
        IpChange ipChange = $ipChange;
        // True from startAnimate until stopAnimate or detach.
        return AndroidInstantRuntime.support(ipChange, "99360") ? ((Boolean) ipChange.ipc$dispatch("99360", new Object[]{this})).booleanValue() : this.animator != null;
    }

    public void setArcColor(@ColorInt int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99385")) {
            ipChange.ipc$dispatch("99385", new Object[]{this, Integer.valueOf(color)});
            return;
        }
        // Applies to all five paints at once; invalidate makes the new color show even between
        // frames.
        for (ArcDrawable drawable : this.drawables) {
            drawable.setColor(color);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99369")) {
            ipChange.ipc$dispatch("99369", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        // Nothing is drawn while idle. save and restore keep the scale from affecting anything
        // drawn after this view.
        if (isLoading()) {
            canvas.save();
            canvas.scale(this.canvasScale, this.canvasScale);
            for (ArcDrawable drawable : this.drawables) {
                drawable.draw(canvas);
            }
            canvas.restore();
        }
    }
}
