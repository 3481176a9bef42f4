/*
 * Reports how ad requests pile up in AdRequestCache. registerReporter pushes the AdSwitch settings
 * into AdRequestCache on every call, and installs a cache callback only once per process. That
 * callback passes each CacheReport to reportQueueStats, which turns its counts into a
 * "get_ads_queue_observe" event. reportFreqHit registers first, then tracks how many queued
 * requests share one rit. Errors in building or tracking events are swallowed, so reporting never
 * fails the caller.
 */
package com.lorradex.reporting;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adcache.AdRequestCache;
import com.lorradex.device.UuidProvider;
import com.lorradex.imageloader.EventTracker2;
import com.lorradex.init2.SdkBootstrap;
import com.lorradex.config.AdSwitch;
import com.lorradex.meta.VersionInfo;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(value = { 0, 1, 1977, 39 })
public final class QueueReporter {
	private transient static IpChange $ipChange;

	// Guards the single callback install; it is never reset to false.
	public static final AtomicBoolean initialized = new AtomicBoolean(false);

	// Public entry used by the cache callback; it delegates to the private builder.
	public static void reportStats(AdRequestCache.CacheReport report) {
		reportQueueStats(report);
	}

	public static void registerReporter() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"218472")){
			ipChange.ipc$dispatch("218472",new Object[]{});
			return;
		}
		
		// Runs before the once-guard, so each call refreshes the cache settings even after the
		// callback exists.
		applyConfig();
		// compareAndSet lets only the first caller, across threads, install the callback.
		if (!initialized.compareAndSet(false, true)) {
			return;
		}
		AdRequestCache.setCallback(new AdRequestCache.ReportCallback() {
			private transient static IpChange $ipChange;

			@Override
			public void onReport(AdRequestCache.CacheReport report) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange,"218509")){
					ipChange.ipc$dispatch("218509",new Object[]{this,report});
					return;
				}
				
				reportStats(report);
			}
		});
	}

	public static void reportFreqHit(String ritId) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"218479")){
			ipChange.ipc$dispatch("218479",new Object[]{ritId});
			return;
		}
		
		// A null or empty rit, or a disabled switch, returns before any registration or event.
		if (TextUtils.isEmpty(ritId) || !AdSwitch.isQueueObserveEnabled()) {
			return;
		}

		try {
			registerReporter();
			int queueCount = AdRequestCache.countRit(ritId);
			// A count of zero or less means no matching request is queued, so nothing is tracked.
			if (queueCount <= 0) {
				return;
			}

			JSONObject payload = new JSONObject();
			payload.put("rit", ritId);
			payload.put("same_rit_queue_count", queueCount);
			EventTracker2.getInstance().track("get_ads_queue_freq_hit", payload);
		} catch (Exception ignored) {
		}
	}

	private static void reportQueueStats(AdRequestCache.CacheReport report) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"218448")){
			ipChange.ipc$dispatch("218448",new Object[]{report});
			return;
		}
		
		if (report == null) {
			return;
		}
		try {
			JSONObject payload = new JSONObject();
			long startUptimeMs = SystemClock.elapsedRealtime();
			// Elapsed time since SDK start, e.g. 90000 minus 30000 reports 60000.
			payload.put("start2report_time", startUptimeMs - SdkBootstrap.startTimeMillis);
			payload.put("total_calls", report.totalCount);
			payload.put("ready_calls_count", report.matchCount);
			payload.put("request_window_duration_ms", requestWindowMs(report));
			payload.put("ready_rit", toJson(report.ritCounts));
			payload.put("running_calls_count", report.otherCount);
			payload.put("running_rit", toJson(report.otherRitCounts));
			payload.put("uuid", UuidProvider.getUuid());
			EventTracker2.getInstance().track("get_ads_queue_observe", payload);
		} catch (Exception ignored) {
		}
	}

	private static void applyConfig() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"218458")){
			ipChange.ipc$dispatch("218458",new Object[]{});
			return;
		}
		
		JSONObject config = AdSwitch.getQueueObserveConfig();
		// Missing config or a disabled switch configures the cache with zero limits and reporting
		// off.
		if (config == null || !AdSwitch.isQueueObserveEnabled()) {
			AdRequestCache.configure(0, 0L, false);
			return;
		}
		// Keys absent from the config fall back to a 500 threshold and a 60000 ms interval.
		int threshold = config.optInt("ready_threshold", 500);
		long intervalMs = config.optLong("report_interval", 60 * 1000L);
		AdRequestCache.configure(threshold, intervalMs, true);
	}

	private static long requestWindowMs(AdRequestCache.CacheReport report) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"218467")){
			return (long) ipChange.ipc$dispatch("218467",new Object[]{report});
		}
		
		// Clamped at zero, so timestamps max 5000, min 2000 give 3000, while max 1000, min 1500
		// give 0.
		return Math.max(report.maxTimestamp - report.minTimestamp, 0L);
	}

	private static JSONObject toJson(Map<String, Integer> map) throws JSONException {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"218487")){
			return (JSONObject) ipChange.ipc$dispatch("218487",new Object[]{map});
		}
		
		JSONObject json = new JSONObject();
		// A null map yields an empty object, so the event still carries the key.
		if (map == null) {
			return json;
		}
		for (Map.Entry<String, Integer> entry : map.entrySet()) {
			json.put(entry.getKey(), entry.getValue());
		}
		return json;
	}
}
