/*
 * Base for actions that need to see activities being created or destroyed while they run. onStart
 * registers one callback object with the application, and onFinish unregisters it; BaseAction2
 * calls onFinish after succeed or fail. In between, only created and destroyed events reach the
 * subclass hooks, and the other callbacks do nothing.
 */
package me.ele.lxaas.action;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import me.ele.base.BaseApplication;
import me.ele.lxaas.plugin.BaseAction2;

/**
 * 带生命周期的Action
 */
public abstract class LifecycleAction extends BaseAction2 {

	/**
	 * Held in a field so the same instance is passed to both register and unregister; the
	 * callbacks stay registered until succeed or fail runs.
	 */
	private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
			onActivityCreated2(activity, bundle);
		}

		@Override
		public void onActivityDestroyed(@NonNull Activity activity) {
			onActivityDestroyed2(activity);
		}

		@Override
		public void onActivityPaused(@NonNull Activity activity) {

		}

		@Override
		public void onActivityResumed(@NonNull Activity activity) {

		}

		@Override
		public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

		}

		@Override
		public void onActivityStarted(@NonNull Activity activity) {

		}

		@Override
		public void onActivityStopped(@NonNull Activity activity) {

		}
	};

	@Override
	public void onStart() {
		super.onStart();
		BaseApplication.get().registerActivityLifecycleCallbacks(lifecycleCallbacks);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		BaseApplication.get().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
	}

	/**
	 * Application callbacks fire for every activity in the app, not only the one that started this
	 * action.
	 */
	@CallSuper
	protected void onActivityCreated2(@NonNull Activity activity, Bundle bundle) {
	}

	@CallSuper
	protected void onActivityDestroyed2(@NonNull Activity activity) {
	}
}
