/*
 * Draws two blurred, gradient-filled wave layers and animates them with a frame loop that re-posts
 * itself from onDraw while isRunning is set. start() raises the flag and schedules the first
 * frame. Each onDraw measures elapsed time and, in voice mode, eases the wave height. It then
 * hue-rotates the palette, shifts the gradient stops, draws the bottom layer and then the top
 * layer through drawWaveLayer, and finally advances the phases. setVolume and the palette setters
 * only change shared fields, which the next frame reads. stop() just clears the flag, so the next
 * onDraw draws nothing and schedules no further frame.
 */
package me.ele.tabcontainer.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 波浪渐变动画 —— 双层多频叠加波 + 毛玻璃氛围
 * <p>
 * 动画特性：
 * <ul>
 *   <li>多频叠加：基础正弦波 + 二次谐波(x2.2频率) + 三次谐波(x8频率)，波峰不规则</li>
 *   <li>高斯模糊（BlurMaskFilter）：营造毛玻璃氛围</li>
 *   <li>色彩流动 + 色相偏移：渐变位置左右摆动，颜色同时缓慢漂移</li>
 *   <li>呼吸感：缓慢的整体缩放摆动</li>
 * </ul>
 * <p>
 * 语音驱动：{@link #setVolume(float)} — 先调用 {@link #setVoiceDrivenMode(boolean)} 开启。
 * 音量控制波峰高度、缩放与色相摆动，平滑插值驱动。
 * <p>
 * 色板方法（可随时切换）：{@link #setWarmPalette()}、{@link #setColdPalette()}、{@link #setPalette(int[])}。
 */
public class WaveGradientView extends View {

    // ─── 渐变位置（固定） ─────────────────────────────────────────────
    private static final float[] GRAD_POSITIONS = {0f, 0.15f, 0.5f, 1f};

    // ─── 色板（与渐变位置一一对应） ───────────────────────────────────
    public static final int[] PALETTE_WARM = {
            0xFFFB1BFF,  // 0.0
            0xFFFF3B96,  // 0.15
            0xFFFF6200,  // 0.50
            0xFFFF6200   // 1.0
    };

    /**
     * The palette setters clone these arrays when called, so later edits to them do not reach
     * colors already in use.
     */
    public static final int[] PALETTE_COLD = {
            0xFFC1D7EE,  // 0.0
            0xFFC1D7EE,  // 0.15（同 0.0）
            0xFFD1E2F4,  // 0.50
            0xFFD1E2F4   // 1.0（同 0.50）
    };

    // ─── 呼吸缩放：±0.06  呼吸步进：60fps 下每帧 0.008，全周期约 13s ──────
    private static final float BREATH_AMPLITUDE     = 0.06f;
    /**
     * breathPhase advances by 0.008 × 60 = 0.48 rad per second, so one 2π cycle takes about 6.283
     * / 0.48 ≈ 13.1 s.
     */
    private static final float BREATH_STEP_60FPS    = 0.008f;

    // ─── 音量驱动的额外缩放 ────────────────────────────────────
    // 缩放 = 呼吸缩放 + micVolume × VOL_SCALE_AMPLITUDE × ampScale
    private static final float VOL_SCALE_AMPLITUDE  = 0.6f;

    // ─── 色相偏移随声音饱满度变化 ────────────────────────────────────────
    // 公式：shiftDeg = sin(phase×0.5)×6 + micVolume×sin(phase×1.2)×VOL_HUE_SCALE
    private static final float VOL_HUE_SCALE        = 12f;

    // ─── 图层参数 ─────────────────────────────────────────────────────
    // LAYER_TOP_OFFSET_RATIO    0.125 : 顶层波基准位置偏移 = 12.5% 高度
    // LAYER_BOTTOM_OFFSET_RATIO -0.0375 : 底层波基准位置偏移 = -3.75% 高度
    // LAYER_TOP_AMP_SCALE        1.0  : 顶层振幅系数（不缩放）
    // LAYER_BOTTOM_AMP_SCALE    0.75  : 底层振幅为顶层的 75%
    // LAYER_TOP_ALPHA            0.90 : 顶层 alpha 0.9（鲜艳）
    // LAYER_BOTTOM_ALPHA         0.40 : 底层 alpha 0.4（淡）
    private static final float LAYER_TOP_OFFSET_RATIO    = 0.125f;
    /**
     * With h = 400, the bottom layer's base is 200 − 15 = 185 and the top layer's is 200 + 50 =
     * 250, so the bottom layer's crest sits higher on screen than the top layer's.
     */
    private static final float LAYER_BOTTOM_OFFSET_RATIO = -0.0375f;
    private static final float LAYER_TOP_AMP_SCALE        = 1.0f;
    private static final float LAYER_BOTTOM_AMP_SCALE     = 0.75f;
    private static final float LAYER_TOP_ALPHA             = 0.90f;
    private static final float LAYER_BOTTOM_ALPHA          = 0.40f;
    /**
     * phase2 advances at 75% of phase's rate, so the two layers steadily drift out of step.
     */
    private float layerSpeedRatio = 0.75f;

    // ─── 渐变位置摆动参数 ────────────────────────────────────────────────
    // hueShiftAmount : 渐变位置摆动幅度
    // colorFlowSpeed : 渐变位置摆动频率（相对 phase 的倍率）
    private float hueShiftAmount        = 0.2f;
    /**
     * posShift = sin(phase × 0.5) × 0.2, so every gradient stop slides by at most ±0.2 before
     * clamping.
     */
    private float colorFlowSpeed       = 0.5f;

    // ─── 毛玻璃倍率：冷 0.4 / 暖 1.0 ────────────────────────
    private static final float BLUR_SCALE_COLD = 0.4f;
    private static final float BLUR_SCALE_WARM = 1.0f;
    /**
     * Scales only the BlurMaskFilter radius; the path margin in drawWaveLayer still uses the
     * unscaled blurRadiusPx.
     */
    private float blurScale = BLUR_SCALE_WARM;

    // ─── 语音驱动开关（默认关闭） ─────────────────────────
    private boolean voiceDrivenMode = false;

    /**
     * Must hold exactly GRAD_POSITIONS.length colors, because LinearGradient pairs each color with
     * one position; setPalette enforces this.
     */
    private int[] gradColors = PALETTE_WARM.clone();

    private final Paint wavePaint;
    private final Path wavePath = new Path();

    // ─── 动画状态 ─────────────────────────────────────────────────────
    private float phase  = 0f;
    private float phase2 = 0f;
    private float breathPhase = 0f;

    // ─── 声波响应状态（平滑插值） ────────────────────────────────────────
    private float currentWaveHeightPx = 0f;
    /**
     * setVolume sets the target, and onDraw moves currentWaveHeightPx 15% of the remaining gap
     * toward it on each frame.
     */
    private float targetWaveHeightPx  = 0f;
    private float micVolume = 0f;

    private boolean isRunning = false;
    /**
     * Zero means there is no previous frame, and onDraw then assumes a 1/60 s step.
     */
    private long lastFrameTimeNanos = 0;

    // ─── dp 参数，由 recalcPx() 按屏幕密度转为 px ─────────────
    //
    // waveHeightDp  : 波峰基本高度（非语音模式）
    // waveWidthDp   : 波浪宽度（一个完整周期），直接影响波峰密度
    // blurRadiusDp  : 毛玻璃模糊半径，值越大越朦胧
    // waveSpeed     : 主层流动速度（Hz）
    // baseRatio     : 波峰基准高度位置（0=视图顶, 1=底）
    //                 例：0.5 = 波峰停靠在视图中心
    private float waveHeightDp = 25f;
    private float waveWidthDp  = 400f;
    private float waveSpeed   = 0.3f;
    private float baseRatio   = 0.5f;
    private float blurRadiusDp = 60f;

    // ─── 二次谐波（造波峰凹凸）────────────────────────────────────
    // amp2Dp        : 第二谐波振幅（波峰凹凸深度）
    // freq2Ratio    : 频率倍率
    private float amp2Dp      = 12f;
    private float freq2Ratio  = 2.2f;

    // ─── 三次谐波（高频纹理，微小颤动）────────────────────────────
    // amp3Dp        : 第三谐波振幅（微颤幅度）
    // freq3Ratio    : 频率倍率
    private float amp3Dp      = 3f;
    private float freq3Ratio  = 8f;

    // ─── 像素单位参数（由 dp 值 × density 自动计算，不需手动改） ───────
    private float blurRadiusPx;
    private float waveHeightPx;
    private float waveWidthPx;
    private float amp2Px;
    private float amp3Px;

    // ─── 构造函数 ─────────────────────────────────────────────────────

    public WaveGradientView(Context context) {
        this(context, null);
    }

    public WaveGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveGradientView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Mask filters such as BlurMaskFilter are not rendered on hardware-accelerated canvases on
        // many Android versions, so this view draws in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setStyle(Paint.Style.FILL);

        // Converts every dp value to px and, since voice mode starts off, sets both the current
        // and the target height to the base 25 dp.
        recalcPx();
    }

    // ─── dp → px 自动转换（尊重系统屏幕密度） ──────────────────────────
    private float dp2px(float dp) {
        // At density 2.0, 25 dp becomes 50 px.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    private void recalcPx() {
        blurRadiusPx = dp2px(blurRadiusDp);
        waveHeightPx = dp2px(waveHeightDp);
        waveWidthPx  = dp2px(waveWidthDp);
        amp2Px       = dp2px(amp2Dp);
        amp3Px       = dp2px(amp3Dp);

        // In voice mode the live target height from setVolume is kept instead of being reset to
        // the base height.
        if (!voiceDrivenMode) {
            currentWaveHeightPx = waveHeightPx;
            targetWaveHeightPx  = waveHeightPx;
        }
    }

    // ─── 公开 API ─────────────────────────────────────────────────────

    public void start() {
        // Prevents a second chain of self-posting frames.
        if (isRunning) return;
        isRunning = true;
        // Clears the old timestamp so the first frame after a restart uses 1/60 s instead of the
        // pause length.
        lastFrameTimeNanos = 0;
        postInvalidateOnAnimation();
    }

    public void stop() {
        isRunning = false;
    }

    public void setVolume(float normalizedVolume) {
        if (!voiceDrivenMode) return;
        // micVolume is clamped to 0..1, but the height uses the raw value: 0 gives 5 dp, 0.5 gives
        // 45 dp and 1 gives 85 dp.
        this.micVolume = Math.max(0f, Math.min(1f, normalizedVolume));
        targetWaveHeightPx = dp2px(normalizedVolume * 80f + 5f);
    }

    public void setVoiceDrivenMode(boolean enabled) {
        this.voiceDrivenMode = enabled;
        // Turning voice mode off zeroes micVolume, which removes the volume terms from the hue
        // shift and the scale, and snaps the height back to the base.
        if (!enabled) {
            micVolume = 0f;
            currentWaveHeightPx = waveHeightPx;
            targetWaveHeightPx  = waveHeightPx;
        }
    }

    /** 暖色板 — 毛玻璃倍率 1.0（默认） */
    public void setWarmPalette() {
        gradColors = PALETTE_WARM.clone();
        blurScale  = BLUR_SCALE_WARM;
        // When stopped, nothing needs redrawing, because onDraw returns before drawing.
        if (isRunning) invalidate();
    }

    /** 冷色板 — 毛玻璃倍率 0.4 */
    public void setColdPalette() {
        gradColors = PALETTE_COLD.clone();
        blurScale  = BLUR_SCALE_COLD;
        if (isRunning) invalidate();
    }

    public void setPalette(int[] colors) {
        // A null array or a wrong-length array is ignored. blurScale is left unchanged, so it
        // keeps the last warm or cold setting.
        if (colors == null || colors.length != GRAD_POSITIONS.length) return;
        gradColors = colors.clone();
        if (isRunning) invalidate();
    }

    // ─── 绘制 ─────────────────────────────────────────────────────────

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isRunning) return;

        int w = getWidth();
        int h = getHeight();
        // Returns before postInvalidateOnAnimation, so a zero-size frame ends the loop until
        // something else invalidates the view.
        if (w == 0 || h == 0) { return; }

        long now = System.nanoTime();
        float deltaSec;
        // A frame gap over 100 ms, for example after a stall, is treated as 1/60 s so the phases
        // do not jump.
        if (lastFrameTimeNanos == 0) {
            deltaSec = 1f / 60f;
        } else {
            deltaSec = (now - lastFrameTimeNanos) / 1_000_000_000f;
            if (deltaSec > 0.1f) deltaSec = 1f / 60f;
        }
        lastFrameTimeNanos = now;

        // ── 平滑插值 | 非语音模式时波峰高度固定 ───────────────
        if (voiceDrivenMode) {
            final float SMOOTH_FACTOR = 0.15f;  // 平滑只在语音模式生效
            // Exponential easing per frame: from 10 px toward 50 px it gives 16, then 21.1, then
            // 25.4, and so on; the speed therefore depends on the frame rate.
            currentWaveHeightPx += (targetWaveHeightPx - currentWaveHeightPx) * SMOOTH_FACTOR;
        } else {
            currentWaveHeightPx = waveHeightPx;
        }

        // 色相偏移：基础摇摆 | 音量饱满时大幅滚动（无声音=稳定，言说时=生动）
        float hueShift = (float) (
                Math.sin(phase * 0.5) * 6f +   // 基础摇摆 ±6°
                micVolume * Math.sin(phase * 1.2) * VOL_HUE_SCALE  // 音量饱满 ±0~12°（micVolume=1时）
        );
        // Recomputed from the unshifted gradColors each frame, so shifts never build up. The shift
        // swings ±6° in silence and up to ±18° at full volume.
        int[] freshColors = new int[gradColors.length];
        for (int i = 0; i < gradColors.length; i++) {
            freshColors[i] = shiftHue(gradColors[i], hueShift);
        }
        float posShift = (float) (Math.sin(phase * colorFlowSpeed) * hueShiftAmount);
        float[] shiftedPos = new float[GRAD_POSITIONS.length];
        for (int i = 0; i < GRAD_POSITIONS.length; i++) {
            // With posShift = 0.2 the stops become 0.2, 0.35, 0.7, 1.0 (1.2 is clamped). With −0.2
            // they become 0, 0, 0.3, 0.8, and the first two collapse onto 0.
            shiftedPos[i] = clamp(GRAD_POSITIONS[i] + posShift, 0f, 1f);
        }

        // The bottom layer is drawn first, so the brighter top layer paints over it.
        drawWaveLayer(canvas, w, h,
                h * LAYER_BOTTOM_OFFSET_RATIO,
                LAYER_BOTTOM_ALPHA, LAYER_BOTTOM_AMP_SCALE, phase2,
                freshColors, shiftedPos);

        drawWaveLayer(canvas, w, h,
                h * LAYER_TOP_OFFSET_RATIO,
                LAYER_TOP_ALPHA, LAYER_TOP_AMP_SCALE, phase,
                freshColors, shiftedPos);

        // ── 更新相位 ─────────────────────────────────────────────
        float waveSpeedRad = (float) (waveSpeed * 2.0 * Math.PI);
        // At waveSpeed 0.3 the phase moves about 1.885 rad per second, or roughly 0.031 rad per
        // frame at 60 fps.
        float phaseStep = waveSpeedRad * deltaSec;
        phase  += phaseStep;
        phase2 += phaseStep * layerSpeedRatio;

        // 呼吸相位 — 约 13s 一圈（低频）
        breathPhase += deltaSec * (BREATH_STEP_60FPS * 60f);

        // Schedules the next frame; the loop continues only while onDraw gets this far.
        postInvalidateOnAnimation();
    }

    // ─── 单层绘制 ─────────────────────────────────────────────────────

    /**
     * 绘制一层三频叠加波浪。
     * <p>
     * 公式：y = baseY + A1·sin(x·k - t)  [一次谐波]
      *       + A2·sin(x·k·freq2 - 0.7t)    [二次谐波，造波峰凹凸]
      *       + A3·sin(x·k·freq3 - 1.5t)    [三次谐波，微颤]
     */
    private void drawWaveLayer(Canvas canvas, int w, int h,
                               float yOffset, float alpha, float ampScale, float t,
                               int[] freshColors, float[] freshPositions) {

        // Each layer's baseline is the shared baseRatio position plus that layer's own offset.
        float yBase  = h * baseRatio + yOffset;
        float amp1   = currentWaveHeightPx * ampScale;
        float amp2   = amp2Px * ampScale;
        float amp3   = amp3Px * ampScale;
        // At density 2, waveWidthPx is 800, so k ≈ 0.00785 rad/px and the main wave repeats every
        // 800 px.
        float k      = (float) (2 * Math.PI / waveWidthPx);

        // ── 呼吸感：整体缩放摆动 ───────────────────────────
        float breathe = 1f + (float) (BREATH_AMPLITUDE * Math.sin(breathPhase) * ampScale);
        // ── 语音驱动缩放：说话时进一步增强饱满度 ─────────────────
        //   micVolume(0~1) × ampScale × 0.6 → 上层最多额外 +60%，底层 +45%
        float voiceScale = breathe + micVolume * VOL_SCALE_AMPLITUDE * ampScale;

        // ── 缩放变换：以底边中点为中心 ──────────
        int sc = canvas.save();
        // Scaling about the bottom-centre keeps the bottom edge fixed and pushes the crest upward.
        // At full volume the top layer reaches up to 1.06 + 0.6 = 1.66 and the bottom layer up to
        // 1.045 + 0.45 = 1.495.
        canvas.scale(voiceScale, voiceScale, w * 0.5f, h);

        // 预留模糊半径的 3 倍边距，确保 BlurMaskFilter 软边正常衰减
        float extend = blurRadiusPx * 3f;

        // ── 构建波浪路径（步长 2px，流畅不锯齿） ────────────────
        wavePath.reset();
        // At density 2 the blur is 120 px and extend is 360, so points run from −360 to w + 360
        // every 2 px, keeping the blurred edge off-screen at the sides.
        float startX = -extend;
        boolean first = true;
        for (float x = startX; x <= w + extend; x += 2f) {
            // 主谐波
            float wave1 = amp1 * (float) Math.sin(x * k - t);
            // 二次谐波：频率为主层的 freq2Ratio 倍，造波峰侧面凹凸
            float wave2 = amp2 * (float) Math.sin(x * k * freq2Ratio - t * 0.7f);
            // 三次谐波：高频微颤，增加边缘纹理
            float wave3 = amp3 * (float) Math.sin(x * k * freq3Ratio - t * 1.5f);

            float y = yBase + wave1 + wave2 + wave3;
            // The path's first point needs moveTo; every later point joins it with lineTo.
            if (first) {
                wavePath.moveTo(x, y);
                first = false;
            } else {
                wavePath.lineTo(x, y);
            }
        }
        // 闭合到底边下方 2 倍边距处
        float bottomY = h + extend * 2f;
        // Closing well below the view keeps the blurred lower edge of the fill out of sight.
        wavePath.lineTo(w + extend, bottomY);
        wavePath.lineTo(startX, bottomY);
        wavePath.close();

        // ── 水平渐变：从右到左 ──────────────────────────────
        float gradY = h * 0.68f;
        // Both endpoints share one y, so the gradient is purely horizontal: stop 0 sits at the
        // right edge and stop 1 at the left.
        LinearGradient lg = new LinearGradient(
                w, gradY, 0, gradY,
                freshColors, freshPositions, Shader.TileMode.CLAMP);
        wavePaint.setShader(lg);
        // An alpha of 0.9 becomes 229 and 0.4 becomes 102; the paint alpha dims the shader's
        // colors.
        wavePaint.setAlpha((int) (255 * alpha));
        wavePaint.setMaskFilter(
                new BlurMaskFilter(blurRadiusPx * blurScale, BlurMaskFilter.Blur.NORMAL));

        canvas.drawPath(wavePath, wavePaint);
        // Undoes this layer's scale so the next layer starts from the unscaled canvas.
        canvas.restoreToCount(sc);

        // Clears this frame's shader and blur so the shared paint holds nothing over into the next
        // layer.
        wavePaint.setShader(null);
        wavePaint.setMaskFilter(null);
    }

    /** 将颜色色相旋转 deltaHue 度（HSV 模型） */
    private static int shiftHue(int color, float deltaHue) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // The double modulo wraps negative results: 5 − 10 = −5, then −5 + 360 = 355, and 355 %
        // 360 = 355.
        hsv[0] = ((hsv[0] + deltaHue) % 360f + 360f) % 360f;
        return Color.HSVToColor(hsv);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
