/*
 * Draws 40 rounded bars (white by default) whose heights come from a WaveformAnimator, and redraws
 * every animation frame while animation is active and the view is attached and shown. Callers
 * drive it through startAnimating, updateVoiceVolume, updateRecognitionText, stopAnimating and
 * resetSession, which feed or reset the model. onDraw advances the model on the elapsed-realtime
 * clock, copies its bar heights into drawnRatios and paints them. The frameScheduled flag stops
 * repeated scheduling calls from posting more than once before the next draw, and the lifecycle
 * callbacks clear it so a new frame can be requested.
 */
package me.ele.tabcontainer.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Random;

public class VoiceprintAnimationView extends View {
    private static transient IpChange $ipChange;
    /**
     * Forty bars at a 5 dp pitch (a 2.5 dp bar plus a 2.5 dp gap) take 200 dp; 197.5 dp leaves out
     * the gap after the last bar.
     */
    static final float BARS_TOTAL_WIDTH_DP = 197.5f;
    static final int BAR_COUNT = 40;
    static final float BAR_SPACING_DP = 2.5f;
    static final float BAR_WIDTH_DP = 2.5f;
    static final float CONTAINER_HEIGHT_DP = 30.0f;
    static final float CONTAINER_WIDTH_DP = 197.5f;
    static final float CORNER_RADIUS_DP = 1.0f;
    static final float MAX_BAR_HEIGHT_DP = 21.0f;
    static final float MIN_BAR_HEIGHT_DP = 6.0f;
    private boolean animationActive;
    private Paint barPaint;
    private final float density;
    /**
     * Ratios as last drawn, passed to barHeightPx, which clamps them to 0..1; they are kept
     * between frames, so a draw that skips the model still paints the previous heights.
     */
    private final float[] drawnRatios = new float[40];
    private boolean frameScheduled;
    /**
     * The model gets its random numbers through this adapter over java.util.Random.
     */
    private final WaveformAnimator model = new WaveformAnimator(new WaveformAnimator.RandomSource() {
        private static transient IpChange $ipChange;
        private final Random random = new Random();

        @Override // me.ele.tabcontainer.voice.WaveformAnimator.RandomSource
        public int nextInt(int bound) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "60609") ? ((Integer) ipChange.ipc$dispatch("60609", new Object[]{this, Integer.valueOf(bound)})).intValue() : this.random.nextInt(bound);
        }
    });

    public VoiceprintAnimationView(Context context) {
        this(context, null);
    }

    public VoiceprintAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.density = context.getResources().getDisplayMetrics().density;
        // Paint flag 1 is ANTI_ALIAS_FLAG, and colour -1 is opaque white.
        this.barPaint = new Paint(1);
        this.barPaint.setColor(-1);
    }

    static int containerWidthPx(float density) {
        IpChange ipChange = $ipChange;
        // The width is rounded up so the bars always fit; for example density 2.75 gives
        // ceil(543.125) = 544.
        return AndroidInstantRuntime.support(ipChange, "60715") ? ((Integer) ipChange.ipc$dispatch("60715", new Object[]{Float.valueOf(density)})).intValue() : (int) Math.ceil(density * 197.5f);
    }

    static int containerHeightPx(float density) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "60712") ? ((Integer) ipChange.ipc$dispatch("60712", new Object[]{Float.valueOf(density)})).intValue() : Math.round(30.0f * density);
    }

    static float barWidthPx(float density) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "60694") ? ((Float) ipChange.ipc$dispatch("60694", new Object[]{Float.valueOf(density)})).floatValue() : 2.5f * density;
    }

    static float barHeightPx(float amplitude, float density) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60664")) {
            return ((Float) ipChange.ipc$dispatch("60664", new Object[]{Float.valueOf(amplitude), Float.valueOf(density)})).floatValue();
        }
        float clamped = amplitude < 0.0f ? 0.0f : amplitude > 1.0f ? 1.0f : amplitude;
        // height ranges from MIN_BAR_HEIGHT_DP to MAX_BAR_HEIGHT_DP
        return (6.0f + (15.0f * clamped)) * density;
    }

    static float barLeftPx(int index, float viewWidth, float density) {
        IpChange ipChange = $ipChange;
        // Bars are centred horizontally: the left margin is half the spare width, floored, plus 5
        // dp per index. With a 600 px width at density 2, the margin is floor(0.5 × (600 − 395)) =
        // 102, so bar 1 starts at 112.
        return AndroidInstantRuntime.support(ipChange, "60678") ? ((Float) ipChange.ipc$dispatch("60678", new Object[]{Integer.valueOf(index), Float.valueOf(viewWidth), Float.valueOf(density)})).floatValue() : ((float) Math.floor(0.5f * (viewWidth - barsTotalWidthPx(density)))) + (index * 5.0f * density);
    }

    static float barTopPx(float amplitude, float viewHeight, float density) {
        IpChange ipChange = $ipChange;
        // Centres the bar vertically, and flooring keeps the top on a whole pixel; a 60 px view
        // with a 27 px bar gives floor(30 − 13.5) = 16.
        return AndroidInstantRuntime.support(ipChange, "60687") ? ((Float) ipChange.ipc$dispatch("60687", new Object[]{Float.valueOf(amplitude), Float.valueOf(viewHeight), Float.valueOf(density)})).floatValue() : (float) Math.floor((0.5f * viewHeight) - (0.5f * barHeightPx(amplitude, density)));
    }

    static float barsTotalWidthPx(float density) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "60703") ? ((Float) ipChange.ipc$dispatch("60703", new Object[]{Float.valueOf(density)})).floatValue() : 197.5f * density;
    }

    static float cornerRadiusPx(float density) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "60719") ? ((Float) ipChange.ipc$dispatch("60719", new Object[]{Float.valueOf(density)})).floatValue() : 1.0f * density;
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60729")) {
            ipChange.ipc$dispatch("60729", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        // Cleared at the start of every draw so that the scheduleNextFrameIfNeeded call at the end
        // can post the next frame.
        this.frameScheduled = false;
        // When animation cannot run, the model is not advanced and the previous drawnRatios are
        // painted unchanged.
        if (canAnimateNow()) {
            this.model.advance(SystemClock.elapsedRealtime());
            this.model.copyBarHeightsInto(this.drawnRatios);
        }
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float barWidth = barWidthPx(this.density);
        float radius = cornerRadiusPx(this.density);
        for (int i = 0; i < 40; i++) {
            float ratio = this.drawnRatios[i];
            float barHeight = barHeightPx(ratio, this.density);
            float left = barLeftPx(i, viewWidth, this.density);
            float top = barTopPx(ratio, viewHeight, this.density);
            canvas.drawRoundRect(left, top, left + barWidth, top + barHeight, radius, radius, this.barPaint);
        }
        scheduleNextFrameIfNeeded();
    }

    private boolean canAnimateNow() {
        IpChange ipChange = $ipChange;
        // A visibility of 0 is View.VISIBLE; isShown also returns false when an ancestor is
        // hidden.
        return AndroidInstantRuntime.support(ipChange, "60709") ? ((Boolean) ipChange.ipc$dispatch("60709", new Object[]{this})).booleanValue() : this.animationActive && isAttachedToWindow() && getVisibility() == 0 && getWindowVisibility() == 0 && isShown();
    }

    private void scheduleNextFrameIfNeeded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60744")) {
            ipChange.ipc$dispatch("60744", new Object[]{this});
        } else if (canAnimateNow() && !this.frameScheduled) {
            this.frameScheduled = true;
            postInvalidateOnAnimation();
        }
    }

    @Override // android.view.View
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60723")) {
            ipChange.ipc$dispatch("60723", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Reset so that a flag left set from before attachment cannot block scheduling.
        this.frameScheduled = false;
        scheduleNextFrameIfNeeded();
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60726")) {
            ipChange.ipc$dispatch("60726", new Object[]{this});
            return;
        }
        this.frameScheduled = false;
        super.onDetachedFromWindow();
    }

    @Override // android.view.View
    protected void onVisibilityChanged(View changedView, int visibility) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60731")) {
            ipChange.ipc$dispatch("60731", new Object[]{this, changedView, Integer.valueOf(visibility)});
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        this.frameScheduled = false;
        // Only a change to VISIBLE requests a frame; for other values no frame is posted, and a
        // frame already pending will not reschedule because canAnimateNow is false.
        if (visibility == 0) {
            scheduleNextFrameIfNeeded();
        }
    }

    @Override // android.view.View
    protected void onWindowVisibilityChanged(int visibility) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60736")) {
            ipChange.ipc$dispatch("60736", new Object[]{this, Integer.valueOf(visibility)});
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        this.frameScheduled = false;
        if (visibility == 0) {
            scheduleNextFrameIfNeeded();
        }
    }

    void resetSession() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60740")) {
            ipChange.ipc$dispatch("60740", new Object[]{this});
            return;
        }
        // Unlike stopAnimating, this also resets the model before copying its heights, then
        // invalidates once so the bars repaint in their reset state.
        this.animationActive = false;
        this.frameScheduled = false;
        this.model.reset();
        this.model.copyBarHeightsInto(this.drawnRatios);
        invalidate();
    }

    void startAnimating(long nowMs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60752")) {
            ipChange.ipc$dispatch("60752", new Object[]{this, Long.valueOf(nowMs)});
            return;
        }
        // Set before scheduling because canAnimateNow checks it; onDraw later advances the model
        // with SystemClock.elapsedRealtime.
        this.animationActive = true;
        this.model.start(nowMs);
        scheduleNextFrameIfNeeded();
    }

    void stopAnimating() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60757")) {
            ipChange.ipc$dispatch("60757", new Object[]{this});
            return;
        }
        this.animationActive = false;
        // Copying the stopped model's heights and invalidating gives one final still frame; that
        // draw skips the model because animationActive is false.
        this.frameScheduled = false;
        this.model.stop();
        this.model.copyBarHeightsInto(this.drawnRatios);
        invalidate();
    }

    void updateVoiceVolume(int level, long nowMs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60764")) {
            ipChange.ipc$dispatch("60764", new Object[]{this, Integer.valueOf(level), Long.valueOf(nowMs)});
            return;
        }
        // Each level update may request a frame, so the bars respond even when no frame is
        // pending.
        this.model.setLevel(level, nowMs);
        scheduleNextFrameIfNeeded();
    }

    void updateRecognitionText(String text, long nowMs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60760")) {
            ipChange.ipc$dispatch("60760", new Object[]{this, text, Long.valueOf(nowMs)});
        } else {
            // Text only updates the model and, unlike a volume update, requests no frame.
            this.model.setText(text, nowMs);
        }
    }

    public void setBarColor(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60748")) {
            ipChange.ipc$dispatch("60748", new Object[]{this, Integer.valueOf(color)});
            return;
        }
        // invalidate repaints with the new colour even when animation is stopped.
        this.barPaint.setColor(color);
        invalidate();
    }
}
