/*
 * Helpers used by OpenExtService: encrypted-preference storage of the last run time and interval,
 * a remote switch-config fetch, a day-of-month gate keyed by an amType value, and package manager
 * lookups. saveInterval and getConfig use the same preference file and the keys lastTimeStamp and
 * interval, so values written on one run are read on the next. Each method forwards to $ipChange
 * when AndroidInstantRuntime reports a replacement for its key.
 */
package com.alipay.android.phone.inside.openext.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.common.setting.InsideSetting;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.commonservice.CommonServiceFactory;
import com.alipay.android.phone.inside.commonservice.RpcService;
import com.alipay.android.phone.inside.config.rpc.ClientSwitchRpcFacade;
import com.alipay.android.phone.inside.config.rpc.model.SwitchInfoReqPbPB;
import com.alipay.android.phone.inside.config.rpc.model.SwitchInfoRespPbPB;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.storage.pref.EncryptPrefUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtils {
	private static transient IpChange $ipChange;

	private static final String TAG = "CommonUtils";

	/**
	 * Both values are written as decimal strings because getConfig returns strings and the caller
	 * parses them back with Long.valueOf.
	 */
	public static void saveInterval(long interval, long lastTimeStamp) {
		if (AndroidInstantRuntime.support($ipChange, "161101")) {
			$ipChange.ipc$dispatch("161101", new Object[]{interval, lastTimeStamp});
			return;
		}

		EncryptPrefUtil.a("alipay_inside_conf_ext_test_file", "lastTimeStamp", String.valueOf
				(lastTimeStamp));
		EncryptPrefUtil.a("alipay_inside_conf_ext_test_file", "interval", String.valueOf(interval));
	}

	public static String getConfig(String key, String defaultV) {
		if (AndroidInstantRuntime.support($ipChange, "161110")) {
			return (String) $ipChange.ipc$dispatch("161110", new Object[]{key, defaultV});
		}

		// A missing key and a stored empty value both fall back to defaultV.
		String v = EncryptPrefUtil.b("alipay_inside_conf_ext_test_file", key, "");
		if (TextUtils.isEmpty(v)) {
			v = defaultV;
		}
		return v;
	}

	/**
	 * Builds the request from static config and Build fields, calls getSwitchesPbInside on the RPC
	 * proxy and turns each returned switch into one JSONArray element via format(). Any Throwable
	 * along the way is logged and yields null, which the caller treats as no config. An empty
	 * switch list gives an empty array, not null.
	 */
	public static JSONArray fetchSwitchConfig() {
		if (AndroidInstantRuntime.support($ipChange, "161122")) {
			return (JSONArray) $ipChange.ipc$dispatch("161122", new Object[]{});
		}

		try {
			RpcService rpcService = CommonServiceFactory.getInstance().getRpcService();
			ClientSwitchRpcFacade switchService = rpcService.getRpcProxy(ClientSwitchRpcFacade
					.class);

			// Only the online setting overrides the gateway URL; otherwise the invoke context
			// keeps its existing URL.
			if (InsideSetting.isOnline()) {
				//Online Env
				rpcService.getRpcInvokeContext(switchService).setGwUrl("https://inside-gateway" +
						".example/mgw.htm");

			}

			SwitchInfoReqPbPB reqPb = new SwitchInfoReqPbPB();
			reqPb.productId = StaticConfig.d();
			reqPb.clientVersion = StaticConfig.c();
			reqPb.channelId = StaticConfig.e();
			reqPb.systemType = "android";
			reqPb.mobileBrand = Build.BRAND;;
			reqPb.mobileModel = Build.MODEL;
			reqPb.osVersion = Build.VERSION.RELEASE;;
			reqPb.utdid = RunningConfig.i();

			SwitchInfoRespPbPB respPB = switchService.getSwitchesPbInside(reqPb);
			JSONArray jArr = new JSONArray();
			for (int i = 0; i < respPB.switches.size(); i++) {
				jArr.put(respPB.switches.get(i).format());
			}
			return jArr;

		} catch (Throwable t) {
			LoggerFactory.e().a(TAG, "fetchConfInfo", t);
		}

		return null;
	}

	public static String getAMType() {
		if (AndroidInstantRuntime.support($ipChange, "161200")) {
			return (String) $ipChange.ipc$dispatch("161200", new Object[]{});
		}

		// The AppInfo value is parsed as a JSON object. Text that does not parse is logged and
		// gives an empty string, as does a missing amType field.
		String ai = AppInfo.a().i();
		String amType = "";
		try {
			JSONObject jObj = new JSONObject(ai);
			amType = jObj.optString("amType", "");
		} catch (Throwable t) {
			LoggerFactory.f().a(TAG, "getAMType error", t);
		}

		LoggerFactory.f().b(TAG, "getAMType amType:" + amType);

		return amType;
	}

	/**
	 * Each aamN matches days N, N+5, N+10 and so on in the month. For example, aam2 matches days
	 * 2, 7, 12, 17, 22 and 27, while day 9 gives (9-2)%5 = 2 and no match. The name check ignores
	 * case, and any other value, including empty, gives false.
	 */
	public static boolean isAamMatch(String aam) {
		if (AndroidInstantRuntime.support($ipChange, "161141")) {
			return (boolean) $ipChange.ipc$dispatch("161141", new Object[]{aam});
		}

		boolean match = false;
		try {
			int dayInMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			if ("aam1".equalsIgnoreCase(aam)) {
				if ((dayInMonth - 1) % 5 == 0) {
					match = true;
				}
			} else if ("aam2".equalsIgnoreCase(aam)) {
				if ((dayInMonth - 2) % 5 == 0) {
					match = true;
				}
			} else if ("aam3".equalsIgnoreCase(aam)) {
				if ((dayInMonth - 3) % 5 == 0) {
					match = true;
				}
			} else if ("aam4".equalsIgnoreCase(aam)) {
				if ((dayInMonth - 4) % 5 == 0) {
					match = true;
				}
			} else if ("aam5".equalsIgnoreCase(aam)) {
				if ((dayInMonth - 5) % 5 == 0) {
					match = true;
				}
			}
		} catch (Throwable t) {
			LoggerFactory.f().a(TAG, "isMatch", t);
		}

		LoggerFactory.f().b(TAG, "isMatch:" + match);

		return match;
	}

	public static boolean isPackageInstalled(Context ctx, String packageName) {
		if (AndroidInstantRuntime.support($ipChange, "161148")) {
			return (boolean) $ipChange.ipc$dispatch("161148", new Object[]{ctx, packageName});
		}

		if (TextUtils.isEmpty(packageName)) {
			return false;
		}

		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws when the package is absent; the empty catch turns that into a
			// null packageInfo and a false result.
			packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
		} catch (Throwable th) {
		}

		return packageInfo != null;
	}

	public static boolean isActivityResolvable(Context ctx, String packageName, String className) {
		if (AndroidInstantRuntime.support($ipChange, "161169")) {
			return (boolean) $ipChange.ipc$dispatch("161169", new Object[]{ctx,
					                                                     packageName, className});
		}

		// An explicit class name makes resolveActivity return non-null only when that exact
		// activity is declared in the named package.
		Intent statusIntent = new Intent();
		statusIntent.setClassName(packageName, className);
		PackageManager pm = ctx.getPackageManager();
		return ((pm.resolveActivity(statusIntent, 0)) != null);
	}

	static {
		ReportUtil.addClassCallTime(1613553973);
	}
}
