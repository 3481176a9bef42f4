/*
 * Builds Android ObjectAnimators from the keyframe animations attached to drawings by walking a
 * Track tree or a single drawing. The startTime field accumulates track offsets through nesting
 * and is restored after each track. endTime is set from the enclosing offset plus the track's out
 * point. Both fields and the shared animators list are read or reset during one walk, so one
 * instance handles one walk at a time.
 */
package com.taobao.tixel.dom.impl.graphics;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.taobao.tixel.content.drawing.Animation;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.Reference;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.nle.Track;

import java.util.ArrayList;

public class AnimationInstantiator implements DrawingVisitor {

	private final ArrayList<ValueAnimator> animators = new ArrayList<>();

	private float startTime;

	private float endTime;

	public ValueAnimator[] instantiate(Node node) {
		animators.clear();
		startTime = 0;
		if (node instanceof Track) {
			visitTrack((Track)node);
		} else if (node instanceof AbstractDrawing2D) {
			visitDrawing2D((AbstractDrawing2D)node);
		}
		return animators.toArray(new ValueAnimator[0]);
	}

	/**
	 * With an enclosing offset of 0, a track with start 2 and out point 5 gives startTime 2 and
	 * endTime 5, so its drawings get a 2000 ms delay and a 3000 ms duration.
	 */
	private void visitTrack(Track track) {
		final float startTime = this.startTime;
		this.startTime += track.getStartTime();
		this.endTime = startTime + track.getOutPoint();
		for (Node childNode : track.getChildNodes()) {
			if (childNode instanceof AbstractDrawing2D) {
				visitDrawing2D((AbstractDrawing2D)childNode);
			} else if (childNode instanceof Track) {
				visitTrack((Track)childNode);
			}
		}
		this.startTime = startTime;
	}

	/**
	 * Each animation targets the drawing itself; the mask drawing is then visited with the same
	 * timing so that its own animations are collected too.
	 */
	@Override
	public void visitGenericDrawing2D(AbstractDrawing2D drawing) {
		Animation[] animationArray = drawing.getAnimation();
		if (null != animationArray) {
			for (Animation animation : animationArray)
			{
				final ValueAnimator animator = toAnimator(animation);
				animator.setTarget(drawing);
				animators.add(animator);
			}
		}
		Reference<? extends AbstractDrawing2D> mask = drawing.getMask();
		if (null != mask) {
			Drawing2D drawing2D = mask.get();
			if (null != drawing2D)
			{
				visitDrawing2D((AbstractDrawing2D)drawing2D);
			}
		}
	}

	/**
	 * Children are visited first, then the group's own animations and mask.
	 */
	@Override
	public void visitDrawingGroup2D(DefaultDrawingGroup2D g) {
		DrawingVisitor.super.visitDrawingGroup2D(g);
		this.visitGenericDrawing2D(g);
	}

	/**
	 * Times are in seconds and are truncated to whole milliseconds; ObjectAnimator resolves the
	 * property named by the animation's key through a matching setter on the target drawing.
	 */
	public ValueAnimator toAnimator(Animation animation) {
		PropertyValuesHolder propertyValuesHolder = createPropertyValuesHolder(animation);
		ObjectAnimator animator = new ObjectAnimator();
		final float startTime = this.startTime * 1000;
		final float endTime = this.endTime * 1000;
		animator.setStartDelay((long) startTime);
		animator.setDuration((long) (endTime - startTime));
		animator.setInterpolator(new LinearInterpolator());
		animator.setValues(propertyValuesHolder);
		return animator;
	}

	/**
	 * Times are fractions of the duration. If the last time is not 1, a closing keyframe repeats
	 * the last value: times {0, 0.5} with values {10, 20} give (0,10), (0.5,20), (1,20). Times
	 * must be non-empty, and values must be at least as long as times.
	 */
	private static PropertyValuesHolder createPropertyValuesHolder(Animation animation) {
		float[] times = animation.time;
		float[] values = animation.value;

		boolean hasEnd = times[times.length - 1] != 1.0f;
		Keyframe[] keyframes = new Keyframe[times.length + (hasEnd ? 1 : 0)];
		for (int i = 0; i < times.length; ++i) {
			keyframes[i] = Keyframe.ofFloat(times[i], values[i]);
		}
		if (hasEnd) {
			keyframes[times.length] = Keyframe.ofFloat(1.0f, values[times.length - 1]);
		}
		return PropertyValuesHolder.ofKeyframe(animation.key, keyframes);
	}

}
