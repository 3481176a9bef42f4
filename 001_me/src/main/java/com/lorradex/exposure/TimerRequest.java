/*
 * Loads an ad through an AdViewBase while a timeout runs against it on the scheduler from the
 * "thread_service" entry of ConfigHub. The constructor gives the loader its slot config and action
 * before load is called. load treats config.getPosition() as a delay in milliseconds, schedules a
 * TimeoutTask and installs a LoadListener. Every outcome sends an AnimationTarget to the
 * FetchConfig callback and then falls back or notifies the AdCallback. The timeout and
 * negative-delay paths go through notifyError, guarded by the finished flag and the callback's
 * handled flag. config must be a FetchConfig, or the casts throw ClassCastException.
 */
package com.lorradex.exposure;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.action.ActionHandler;
import com.lorradex.adconfig3.AdCallback;
import com.lorradex.adconfig3.AdConfig2;
import com.lorradex.adconfig3.AdData;
import com.lorradex.adconfig3.AdLoader;
import com.lorradex.adconfig3.LoadListener;
import com.lorradex.adconfig3.SlotConfig;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.meta.VersionInfo;
import com.lorradex.proxy.ThreadService;
import com.lorradex.template.AnimationTarget;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@VersionInfo(value = {0, 1, 554, 218})
public class TimerRequest implements AdLoader {
	private static transient IpChange $ipChange;

	public AdViewBase loader;
	public AdConfig2 config;
	// Set once notifyError completes, so later timeout or error calls return early.
	public AtomicBoolean finished;
	public Context context;
	// Null until load schedules the timeout, and null again after cancelTimeout.
	public ScheduledFuture<?> timeoutFuture;

	public TimerRequest(Context context, AdViewBase loader, SlotConfig slotConfig, AdConfig2 config, ActionHandler action) {
		this.context = context;
		this.loader = loader;
		this.config = config;
		this.finished = new AtomicBoolean(false);
		this.loader.setSlotConfig(slotConfig);
		this.loader.setAction(action);
	}

	@Override
	public boolean load(final AdLoader.LoadCallback callback) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "192820")) {
			return (Boolean) change.ipc$dispatch("192820", new Object[]{this, callback});
		}
		// Used as the timeout delay: a position of 3000 makes TimeoutTask fire 3000 ms after
		// scheduling.
		int position = this.config.getPosition();
		// A negative delay reports error 137 at once, with no timeout scheduled and no listener
		// set on the loader.
		if (position < 0) {
			this.notifyError(callback, 137);
		} else {
			//超时
			this.timeoutFuture = ((ThreadService) ConfigHub.get("thread_service")).getScheduler().schedule(new TimeoutTask(1, callback), position, TimeUnit.MILLISECONDS);
			this.loader.setLoadListener(new LoadListener() {
				private static transient IpChange $ipChange;

				@Override
				public void onSuccess(View content, AdData data) {
					IpChange change = $ipChange;
					if (AndroidInstantRuntime.support(change, "192939")) {
						change.ipc$dispatch("192939", new Object[]{this, content, data});
						return;
					}
					// A late success is dropped once the callback is handled, for example after
					// the timeout has already reported error 137.
					if (callback.isHandled()) {
						return;
					}
					AnimationTarget animationTarget = new AnimationTarget();
					// Order 0 marks success; the failure and error paths put the error code in
					// order instead.
					animationTarget.setOrder(0);
					((FetchConfig) config).getCallback().onResult(animationTarget);

					config.getStyle().notifyLoaded();
					AdCallback adCallback2 = callback.getAdCallback();
					// With no AdCallback the method returns before setHandled, so the callback
					// stays unhandled.
					if (adCallback2 == null) {
						return;
					}
					adCallback2.onLoaded(loader, data);

					// The timeout is not cancelled here; if it fires later, notifyError sees this
					// flag and returns.
					callback.setHandled(true);
				}

				@Override
				public void onFailure(int errorCode, String msg) {
					IpChange change = $ipChange;
					if (AndroidInstantRuntime.support(change, "192941")) {
						change.ipc$dispatch("192941", new Object[]{this, errorCode, msg});
						return;
					}
					AnimationTarget animationTarget = new AnimationTarget();
					animationTarget.setOrder(errorCode);
					animationTarget.setPropertyName(msg);
					((FetchConfig) config).getCallback().onResult(animationTarget);
					// Fallback takes priority over reporting the error, and this branch never
					// marks the callback handled.
					if (callback.canFallback(TimerRequest.this)) {
						callback.fallback(TimerRequest.this);
					} else {
						if (callback.isHandled()) {
							return;
						}
						AdCallback adCallback = callback.getAdCallback();
						if (adCallback == null) {
							return;
						}

						adCallback.onError(errorCode);
					}
				}
			});
		}
		// Returns true on every non-hooked path, including the negative-delay error.
		return true;
	}

	@Override
	public void setDestroyed(boolean destroyed) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "192815")) {
			change.ipc$dispatch("192815", new Object[]{this, destroyed});
			return;
		}
		AdViewBase loader = this.loader;
		if (loader != null) {
			loader.setDestroyed(destroyed);
		}
	}

	private void cancelTimeout() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "192827")) {
			change.ipc$dispatch("192827", new Object[]{this});
			return;
		}
		try {
			// cancel(false) does not interrupt a task that is already running, and any exception
			// from the future is swallowed.
			if (this.timeoutFuture != null && !this.timeoutFuture.isCancelled()) {
				this.timeoutFuture.cancel(false);
				this.timeoutFuture = null;
			}
		} catch (Throwable e) {
		}
	}

	private void notifyError(AdLoader.LoadCallback loadCallback, int code) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "192832")) {
			change.ipc$dispatch("192832", new Object[]{this, loadCallback, code});
			return;
		}
		// The handled check and the finished flag both stop repeated reports, such as a timeout
		// arriving after an earlier error.
		if (loadCallback.isHandled()) return;
		if (this.finished.get()) {
			return;
		}
		// Cancelled first so a pending timeout cannot report the same failure a second time.
		this.cancelTimeout();
		AnimationTarget animationTarget = new AnimationTarget();
		animationTarget.setOrder(code);
		((FetchConfig) this.config).getCallback().onResult(animationTarget);

		if (loadCallback.canFallback(this)) {
			loadCallback.fallback(this);
		} else {
			if (loadCallback.isHandled()) {
				return;
			}
			AdCallback adCallback = loadCallback.getAdCallback();
			if (adCallback == null) {
				return;
			}

			// Marked handled before onError, so a late onSuccess from the loader is then ignored.
			loadCallback.setHandled(true);
			adCallback.onError(code);
		}

		this.finished.getAndSet(true);
	}

	@VersionInfo(value = {0, 1, 554, 242})
	public class TimeoutTask implements Runnable {
		private static transient IpChange $ipChange;

		// Only mode 1 does anything; load always passes 1.
		public int mode;
		public AdLoader.LoadCallback callback;

		public TimeoutTask(int mode, AdLoader.LoadCallback callback) {
			this.mode = mode;
			this.callback = callback;
		}

		@Override
		public void run() {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "192893")) {
				change.ipc$dispatch("192893", new Object[]{this});
				return;
			}
			if (mode == 1) {
				// The loader is flagged as timed out before the error is sent, and it uses the
				// same code, 137, as the negative-delay case.
				loader.setTimedOut(true);
				notifyError(this.callback, 137);
			}
		}
	}
}
