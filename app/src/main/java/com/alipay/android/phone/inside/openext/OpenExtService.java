/*
 * Runs a gated background check that may end with binding to a service in another installed
 * package. start(Object) casts its parameter and passes it to startAsync, whose worker thread goes
 * through a chain of checks. These are a ten-second guard against repeat calls, the target package
 * being installed while a specific activity in it does not resolve, a stored minimum interval, a
 * day-of-month match from CommonUtils and a remote switch entry. Only if every check passes does
 * bindAccountService bind using connection. The callback and result entry points throw
 * UnsupportedOperationException unless forwarded to $ipChange.
 */
package com.alipay.android.phone.inside.openext;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.openext.common.CommonUtils;
import com.alipay.android.phone.inside.openext.common.ExtBehaviorLogger;
import com.alipay.android.phone.inside.openext.common.ExtTraceLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenExtService implements IInsideService {
	private static transient IpChange $ipChange;

	/**
	 * Elapsed-realtime milliseconds of the last run that passed the ten-second guard, shared by
	 * every startAsync thread. It is set before the remaining checks, so a run that stops early
	 * still blocks another run within ten seconds.
	 */
	long lastRunTime;

	/**
	 * Only logs connect and disconnect events; the IBinder passed to onServiceConnected is not
	 * stored or used.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		private static transient IpChange $ipChange;

		static {
			ReportUtil.addClassCallTime(1202104095);
			ReportUtil.addClassCallTime(808545181);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			if (AndroidInstantRuntime.support($ipChange, "161136")) {
				$ipChange.ipc$dispatch("161136", new Object[]{this, componentName});
			} else {
				ExtTraceLogger.trace(TAG, "disconn");
			}
		}

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			if (AndroidInstantRuntime.support($ipChange, "161124")) {
				$ipChange.ipc$dispatch("161124", new Object[]{this, componentName, iBinder});
			} else {
				ExtTraceLogger.trace(TAG, "conn");
				ExtBehaviorLogger.logEvent("OpenExtserviceConn", "OpenExtserviceTA_10001");
			}
		}
	};

	@Override
	public void start(IInsideServiceCallback callback, Object params) throws Exception {
	    // The cast throws ClassCastException for any non-JSONObject parameter; the same holds for
	    // the other two start methods.
	    startWithCallback(callback, (JSONObject) params);
	}

	@Override
	public void start(Object params) throws Exception {
	    startAsync((JSONObject) params);
	}

	@Override
	public Object startForResult(Object params) throws Exception {
	    return runForResult((JSONObject) params);
	}

	public void startAsync(final JSONObject params) throws Exception {
		if (AndroidInstantRuntime.support($ipChange, "161179")) {
			$ipChange.ipc$dispatch("161179", new Object[]{this, params});
			return;
		}

		// A new thread named extServST is created on every call, so start returns at once. Any
		// Throwable inside the thread is caught and logged there and never reaches the caller.
		new Thread(new Runnable() {
			private static transient IpChange $ipChange;

			static {
				ReportUtil.addClassCallTime(1202104094);
				ReportUtil.addClassCallTime(-1390502639);
			}

			@Override
			public void run() {
				if (AndroidInstantRuntime.support($ipChange, "161093")) {
					$ipChange.ipc$dispatch("161093", new Object[]{this});
					return;
				}

				LoggerFactory.f().b(TAG, "start");

				try {
					// Example: a call 4 s after an accepted one sees 4000 < 10000 and returns
					// without updating lastRunTime, so the guard still counts from the earlier
					// run.
					if ((SystemClock.elapsedRealtime() - lastRunTime) < 10 * 1000L) {
						LoggerFactory.f().b(TAG, "click");
						return;
					}
					lastRunTime = SystemClock.elapsedRealtime();

					if (!CommonUtils.isPackageInstalled(LauncherApplication.a()
							.getApplicationContext(), "com.eg.android.AlipayGphone")) {
						LoggerFactory.f().b(
								TAG, "INS_N");
						return;
					}

					// If this activity resolves, the run logs a behavior event and stops; binding
					// can only happen when it does not resolve.
					if (CommonUtils.isActivityResolvable(LauncherApplication.a()
									.getApplicationContext(), "com.eg.android.AlipayGphone",
							"com.alipay.android.phone.preinstall.channel.ChannelActivity")) {
						LoggerFactory.f().b(TAG, "PRE_INS");

						ExtBehaviorLogger.logEvent("OpenExtservicePreIns", "OpenExtserviceTA_10002");
						return;
					}

					// Both values were written by CommonUtils.saveInterval on an earlier run.
					// Empty strings leave them at zero, so with nothing stored the interval check
					// passes. Non-numeric text makes Long.valueOf throw, which the outer catch
					// logs.
					long lastTimeStamp = 0L;
					String lastTimeStamp_S = CommonUtils.getConfig("lastTimeStamp", "");
					if (!TextUtils.isEmpty(lastTimeStamp_S)) {
						lastTimeStamp = Long.valueOf(lastTimeStamp_S);
					}

					long interval = 0L;
					String interval_S = CommonUtils.getConfig("interval", "");
					if (!TextUtils.isEmpty(interval_S)) {
						interval = Long.valueOf(interval_S);
					}

					long realInterval = SystemClock.elapsedRealtime() - lastTimeStamp;

					LoggerFactory.f().b(TAG, "lastTime:" + lastTimeStamp + ",realInterval:"
							+ realInterval + ",interval:" + interval * 60 * 1000L);

					// The stored interval is in minutes. A stored 30 requires 1,800,000 ms since
					// lastTimeStamp, so a realInterval of 1,000,000 returns here.
					if (realInterval < interval * 60 * 1000L) {
						return;
					}

					//check local AM
					if (!CommonUtils.isAamMatch(CommonUtils.getAMType())) {
						return;
					}

					//rpc
					JSONArray jArr = CommonUtils.fetchSwitchConfig();
					if (jArr == null) {
						LoggerFactory.f().b(TAG, "jArr is null");
						return;
					}

					String confV = null;
					String key = null;
					JSONObject jObj = null;
					// Takes the first entry whose key is mptaea. If no entry matches, confV stays
					// null and the run stops at the empty check.
					for (int i = 0; i < jArr.length(); i++) {
						jObj = jArr.optJSONObject(i);
						key = jObj.optString("key");
						if (TextUtils.equals("mptaea", key)) {
							confV = jObj.optString("value");
							break;
						}
					}

					LoggerFactory.f().b(TAG, "confV:" + confV);

					if (TextUtils.isEmpty(confV)) {
						return;
					}

					JSONObject switchObj = new JSONObject(confV);
					String enable = switchObj.optString("enable");
					long interval_T = switchObj.optLong("interval");
					String scope = switchObj.optString("scope");

					// Saved before the enable and scope checks, so any successfully parsed switch
					// restarts the interval wait even when binding is skipped.
					CommonUtils.saveInterval(interval_T, SystemClock.elapsedRealtime());

					String appId = AppInfo.a().e();

					// scope is matched by substring. Example: appId 12 is found in scope "3,12,7",
					// and enable must be exactly "Y".
					if (TextUtils.equals("Y", enable) && !TextUtils.isEmpty(scope) && !TextUtils.isEmpty(appId)
							&& scope.contains(appId)) {
						bindAccountService();
					}

					LoggerFactory.f().b(TAG, "end");
				} catch (Throwable t) {
					LoggerFactory.f().a(TAG, "service start err", t);
				}
			}
		}, "extServST").start();
	}

	public void startWithCallback(IInsideServiceCallback callback, JSONObject param) throws Exception {
		if (AndroidInstantRuntime.support($ipChange, "161192")) {
			$ipChange.ipc$dispatch("161192", new Object[]{this, callback, param});
			return;
		}

		throw new UnsupportedOperationException();
	}

	public Boolean runForResult(JSONObject param) throws Exception {
		if (AndroidInstantRuntime.support($ipChange, "161209")) {
			return (Boolean) $ipChange.ipc$dispatch("161209", new Object[]{this, param});
		}

		throw new UnsupportedOperationException();
	}

	public void bindAccountService() {
		if (AndroidInstantRuntime.support($ipChange, "161205")) {
			$ipChange.ipc$dispatch("161205", new Object[]{this});
			return;
		}

		ExtTraceLogger.trace(TAG, "doInK");

		// The explicit component names a service class in the other package, and sourceType
		// carries this app's id from AppInfo. BIND_AUTO_CREATE creates that service if it is not
		// running. No unbindService call appears in this class.
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.eg.android.AlipayGphone",
				"com.alipay.mobile.account.AccountProviderService"));
		intent.putExtra("sourceType", AppInfo.a().e());
		LauncherApplication.a().getApplicationContext()
				.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	private static final String TAG = "OpenExtService";

	static {
		ReportUtil.addClassCallTime(-1621093679);
		ReportUtil.addClassCallTime(-816137386);
	}
}
