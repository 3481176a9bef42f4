/*
 * Decides, from the remote config group "codetrack", whether coverage collection starts and
 * whether a dump may run now. The numeric settings fall back to a default when empty or
 * unparsable, and each refusal commits an AppMonitor counter naming its reason. Dump checks also
 * use the last upload time kept in shared preferences, the Wi-Fi state and a random sample. A
 * listener copies two switches into ReportUtil when the group updates.
 */
package com.taobao.codetrack.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.Random;

public class ConfigUtil {

	private static final String COVERAGE_GROUP_NAME = "codetrack";
	private static final String COVERAGE_KEY_ENABLED = "codetrackEnable";
	private static final String COVERAGE_KEY_RUNTIME_ENABLED = "runtimeEnable";
	private static final String COVERAGE_KEY_PROTECT_ENABLED = "protectEnabled";
	private static final String COVERAGE_KEY_INTERVAL = "codetrackTimeInterval";
	private static final String COVERAGE_KEY_SAMPLE = "codetrackSample";
	private static final String COVERAGE_KEY_RATE = "codetrackSampleRate";
	private static final String CODETRACK_SP = "codetrack_sp";
	private static final String CODETRACK_SP_UPLOAD_TIME = "upload_time";

	private static final double DEFAULT_RATE = 0.05;
	private static final int DEFAULT_SAMPLE = 5000;
	private static final long DEFAULT_MIN_INTERVAL = 60 * 10 * 1000; // 两次上报至少间隔10分钟
	private static final String TAG = "CodeTrack_ConfigUtil";

	private static final ConfigUtil INSTANCE = new ConfigUtil();
	/**
	 * Set only by setDebug(true) and never cleared; it bypasses the interval, Wi-Fi and sampling
	 * checks in shouldDumpCoverage.
	 */
	private static boolean sDebug = false;


	private ConfigUtil() {

	}

	public static void registerOrangeListener() {
		String[] group = new String[]{COVERAGE_GROUP_NAME};
		OrangeConfig.getInstance().registerListener(group, new OrangeConfigListenerV1() {
			@Override
			public void onConfigUpdate(String group, boolean isFromCache) {
				if (COVERAGE_GROUP_NAME.equals(group)) {
					readInitConfigs();
				}
			}
		});
	}

	/**
	 * 设置 debug 模式
	 */
	public static void setDebug(boolean debug) {
		// Passing false does nothing, so debug mode cannot be turned off through this method.
		if (debug) {
			//测试环境强制生效
			ReportUtil.runtimeEnabled = true;
			//测试环境不受条件限制
			sDebug = true;
		}
	}

	public static ConfigUtil getInstance() {
		return INSTANCE;
	}

	private static void readInitConfigs() {
		// A missing key defaults to "true"; Boolean.parseBoolean turns any value other than a
		// case-insensitive "true" into false.
		ReportUtil.runtimeEnabled = Boolean.parseBoolean(OrangeConfig.getInstance()
				.getConfig(COVERAGE_GROUP_NAME, COVERAGE_KEY_RUNTIME_ENABLED, Boolean.TRUE.toString()));
		ReportUtil.protectEnabled = Boolean.parseBoolean(OrangeConfig.getInstance()
				.getConfig(COVERAGE_GROUP_NAME, COVERAGE_KEY_PROTECT_ENABLED, Boolean.TRUE.toString()));
	}

	private boolean isCoverageEnabled() {
		String config = OrangeConfig.getInstance().getConfig(COVERAGE_GROUP_NAME, COVERAGE_KEY_ENABLED, Boolean.TRUE.toString());
		return !TextUtils.isEmpty(config) && Boolean.parseBoolean(config);
	}

	private long getMinInterval() {
		// Empty or non-numeric values fall back to 600000 ms; no lower bound is applied.
		String config = OrangeConfig.getInstance().getConfig(COVERAGE_GROUP_NAME, COVERAGE_KEY_INTERVAL, String.valueOf(DEFAULT_MIN_INTERVAL));
		long minInterval;
		if (TextUtils.isEmpty(config)) {
			minInterval = DEFAULT_MIN_INTERVAL;
		} else {
			try {
				minInterval = Long.parseLong(config);
			} catch (NumberFormatException e) {
				minInterval = DEFAULT_MIN_INTERVAL;
			}
		}
		return minInterval;
	}

	private int getCoverageSample() {
		String config = OrangeConfig.getInstance().getConfig(COVERAGE_GROUP_NAME, COVERAGE_KEY_SAMPLE, String.valueOf(DEFAULT_SAMPLE));
		int number;
		if (TextUtils.isEmpty(config)) {
			number = DEFAULT_SAMPLE;
		} else {
			try {
				number = Integer.parseInt(config);
			} catch (NumberFormatException e) {
				number = DEFAULT_SAMPLE;
			}
			// Values below 5000 are raised to 5000, e.g. "1000" becomes 5000, so the sample step
			// is never coarser than 1/5000.
			if (number < DEFAULT_SAMPLE) {
				number = DEFAULT_SAMPLE;
			}
		}
		return number;
	}

