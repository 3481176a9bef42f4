/*
 * Handles a broadcast by asking the JarvisEngine singleton to launch, passing the application
 * context and this package's version name.
 */
package com.taobao.android.jarviswe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.PackageUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DAILaunchedReceiver extends BroadcastReceiver {

	static {
		ReportUtil.addClassCallTime(1896951542);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any Throwable, including one from the version lookup, is caught and logged, so onReceive
		// never throws.
		try {
			JarvisLog.inf("DAILaunchedReceiver", "receive walle broadcast");
			JarvisEngine.getInstance().launchByBroadCast(context.getApplicationContext(), PackageUtil.getVersionName(context));
		} catch (Throwable t) {
			Log.e("DAILaunchedReceiver", "launchByBroadCast jarvis error", t);
		}
	}
}
