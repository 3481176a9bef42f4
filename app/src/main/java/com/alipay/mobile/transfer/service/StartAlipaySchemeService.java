/*
 * Opens a scheme URL taken from the caller's Bundle by firing a VIEW intent from the application
 * context, and tells the caller whether the launch went through. startForResult is the only
 * working entry point. It returns "result" set to "YES" when startActivity returned without
 * throwing, and "NO" otherwise. It logs a begin event plus one success or failure event, and the
 * failure label tells a missing bundle, an empty scheme and a launch error apart.
 */
package com.alipay.mobile.transfer.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.mobile.transfer.Util.TransferBehaviorLog;
import com.alipay.mobile.transfer.Util.TransferCommonUtil;
import com.alipay.mobile.transfer.Util.TransferLogUtil;
import com.alipay.mobile.transfer.model.TransferInfo;

public class StartAlipaySchemeService implements IInsideService<Bundle, Bundle>{

	private static final String RESULT_YES = "YES";
	private static final String RESULT_NO = "NO";
	private static final String TAG = "StartAlipaySchemeService";

	@Override
	public void start(Bundle params) throws Exception {
	}

	public Bundle startForResult(Bundle bundle) throws Exception {
		Bundle result = new Bundle();
		// Defaults to "NO", so every branch that does not reach a successful startActivity returns
		// failure without setting the value again.
		result.putString("result", RESULT_NO);
		TransferLogUtil.debug(TAG, "transfer login startAlipay start");

		TransferBehaviorLog.logBehavor("action", "START_ALIPAY_BEGIN",
				TransferCommonUtil.getBizFrom(),
				TransferInfo.getInstance().getUuid(), "", null,
				BehaviorType.EVENT);

		if(bundle != null){
			String schemeUrl = bundle.getString("schemeUrl");
			TransferLogUtil.debug(TAG, "transfer login startAlipay schemeUrl: " + schemeUrl);
			Context context = LauncherApplication.getInstance().getApplicationContext();
			if(!TextUtils.isEmpty(schemeUrl)){
				// Uri.parse does not validate the string, so a malformed scheme can only fail when
				// startActivity runs.
				Intent schemeIntent = new Intent("android.intent.action.VIEW",
						Uri.parse(schemeUrl));
				schemeIntent.setFlags(268435456);
				try {
					context.startActivity(schemeIntent);
					TransferBehaviorLog.logBehavor("action", "START_ALIPAY_SUCCESS",
							TransferCommonUtil.getBizFrom(),
							TransferInfo.getInstance().getUuid(),
							"START_SUCCESS", null, BehaviorType.EVENT);
					result.putString("result",RESULT_YES);
					TransferLogUtil.debug(TAG, "transfer login startAlipay success");
				} catch (Throwable throwable) {
					TransferLogUtil.error(TAG, "transfer login startAcError error:" + throwable);
					TransferBehaviorLog.logBehavor("action", "START_ALIPAY_FAILED",
							TransferCommonUtil.getBizFrom(),
							TransferInfo.getInstance().getUuid(),
							"START_ERROR", null, BehaviorType.EVENT);
				}
			}else{
				TransferBehaviorLog.logBehavor("action", "START_ALIPAY_FAILED",
						TransferCommonUtil.getBizFrom(),
						TransferInfo.getInstance().getUuid(),
						"SCHEME_NULL", null, BehaviorType.EVENT);
			}
		}else{
			TransferBehaviorLog.logBehavor("action", "START_ALIPAY_FAILED",
					TransferCommonUtil.getBizFrom(),
					TransferInfo.getInstance().getUuid(),
					"BUNDLE_NULL", null, BehaviorType.EVENT);
		}
		return result;
	}

	@Override
	public void start(IInsideServiceCallback<Bundle> callback, Bundle params)
			throws Exception {
	}

}
