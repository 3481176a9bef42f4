/*
 * Builds property animations for one View from an AnimationSet2 config and plays them through a
 * single shared AnimatorSet, and also draws a translucent ripple circle. startAnimations turns
 * each PropertyAnimator entry into an ObjectAnimator that targets the view, then runs them all
 * together or one after another. Loop count and loop mode set on the whole config take precedence
 * over the values on each entry. startAnimations also records the colour of a "ripple" entry, and
 * drawRipple uses it with the centre stored by updateCenter, so updateCenter must be called before
 * drawing. cancelAnimations stops the shared set.
 */
package com.lorradex.template;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.animator.EffectView;
import com.lorradex.util.ColorParser;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(version = {0, 1, 906, 149})
public class RippleAnimator {
	public View view;
	public AnimationSet2 config;
	public AnimatorSet animatorSet;
	public Paint ripplePaint;
	public int centerX;
	public int centerY;
	public String rippleColor;

	// Static accessor that the posted Runnable in startAnimations uses to reach the view.
	public static View getView(RippleAnimator animator) {
		return animator.view;
	}

	/**
	 * 创建单个动画引擎
	 * @param view 实现动画的view
	 * @param info 动画的配置项
	 */
	public RippleAnimator(View view, AnimationSet2 info) {
		this.view = view;
		this.config = info;
		animatorSet = new AnimatorSet();
		// One Paint is created here and reused by every drawRipple call.
		ripplePaint = new Paint();
		ripplePaint.setAntiAlias(true);
	}

	public void startAnimations(){
		List<Animator> animators = new ArrayList<>();
		List<AnimationSet2.PropertyAnimator> animatorList = config.getAnimators();
		// With a null or empty list nothing is built and the set is never started, not even for
		// its delay.
		if (animatorList != null && animatorList.size() > 0){
			for(AnimationSet2.PropertyAnimator pa:animatorList){
				if (pa == null){
					continue;
				}
				ObjectAnimator animator = new ObjectAnimator();
				animator.setDuration(pa.getDuration());
				// The config names translateX and translateY map to View's translationX and
				// translationY properties; any other type is passed through as the property name,
				// so it must name a settable view property.
				if (TextUtils.equals(pa.getType(),"translateX")){
					animator.setPropertyName("translationX");
				}else if (TextUtils.equals(pa.getType(),"translateY")){
					animator.setPropertyName("translationY");
				}else {
					animator.setPropertyName(pa.getType());
				}
				animator.setStartDelay(pa.getStartDelay());
				animator.setTarget(view);

				//判断值
				if (TextUtils.equals(pa.getType(),"backgroundColor")){
					animator.setIntValues((int)pa.getLoop(),(int)pa.getValueTo());
				}else {
					animator.setFloatValues(pa.getLoop(), pa.getValueTo());
				}
				// A non-zero loop count on the config applies to every animator; zero falls back
				// to a value read from the entry.
				int loop = (int) config.getLoopCount();
				if (loop != 0){
					animator.setRepeatCount(loop);
				}else {
					animator.setRepeatCount((int)pa.getValueFrom());
				}
				//背景变化
				if (TextUtils.equals(pa.getType(),"backgroundColor")){
					// ArgbEvaluator interpolates each colour channel separately, not the packed
					// int as one number.
					animator.setEvaluator(new ArgbEvaluator());
				}

				//获取loopMode
				String loopMode = config.getLoopMode();
				if (TextUtils.isEmpty(loopMode)){
					loopMode = pa.getLoopMode();
				}

				if (TextUtils.equals(loopMode,"reverse")){
					animator.setRepeatMode(ValueAnimator.REVERSE);
				}else {
					animator.setRepeatMode(ValueAnimator.RESTART);
				}

				//多个渐变
				if (pa.getValues() != null && pa.getValues().length > 0) {
					animator.setFloatValues(pa.getValues());
				}
				if (TextUtils.equals(pa.getType(),"rotationX")){
					// The pivot is set on a posted Runnable so width and height are measured; a
					// 200x80 view pivots at (100, 80), its bottom centre.
					view.post(new Runnable() {
						@Override
						public void run() {
							getView(RippleAnimator.this).setPivotX(getView(RippleAnimator.this).getWidth() /2f);
							getView(RippleAnimator.this).setPivotY(getView(RippleAnimator.this).getHeight());
						}
					});
				}
				//设置ripple颜色
				if (TextUtils.equals(pa.getType(),"ripple")){
					// If several ripple entries exist, only the last one's colour is kept.
					rippleColor = pa.getRippleColor();
				}

				String interpolator = pa.getInterpolator();
				// Names not listed here leave the animator's default interpolator in place.
				switch (interpolator) {
					case "standard":
					case "linear":
						animator.setInterpolator(new LinearInterpolator());
						break;
					case "accelerate":
						animator.setInterpolator(new AccelerateInterpolator());
						break;
					case "decelerate":
						animator.setInterpolator(new DecelerateInterpolator());
						break;
					case "accelerateDecelerate":
						animator.setInterpolator(new AccelerateDecelerateInterpolator());
						break;
				}

				animators.add(animator);
			}
			// A non-zero set duration overrides every child's duration; zero keeps each entry's
			// own duration.
			if (config.getDuration() != 0){
				animatorSet.setDuration(config.getDuration());
			}

			animatorSet.setStartDelay(config.getStartDelay());
			//判断执行顺序
			if (TextUtils.equals(config.getOrdering(),"sequentially")){
				animatorSet.playSequentially(animators);
			}else {
				animatorSet.playTogether(animators);
			}

			animatorSet.start();
		}
	}
	public void cancelAnimations(){
		if (animatorSet != null){
			animatorSet.cancel();
		}
	}

	public void drawRipple(Canvas canvas, EffectView mode){
		try {
			// Nothing is drawn while ripple progress is zero or no ripple colour has been
			// recorded.
			if (mode.getRipple() == 0f || TextUtils.isEmpty(rippleColor)){
				return;
			}
			int color = ColorParser.parse(rippleColor);
			ripplePaint.setColor(color);
			// Alpha 90 of 255 replaces the parsed colour's alpha, so the circle is always
			// translucent.
			ripplePaint.setAlpha(90);
			((ViewGroup)view.getParent()).setClipChildren(true);
			// The radius is twice the smaller half-dimension times progress; centre (100, 40) at
			// progress 0.5 gives 40 * 2 * 0.5 = 40.
			int min = Math.min(centerX,centerY);
			float radius = min * 2 * mode.getRipple();
			canvas.drawCircle(centerX,centerY,radius,ripplePaint);
		}catch (Throwable error){
			error.getMessage();
		}
	}

	public void updateCenter(int width, int height) {
		// Integer division, so width 201 gives a centre of 100.
		centerX = width /2;
		centerY = height /2;
	}
}