	private double getCoverageRate() {
		String config = OrangeConfig.getInstance().getConfig(COVERAGE_GROUP_NAME, COVERAGE_KEY_RATE, String.valueOf(DEFAULT_RATE));
		double rate;
		if (TextUtils.isEmpty(config)) {
			rate = DEFAULT_RATE;
		} else {
			try {
				rate = Double.parseDouble(config);
			} catch (NumberFormatException e) {
				rate = DEFAULT_RATE;
			}
			// Negative rates fall back to 0.05; there is no upper clamp, and any rate above 1
			// always matches in rateMatched.
			if (rate < 0) {
				rate = DEFAULT_RATE;
			}
		}
		return rate;
	}

	/**
	 * 当 orange 全局开关开了，才会去执行染色逻辑
	 */
	public boolean shouldInitCoverage() {
		boolean coverageSwitch = isCoverageEnabled();
		android.util.Log.e("codetrack", "init switch is " + coverageSwitch);
		if (!coverageSwitch) {
			AppMonitor.Counter.commit("CodeTrack", "dexcoco", "init_switched_off", 1);
			return false;
		}
		return true;
	}

	/**
	 * 当
	 * 1. orange 全局开关开了
	 * 2. 距离上一次上报的时间大于orange配置的值
	 * 3. wifi 环境下
	 * 4. 随机设备概率
	 * 这4个条件都满足时，才dump覆盖率文件。
	 */
	public boolean shouldDumpCoverage(@NonNull Context context) {
		boolean coverageSwitch = isCoverageEnabled();
		if (!coverageSwitch) {
			AppMonitor.Counter.commit("CodeTrack", "dexcoco", "dump_switched_off", 1);
			return false;
		}
		// The debug bypass sits after the switch check, so the remote switch still vetoes dumps in
		// debug mode; the remaining checks run in order and stop at the first failure.
		if (sDebug) {
			// 调试模式下不受其余条件限制
			return true;
		}
		if (isTired(context)) {
			AppMonitor.Counter.commit("CodeTrack", "dexcoco", "report_too_frequently", 1);
			return false;
		}
		if (!isWifiConnected(context)) {
			AppMonitor.Counter.commit("CodeTrack", "dexcoco", "not_wifi", 1);
			return false;
		}
		if (!rateMatched()) {
			//未匹配上
			AppMonitor.Counter.commit("CodeTrack", "dexcoco", "rate_not_matched", 1);
			return false;
		}
		return true;
	}

	/**
	 * 读取 "codetrackSample", "codetrackSampleRate" 值，生成随机数随机判定，小于期望值则可用创建代码覆盖率文件
	 */
	private boolean rateMatched() {
		int n = getCoverageSample();
		double rate = getCoverageRate();
		// nextInt(n + 1) draws 0..n, so currentRate takes n+1 evenly spaced values in [0, 1]; with
		// n = 5000 and rate 0.05, draws 0..249 pass, i.e. 250 of 5001, about 5%. A rate of 0 never
		// matches.
		double currentRate = ((double) new Random().nextInt(n + 1)) / n;
		if (currentRate < rate) {
			//符合概率
			return true;
		}
		return false;
	}

	private boolean isTired(@NonNull Context context) {
		long minInterval = getMinInterval();
		long lastUpload = getLastUploadTime(context);
		long currentTime = System.currentTimeMillis();
		// A never-recorded time reads as 0, so the first check is not throttled; e.g. with the
		// 600000 ms default, an upload 300000 ms ago gives 300000 < 600000 and returns true.
		return currentTime - lastUpload < minInterval;
	}

	private boolean isWifiConnected(@NonNull Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// Needs an active network of Wi-Fi type that reports itself available; no connectivity
			// service or no active network counts as not Wi-Fi.
			if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isAvailable()) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * 记录文件上传的时间
	 */
	public void recordFileUploadTime(@NonNull Context context) {
		SharedPreferences sp = context.getSharedPreferences(CODETRACK_SP, Context.MODE_PRIVATE);
		if (sp != null) {
			SharedPreferences.Editor e = sp.edit();
			if (e != null) {
				e.putLong(CODETRACK_SP_UPLOAD_TIME, System.currentTimeMillis());
				// apply writes asynchronously; the stored millis are what isTired compares
				// against, so dumps are throttled only after this has been called.
				e.apply();
			}
		}
	}

	private long getLastUploadTime(@NonNull Context context) {
		SharedPreferences sp = context.getSharedPreferences(CODETRACK_SP, Context.MODE_PRIVATE);
		if (sp != null) {
			return sp.getLong(CODETRACK_SP_UPLOAD_TIME, 0);
		}
		return 0;
	}


}
