/*
 * Initializes the IoT cashier by running an ads plugin init service and then a pay plugin init
 * service with the same params, and reports SUCCESS only when both return a "code" of "SUCCESS";
 * any other code or any thrown error yields FAIL.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierInitCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * IoT收银台插件init接口：初始化广告插件和支付插件
 */
public class IotCashierInitAction implements SdkAction {

    @Override
    public String getActionName() {
        return ActionEnum.IOT_CASHIER_INIT.getActionName();
    }

    @SuppressWarnings("unchecked")
	@Override
	public OperationResult execute(JSONObject params) {
		OperationResult result = new OperationResult(IotCashierInitCode.SUCCESS, getActionName());
		try {
			// The ads init runs first, and if it throws, the pay init is skipped; a null bundle
			// makes the getString call throw, which is caught below.
			Bundle adsBundle = (Bundle)ServiceExecutor.executeForResult("IOT_ADS_PLUGIN_INIT", params);
			Bundle payBundle = (Bundle)ServiceExecutor.executeForResult("IOT_PAY_PLUGIN_INIT", params);
			String adsCode = adsBundle.getString("code");
			String payCode = payBundle.getString("code");
			// Calling equals on the literal means a missing or null code counts as failure rather
			// than throwing.
			if("SUCCESS".equals(payCode) && "SUCCESS".equals(adsCode)){
				result.setCode(IotCashierInitCode.SUCCESS);
			}else{
				result.setCode(IotCashierInitCode.FAIL);
			}
		} catch (Throwable e) {
			// The Throwable catch also covers errors and bad casts, so execute returns a FAIL
			// result instead of propagating them.
			result.setCode(IotCashierInitCode.FAIL);
			LoggerFactory.getExceptionLogger().error("iotcashier", "initError", e);
		}
		return result;
	}

}
