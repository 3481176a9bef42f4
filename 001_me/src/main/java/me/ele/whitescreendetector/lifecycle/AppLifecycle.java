package me.ele.whitescreendetector.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.whitescreendetector.core.DetectorContext;
import me.ele.whitescreendetector.config.FeatureSwitch;

/**
 * Forwards activity creation, resume and pause to a PageMonitor; the started, stopped, destroyed
 * and save-state callbacks run only their dispatch check and otherwise do nothing.
 */
public class AppLifecycle implements Application.ActivityLifecycleCallbacks {

	// Hot-patch hook; when set, calls are dispatched to the patch instead.
	private static transient IpChange $ipChange;

	static {
		ReportUtil.addClassCallTime(1887424586);
		ReportUtil.addClassCallTime(-1894394539);
	}

	/**
	 * Set in register and read by every forwarding callback without a null check, so register must
	 * run before the first activity event reaches this object.
	 */
	private PageMonitor pageMonitor;

	public void register(PageMonitor pageMonitor) {
		IpChange change = $ipChange;
		// When the patch takes the call, the return skips both the platform registration and the
		// field assignment, so this instance receives no lifecycle events.
		if (AndroidInstantRuntime.support(change, "62730")) {
			change.ipc$dispatch("62730", new Object[]{this, pageMonitor});
			return;
		}
		DetectorContext.getInstance().getApplication().registerActivityLifecycleCallbacks(this);
		this.pageMonitor = pageMonitor;
	}

	@Override
	public void onActivityCreated(
		Activity activity, Bundle savedInstanceState) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "62662")) {
			change.ipc$dispatch("62662", new Object[]{this, activity, savedInstanceState});
			return;
		}
		pageMonitor.onCreated(activity);

		// Fragment callbacks are attached once, at activity creation, so turning the switch on
		// later only affects activities created afterwards. Passing true also reports fragments
		// held by child fragment managers, and a fresh FragmentLifecycle per activity lets each
		// fragment event carry its owning activity.
		if (FeatureSwitch.isFragmentMonitorEnabled() && activity instanceof FragmentActivity) {
			((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentLifecycle(activity), true);
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "62703")) {
			// With no return after the dispatch, control falls to the end of the method, which has
			// nothing else to run, so the result is the same.
			change.ipc$dispatch("62703", new Object[]{this, activity});
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "62697")) {
			change.ipc$dispatch("62697", new Object[]{this, activity});
			return;
		}
		pageMonitor.onResumed(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "62692")) {
			change.ipc$dispatch("62692", new Object[]{this, activity});
			return;
		}
		pageMonitor.onPaused(activity);
	}



	@Override
	public void onActivityDestroyed(Activity activity) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "62678")) {
			change.ipc$dispatch("62678", new Object[]{this, activity});
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "62725")) {
			change.ipc$dispatch("62725", new Object[]{this, activity});
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "62699")) {
			change.ipc$dispatch("62699", new Object[]{this, activity, outState});
		}
	}

	/**
	 * Declared as an inner, non-static class so its callbacks can reach the enclosing pageMonitor
	 * field.
	 */
	public class FragmentLifecycle extends FragmentManager.FragmentLifecycleCallbacks{
		private static transient IpChange $ipChange;

		static {
			ReportUtil.addClassCallTime(-1953506048);
		}
		public static final String TAG = "FragmentLifecycle";

		/**
		 * The activity whose fragment manager this instance was registered on; it is passed along
		 * with every forwarded fragment event.
		 */
		private Activity activity;

		/**
		 * Private, so instances come only from onActivityCreated, each bound to a single activity.
		 */
		private FragmentLifecycle(Activity activity){
			this.activity = activity;
		}

		@Override
		public void onFragmentStarted(FragmentManager fm, Fragment f) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "62646")) {
				change.ipc$dispatch("62646", new Object[]{this, fm, f});
				return ;
			}
			// Only the started, resumed and paused fragment events are forwarded; every other
			// fragment callback keeps the framework's empty default.
			super.onFragmentStarted(fm, f);
			pageMonitor.onFragmentStarted(activity, fm, f);
		}

		@Override
		public void onFragmentResumed(FragmentManager fm, Fragment f) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "62642")) {
				change.ipc$dispatch("62642", new Object[]{this, fm, f});
				return ;
			}
			super.onFragmentResumed(fm, f);
			pageMonitor.onFragmentResumed(activity, fm, f);
		}

		@Override
		public void onFragmentPaused(FragmentManager fm, Fragment f) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "62635")) {
				change.ipc$dispatch("62635", new Object[]{this, fm, f});
				return ;
			}
			super.onFragmentPaused(fm, f);
			pageMonitor.onFragmentPaused(activity, fm, f);
		}
	}

}
