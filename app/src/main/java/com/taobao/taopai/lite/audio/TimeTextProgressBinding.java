/*
 * Drives a time label, and optionally a ProgressBar, from one linear ObjectAnimator whose play
 * time stands for elapsed milliseconds. setDurationMillis sets the range, start and stop run or
 * cancel the clock, and setCurrentTimeMillis seeks it. Each animator update calls onUpdate, which
 * copies the play time into the bar's progress and formats it into the text.
 */
package com.taobao.taopai.lite.audio;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.util.DateUtil;

import java.util.concurrent.TimeUnit;

public class TimeTextProgressBinding {
	public static transient volatile IpChange $ipChange;
	private final ObjectAnimator animator;
	private final ProgressBar progressBar;
	private final TextView textView;
	private boolean showFractional;

	static {
		ReportUtil.addClassCallTime(-102356022);
	}

	/**
	 * A null progressBar leaves the animator without a target, so only the label is updated.
	 * setInterpolator(null) gives linear timing, so play time grows evenly with wall time.
	 */
	public TimeTextProgressBinding(@Nullable ProgressBar progressBar, TextView textView) {
		this.textView = textView;
		this.progressBar = progressBar;
		final ObjectAnimator animator = new ObjectAnimator();
		this.animator = animator;
		if (progressBar != null) {
			animator.setTarget(progressBar);
			animator.setPropertyName("progress");
		}
		animator.setInterpolator(null);
		animator.addUpdateListener(animation -> onUpdate(animation));
	}

	public void setShowFractional(boolean showFractional) {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("96246d21", new Object[]{this, showFractional});
			return;
		}
		this.showFractional = showFractional;
	}

	public boolean isStarted() {
		IpChange change = $ipChange;
		if (change != null) {
			return (Boolean) change.ipc$dispatch("5a6f3902", new Object[]{this});
		}
		return this.animator.isStarted();
	}

	public void start() {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("810347e9", new Object[]{this});
			return;
		}
		this.animator.start();
	}

	public void stop() {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("6623bb89", new Object[]{this});
			return;
		}
		this.animator.cancel();
	}

	public void setDurationMillis(int durationMillis) {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("202fd2e0", new Object[]{this, durationMillis});
			return;
		}
		// duration
		final ObjectAnimator animator = this.animator;
		// Range and duration change only while stopped and only when different, so a running clock
		// is never rescaled. With values 0..durationMillis over durationMillis ms, the animated
		// value equals play time. The bar's max is updated in every case.
		if (animator.getDuration() != durationMillis && !animator.isStarted()) {
			animator.setIntValues(0, durationMillis);
			animator.setDuration(durationMillis);
		}

		// progress bar
		final ProgressBar progressBar = this.progressBar;
		if (progressBar != null) {
			progressBar.setMax(durationMillis);
		}
	}

	public void setCurrentTimeMillis(int currentTimeMillis) {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("172b3012", new Object[]{this, currentTimeMillis});
			return;
		}
		// Seeking fires the update listener, so the bar and the text jump to the new time even
		// when the animator is not running.
		this.animator.setCurrentPlayTime(currentTimeMillis);
	}

	private void onUpdate(ValueAnimator animation) {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("c5bc6605", new Object[]{this, animation});
			return;
		}
		// Uses play time rather than the animated value, cast to int milliseconds.
		final int progress = (int)animation.getCurrentPlayTime();
		final ProgressBar progressBar = this.progressBar;
		if (progressBar != null) {
			progressBar.setProgress(progress);
		}
		final String text;
		// Example: without fractional display, 65,400 ms truncates to 65 seconds, which
		// formatElapsedTime shows as "01:05". The fractional form is left to
		// DateUtil.formatElapsedCentiseconds.
		if (showFractional) {
			text = DateUtil.formatElapsedCentiseconds(progress);
		} else {
			text = DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(progress));
		}
		textView.setText(text);
	}
}
