/*
 * Builds string property maps for page views, RPC exceptions and package-core exceptions, then
 * sends each as a named tracking event through one shared reporting method. Each method first asks
 * AndroidInstantRuntime whether the static change handler supports its key, and if so forwards the
 * arguments there instead of running its own body.
 */
package com.alibaba.lriver.utils;

import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class Monitor {
	/**
	 * Shared by all four methods, each of which checks it under its own distinct key.
	 */
	private static transient IpChange $ipChange;
	
    public static void monitorPV(String appId,String appVersion){
    	IpChange $ipChange = Monitor.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "58878")) {
			$ipChange.ipc$dispatch("58878", new Object[]{appId, appVersion});
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("appId", appId);
			map.put("version", appVersion);
			reportEventWarp("lRiverPV", map);
		}
	}

	public static void monitorRpcException(String appId, String e){
		IpChange $ipChange = Monitor.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "58907")) {
			$ipChange.ipc$dispatch("58907", new Object[]{appId, e});
		} else {
			Map<String, String> pars = new HashMap(3);
			pars.put("appId", appId);
			pars.put("rpcException", e);
			pars.put("type", "kbminiapp");
			reportEventWarp("lRiverRpcException", pars);
		}
	}

	public static void monitorPkgCoreException(String req, Throwable e){
		IpChange $ipChange = Monitor.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "58893")) {
			$ipChange.ipc$dispatch("58893", new Object[]{req, e});
		} else {
			Map<String, String> pars = new HashMap(3);
			pars.put("req", req);

			// If the stack trace cannot be produced, the event is still sent, just without the
			// rpcException entry.
			try {
				String logStr = Log.getStackTraceString(e);
				pars.put("rpcException", logStr);
			} catch (Throwable ignored) {
				;
			}

			pars.put("type", "pkgCore");
			// Reuses the RPC exception event name, and the type value separates these reports from
			// the kbminiapp ones.
			reportEventWarp("lRiverRpcException", pars);
		}
	}

	public static void reportEventWarp(String userTrackId, Map<String, String> properties) {
		IpChange $ipChange = Monitor.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "58912")) {
			$ipChange.ipc$dispatch("58912", new Object[]{userTrackId, properties});
		} else {
			// Tracker failures are logged and swallowed, so reporting never throws to callers.
			try {
				LTracker.trackEvent(userTrackId, 0L, properties);
			} catch (Throwable t) {
				RVLogger.e("LRiver_", t);
			}

		}
	}
}
