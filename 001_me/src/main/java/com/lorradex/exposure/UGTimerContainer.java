/*
 * A FrameLayout that passes window visibility and touch events on to collaborators. When the
 * window becomes VISIBLE it resumes the attached TimerHolder, and any other visibility pauses it.
 * Every touch event is dispatched normally first, then reported to the MotionTracker together with
 * the dispatch result. Each override checks the shared IpChange hook with its own key before doing
 * anything.
 */
package com.lorradex.exposure;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;
import com.lorradex.timer.TimerHolder;
import com.lorradex.sensor.MotionTracker;

@VersionInfo(value = {0, 1, 554, 1883})
public class UGTimerContainer extends FrameLayout {
	private static transient IpChange $ipChange;
	// May be null or replaced at any time with setTimerHolder; visibility changes are ignored
	// while it is null.
	public TimerHolder visibilityListener;
	// Fixed at construction; it may be null, and dispatchTouchEvent checks for that.
	public final MotionTracker touchListener;

	public UGTimerContainer(@NonNull Context context, MotionTracker touchListener) {
		super(context);
		this.touchListener = touchListener;
	}

	public void setTimerHolder(TimerHolder visibilityListener) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "192869")) {
			change.ipc$dispatch("192869", new Object[]{this, visibilityListener});
			return;
		}
		this.visibilityListener = visibilityListener;
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "192863")) {
			change.ipc$dispatch("192863", new Object[]{this, visibility});
			return;
		}
		super.onWindowVisibilityChanged(visibility);
		if (visibilityListener != null) {
			if (visibility == VISIBLE) {
				visibilityListener.resume();
			} else {
				// Both INVISIBLE and GONE pause the timer.
				visibilityListener.pause();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "192857")) {
			return (Boolean) change.ipc$dispatch("192857", new Object[]{this, ev});
		}
		// The tracker is told about the event only after the children have handled it, so it
		// receives the real consumed result, which is then returned unchanged.
		boolean intercept = super.dispatchTouchEvent(ev);
		if (touchListener != null) {
			touchListener.onTouchEvent(UGTimerContainer.this, ev, intercept);
		}
		return intercept;
	}
}
