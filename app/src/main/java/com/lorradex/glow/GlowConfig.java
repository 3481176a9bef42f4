/*
 * Holds gradient border settings parsed from strings and turns them into a view background. Each
 * of the three parse methods fills one gradient field and its parameters. A parse that gets input
 * that is not JSON, or has no valid gradient, leaves earlier values untouched. applyTo is meant to
 * run after parsing: it uses the animated gradient, or else the static one, for the stroke, adds
 * the glow gradient if present, and installs a new GlowBorderDrawable, or just the content
 * drawable when neither applies. startGlow and stopGlow act on the drawable kept from the last
 * applyTo, so before that they do nothing.
 */
package com.lorradex.glow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lorradex.meta.VersionInfo;
import com.lorradex.util.ColorParser;
import com.lorradex.util.DimenUtils;

import org.json.JSONException;
import org.json.JSONObject;

//   ========== 流光边框 ==========

/**
 * GlowConfig
 */
@VersionInfo(value = {0, 1, 1447, 39})
public class GlowConfig {

	//   ========== 静态渐变 ==========
	public ColorParser.Gradient staticGradient;
	//   ========== 流光边框配置 ==========
	public ColorParser.Gradient animatedGradient;
	// Only parseAnimatedGradient sets duration and playCount; they stay 0 until then, yet applyTo
	// always passes them to the drawable.
	public int duration;
	public int playCount;
    //   ========== Gussian 填充配置 ==========
	public ColorParser.Gradient glowGradient;
	// Stored in pixels, converted from the JSON width at parse time with the Context given then.
	public float borderWidth;
	public float opacity;
	public int steps;
	
    // ========== Drawable 引用 ==========
	public GlowBorderDrawable glowDrawable;
	/**
     * 解析静态渐变字符串。
     */
    public void parseStaticGradient(String s) {
        // A string that is not a gradient keeps any earlier staticGradient instead of clearing it.
        if (ColorParser.isGradient(s)) {
            staticGradient = ColorParser.parseGradient(s);
        }
    }
    /**
     * 解析流光渐变（支持动画配置）。
     * 格式: { "gradient": "...", "duration": 2200, "playCount": -1 }
     *
     * playCount: -1=无限, N>0=共播放N次, 其他值播放一次
     */
    public void parseAnimatedGradient(String s) {
    	try {
            JSONObject json = new JSONObject(s);
            // A missing key gives null, so the early return below leaves animatedGradient,
            // duration and playCount from any earlier parse unchanged.
            String gradientStr = json.optString("gradient", null);
            if (gradientStr == null || !ColorParser.isGradient(gradientStr)) {
                return;
            }
            // 记录解析结果
            animatedGradient = ColorParser.parseGradient(gradientStr);
            duration = json.optInt("duration", 2200);
            // The default of -1 means endless play, as the format comment above describes.
            playCount = json.optInt("playCount", -1);
        } catch (JSONException ignored) {
        	// not JSON
        }
    }
    /**
     * 解析高斯边缘渐变配置。
     * 格式: { "gradient": "...", "width": 76, "opacity": 0.9, "steps": 24 }
     */
    public void parseGlowGradient(String s, Context context) {
    	try {
            JSONObject json = new JSONObject(s);
            String gradientStr = json.optString("gradient", null);
            if (gradientStr == null || !ColorParser.isGradient(gradientStr)) {
                return;
            }
            // 记录解析结果的字段信息
            glowGradient = ColorParser.parseGradient(gradientStr);
            // The width defaults to 76 and is passed through DimenUtils.dpToPx, so borderWidth
            // depends on the supplied context.
            borderWidth = DimenUtils.dpToPx(context, (float) json.optDouble("width", 76.0));
            // Opacity and steps are taken as given, with no range check here.
            opacity = (float) json.optDouble("opacity", 0.9);
            steps = json.optInt("steps", 24);
        } catch (JSONException ignored) {
        	// not JSON
        }
    }
    /**
     * 是否有填充渐变（动画流光 or 静态渐变）。
     */
    public boolean hasFillGradient() {
    	// The glow gradient is left out on purpose, because applyTo uses this to decide whether a
    	// stroke is drawn.
    	return staticGradient != null || animatedGradient != null;
    }
    /**
     * 是否有任何渐变。
     */
    public boolean hasAnyGradient() {
    	return staticGradient != null || animatedGradient != null || glowGradient != null;
    }
    public void applyTo(View view,Drawable content,float strokeWidth,float[] cornerRadii) {
    	// A strokeWidth of zero or less disables the stroke even when a gradient exists. For
    	// example, strokeWidth 0 with only staticGradient set and no glow takes the
    	// plain-background branch.
    	boolean hasFill = hasFillGradient() && strokeWidth > 0;
    	boolean hasGlow = glowGradient != null;
    	if (!hasFill && !hasGlow) {
            // 无渐变 - 普通 drawable（无边框）
            if (glowDrawable != null) {
                // Clearing the reference makes later startGlow and stopGlow calls do nothing.
                glowDrawable = null;
            }
            view.setBackground(content);
            return;
        }

    	// * 色值跟比例必须同时存在
    	int[] colors = null;
        float[] positions = null;
        // Without a fill, colors and positions stay null and reach the drawable as null, giving a
        // glow-only border.
        if (hasFill) {
            // When both are parsed, the animated gradient wins over the static one.
            if (animatedGradient != null) {
                colors = animatedGradient.colors;
                positions = animatedGradient.positions;
            } else {
                // 静态边框渐变也复用同一套 shader（不动画即可）
                colors = staticGradient.colors;
                positions = staticGradient.positions;
            }
        }
        
        // 创建 Gussian 边缘效果
        int[] glowColors = null;
        float[] glowPositions = null;
        
        if (hasGlow) {
            glowColors = glowGradient.colors;
            glowPositions = glowGradient.positions;
        }
        
        // 创建新的 GlowBorderDrawable
        glowDrawable = new GlowBorderDrawable(content, colors, positions,
                strokeWidth, cornerRadii,
                animatedGradient != null, duration, playCount,
                hasGlow, borderWidth, opacity, steps,
                glowColors, glowPositions);
        
        view.setBackground(glowDrawable);
    }
    /**
     * 启动流光动画。
     */
    public void startGlow() {
    	// Only a drawable built with an animated gradient is started; static borders stay still.
    	if (glowDrawable != null && glowDrawable.isAnimated()) {
            glowDrawable.startAnimation();
        }
    }
    /**
     * 停止流光动画。
     */
    public void stopGlow() {
    	// Stopping is requested whether or not the drawable is animated.
    	if (glowDrawable != null) {
            glowDrawable.stopAnimation();
        }
    }
}
