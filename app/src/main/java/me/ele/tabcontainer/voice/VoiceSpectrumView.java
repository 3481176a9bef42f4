/*
 * Draws BAR_COUNT rounded bars across the view's width, growing up from the bottom edge.
 * updateSpectrum stores clamped target energies. Each onDraw moves every displayed ratio 30% of
 * the way toward its target, draws the bars, and calls invalidate, so frames keep coming and the
 * bars glide rather than jump. Bar width, gap, corner radius and height limits are worked out in
 * onSizeChanged from the view's size and screen density. clear only zeroes the targets, so bars
 * ease back to their idle height.
 */
package me.ele.tabcontainer.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 频谱波形可视化视图
 *
 * 根据 40 个频带能量值（范围 0~1）渲染 40 根白色圆角条形频谱动画，
 * 条形在视图内水平居中，从底部向上生长。
 */
public class VoiceSpectrumView extends View {

    private static final String TAG = "VoiceSpectrumView";

    /** 频带数量 */
    static final int BAR_COUNT = 40;

    /** 条形间距（dp） */
    private static final float BAR_GAP_DP = 2f;

    /** 平滑插值系数（每帧向目标值移动的比例） */
    private static final float LERP_FACTOR = 0.3f;

    // ── 绘制资源 ──
    @NonNull
    private Paint barPaint;

    // ── 动画状态 ──
    /** 各频带当前显示能量（0~1），逐帧插值平滑 */
    @NonNull
    private float[] barRatios;

    /** 各频带目标能量（0~1），由 updateSpectrum 设置 */
    @NonNull
    private float[] targetRatios;

    // ── 缓存尺寸 ──
    private float barWidth;
    /**
     * These dimensions stay zero until the first onSizeChanged, so nothing visible is drawn before
     * layout.
     */
    private float barGap;
    private float minBarHeight;
    private float activeMinBarHeight;
    private float maxBarHeight;
    private float baseLineY;
    private float cornerRadius;

    public VoiceSpectrumView(Context context) {
        this(context, null);
    }

    public VoiceSpectrumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(0xFFFFFFFF); // 纯白

        barRatios = new float[BAR_COUNT];
        targetRatios = new float[BAR_COUNT];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 间距 2dp
        float density = getContext().getResources().getDisplayMetrics().density;
        barGap = BAR_GAP_DP * density;

        // 总间距 = (BAR_COUNT - 1) * barGap
        float totalGap = (BAR_COUNT - 1) * barGap;
        // 单根宽度 = (容器宽度 - totalGap) / BAR_COUNT
        barWidth = (w - totalGap) / BAR_COUNT;
        // Example: w = 400 px at density 2 gives a gap of 4, barWidth (400 − 156) / 40 = 6.1,
        // radius 3.05 (fully rounded ends) and idle height 15.86. With h = 100, the full height is
        // 85.
        cornerRadius = barWidth / 2f;

        // 无能量时的高度 = 条宽的 13/5
        minBarHeight = 13f * barWidth / 5f;
        // 有能量时的最小高度 = 条宽
        activeMinBarHeight = barWidth;
        // 满高 = 容器 85%
        maxBarHeight = h * 0.85f;
        // 底线 y = 容器底部，条形从底部向上生长
        baseLineY = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float totalBarWidth = BAR_COUNT * barWidth + (BAR_COUNT - 1) * barGap;
        // barWidth was sized so the row fills the width seen in onSizeChanged, which makes startX
        // 0 unless getWidth() differs from that width.
        float startX = (getWidth() - totalBarWidth) / 2f;

        // Easing is per frame, not per unit of time. Heading from 0 toward 1, a bar shows 0.3,
        // 0.51, 0.657…, so its speed follows the frame rate.
        for (int i = 0; i < BAR_COUNT; i++) {
            // 平滑插值：current += (target - current) * LERP_FACTOR
            barRatios[i] += (targetRatios[i] - barRatios[i]) * LERP_FACTOR;

            // 计算条形高度：无能量时用 minBarHeight，有能量时用 activeMinBarHeight 作为基线，叠加能量
            float barBasePx = (barRatios[i] > 0.01f) ? activeMinBarHeight : minBarHeight;
            // Ratios at or below 0.01 use the taller idle base. With the numbers above, a ratio of
            // 0 draws 15.86 px while 0.02 draws 6.1 + 0.02 × 78.9 ≈ 7.68 px.
            float heightPx = barBasePx + barRatios[i] * (maxBarHeight - barBasePx);

            float left = startX + i * (barWidth + barGap);
            float right = left + barWidth;
            float top = baseLineY - heightPx;
            float bottom = baseLineY;

            canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, barPaint);
        }

        // 持续重绘以驱动动画
        invalidate();
    }

    /**
     * 更新各频带的目标能量，数组长度不为 {@link #BAR_COUNT} 时忽略。
     *
     * @param spectrum 长度为 {@link #BAR_COUNT} 的频谱数组，元素值限制在 0~1（越大频带越高）
     */
    public void updateSpectrum(@Nullable float[] spectrum) {
        if (spectrum != null && spectrum.length == BAR_COUNT) {
            for (int i = 0; i < BAR_COUNT; i++) {
                // Each value is clamped to [0, 1], so out-of-range energy only saturates a bar.
                // Arrays of any other length are ignored entirely.
                targetRatios[i] = Math.max(0f, Math.min(1f, spectrum[i]));
            }
        }
    }

    /**
     * 兼容旧方法名，委托 {@link #updateSpectrum(float[])}。
     *
     * @deprecated 请使用 {@link #updateSpectrum(float[])}
     */
    @Deprecated
    public void updateAmplitudes(@Nullable float[] normalizedAmplitudes) {
        // These checks add nothing beyond updateSpectrum's own length test.
        if (normalizedAmplitudes == null || normalizedAmplitudes.length == 0
                || normalizedAmplitudes.length != BAR_COUNT) {
            return;
        }
        updateSpectrum(normalizedAmplitudes);
    }

    /**
     * 重置所有频带为静止状态（空闲状态）。
     */
    public void clear() {
        for (int i = 0; i < BAR_COUNT; i++) {
            // Because onDraw keeps redrawing, a bar at 1 drops below 0.01 after 13 frames (0.7^13
            // ≈ 0.0097) and then switches to the idle height.
            targetRatios[i] = 0f;
            // barRatios 不立即重置，让插值自然衰减为平滑过渡
        }
    }

    /**
     * 设置波形颜色
     */
    public void setBarColor(int color) {
        // The new color shows on the next frame, since onDraw keeps invalidating.
        barPaint.setColor(color);
    }
}
