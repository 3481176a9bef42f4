/*
 * A content provider whose creation starts InstantPatcher with the provider's context, and whose
 * authority is the application id and this class name joined by a dot.
 */
package com.android.alibaba.ip.server;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.android.alibaba.tools.ir.server.AppInfo;

public final class InstantRunContentProvider extends PreferencesProvider {
   
	private static transient IpChange $ipChange;

	@Override
	public String getAuthorities() {
		IpChange ipChange = $ipChange;
		// When AndroidInstantRuntime.support accepts $ipChange with this method's key,
		// ipc$dispatch gets this and returns the result, and the body below is skipped.
		if (AndroidInstantRuntime.support(ipChange, "167532")) {
			return (String)ipChange.ipc$dispatch("167532", new Object[]{this});
		}
		return AppInfo.applicationId + "." + InstantRunContentProvider.class.getName();
	}

	@Override
	public boolean onCreate() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "167539")) {
			return (Boolean)ipChange.ipc$dispatch("167539", new Object[]{this});
		}
		// The parent provider is set up before InstantPatcher.create gets the context.
		super.onCreate();
		InstantPatcher.create(this.getContext());
		return true;
	}
}
