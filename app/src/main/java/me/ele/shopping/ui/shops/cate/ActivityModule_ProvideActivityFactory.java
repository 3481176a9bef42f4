/*
 * Supplies an Activity to Dagger by asking the held module for it, with the static create method
 * building the factory. Before doing its normal work, each method asks a runtime patch hook
 * whether it handles the method's key, and if so returns the hook's dispatch result instead.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ActivityModule_ProvideActivityFactory implements Factory<Activity> {
	private final ActivityModule module;

	static {
		ReportUtil.addClassCallTime(689567105);
		ReportUtil.addClassCallTime(-1220739);
	}

	public ActivityModule_ProvideActivityFactory(ActivityModule module) {
		assert module != null;
		this.module = module;
	}

	public Activity get() {
		IpChange ipChange = $ipChange;
		// When a patch claims this key, the module is never consulted.
		if (AndroidInstantRuntime.support(ipChange, "7630")) {
			return (Activity) ipChange.ipc$dispatch("7630", new Object[]{this});
		} else {
			return this.module.provideActivity();
		}
	}

	public static Factory<Activity> create(ActivityModule module) {
		IpChange ipChange = $ipChange;
		return !AndroidInstantRuntime.support(ipChange, "7620") ? new ActivityModule_ProvideActivityFactory(module) : (Factory) ipChange.ipc$dispatch("7620", new Object[]{module});
	}

	/**
	 * Shared by get and create.
	 */
	private static transient IpChange $ipChange;
}
