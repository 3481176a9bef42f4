/*
 * Reports three things synchronously through startForResult, each as "YES" or "NO" in the returned
 * Bundle: whether the Alipay app is installed, whether its version supports transfer, and whether
 * the user has logged in. getStatus combines the first two into one label for the behavior log.
 * TransferCommonUtil.removeStickyCast is called just before returning. Both start overloads do
 * nothing.
 */
package com.alipay.mobile.transfer.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.mobile.transfer.Util.TransferBehaviorLog;
import com.alipay.mobile.transfer.Util.TransferCommonUtil;
import com.alipay.mobile.transfer.model.TransferInfo;

import java.util.HashMap;
import java.util.Map;

public class AlipayAppStatusService implements IInsideService<Bundle, Bundle>{

	private static final String TAG = "AlipayAppStatusService";

	@Override
	public void start(Bundle params) throws Exception {
	}

	@Override
	public void start(IInsideServiceCallback<Bundle> callback, Bundle params)
			throws Exception {

	}

	@Override
	public Bundle startForResult(Bundle params) throws Exception {
		Bundle result = new Bundle();

		result.putString("install", TransferCommonUtil.isAlipayAppInstalled(
				LauncherApplication.getInstance().getApplicationContext()) ? "YES"
				: "NO");
		result.putString("versionSupport",
				TransferCommonUtil.isSupportTransfer(
						LauncherApplication.getInstance().getApplicationContext()) ? "YES" : "NO");
		result.putString("hasLogin", TransferInfo.getInstance().hasLogin() ? "YES" : "NO");

		// getStatus reads back the strings stored just above, so it relies on the exact "YES"
		// spelling used there.
		String status = getStatus(result);

		Map<String, String> reserved = new HashMap<>();
		reserved.put("hasLogin", result.getString("hasLogin"));
		TransferBehaviorLog.logBehavor("action", "Save_TransferLoginInfo",
				TransferCommonUtil.getBizFrom(),
				TransferInfo.getInstance().getUuid(), status, reserved,
				BehaviorType.EVENT);

		LoggerFactory.getLogger().info(TAG,
				"transfer login alipayStatus " + result.toString());

		TransferCommonUtil.removeStickyCast();
		return result;
	}

	/**
	 * Installation is checked first. Installed and supported gives "Supported", and installed but
	 * unsupported gives "NotSupported". Not installed gives "NotInstalled" whatever versionSupport
	 * says. A null bundle yields the empty string.
	 */
	private String getStatus(Bundle result) {
		String status = "";
		if (result != null) {
			boolean isSupport = "YES".equals(result.getString("versionSupport"));
			boolean isAlipayInstalled = "YES".equals(result.getString("install"));
			if (isAlipayInstalled && isSupport) {
				status = "Supported";
			} else if (isAlipayInstalled) {
				status = "NotSupported";
			} else {
				status = "NotInstalled";
			}
		}
		return status;
	}
}
