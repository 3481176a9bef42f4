/*
 * Produces a payment code for the caller and returns it in a Bundle with a status of SUCCESS,
 * FAILED or UNAUTH. It checks service state, syncs server time, and validates the parameters and
 * user before asking OtpManager for a code under the requested channel policy. When no payCode
 * comes back, the exception type decides the logged event and the outcome. With seed update
 * enabled, any failure except a parameter mismatch triggers one seed refresh and one retry.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.barcode.generate.model.ChannelPolicy;
import com.alipay.android.phone.inside.barcode.util.OtpSeedUpdate;
import com.alipay.android.phone.inside.barcode.util.ServerTimeSyncUtil;
import com.alipay.android.phone.inside.barcode.util.UserIdUtil;
import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import org.json.JSONObject;

/**
 * 二维码生成接口
 */
public class GenCodeService extends BarCodeCommonService {
    @Override
    public Object startForResult(Object input) throws Exception {
        return generateCode((JSONObject) input);
    }

    public Bundle generateCode(JSONObject params) throws Exception {
        //服务启动检查
        checkState();
        //同步时间
        ServerTimeSyncUtil.sync("Gencode");
        // 入参检查
        if (!checkParams(params)) {
            return buildResult("FAILED", new Bundle());
        }
        //验证用户信息
        if (!UserIdUtil.checkUserId(params)) {
            return buildResult("UNAUTH", new Bundle());
        }
        //生成二维码
        String policy = params.optString("policy", "");
        // An empty or missing policy is logged as the NO_CHANNEL value, but the raw empty string
        // is still what gets passed to generateCode.
        LoggerFactory.getBehaviorLogger().event("barcode", BehaviorType.EVENT, "ChannelPolicy|" + (TextUtils.isEmpty(policy) ? 
        	ChannelPolicy.NO_CHANNEL.getValue() : policy));
        // Starts empty so that if generateCode throws, hasPayCode sees no payCode and the failure
        // path runs.
        Bundle bundle = new Bundle();
        boolean isParamError = false;
        boolean isAuthError = false;
        boolean isServiceEx = false;
        boolean isUnknownEx = false;
        try {
            bundle = OtpManager.getInstance().generateCode(policy);
        } catch (OtpManager.PrecheckParamsException exp) {
            isAuthError = true;
        } catch (OtpManager.PrecheckUniformityException exp) {
        	isParamError = true;
        } catch (OtpManager.SGGenerateException exp) {
        	isServiceEx = true;
        } catch (Exception exp) {
            LoggerFactory.getExceptionLogger().logException("gencode", "GenerateBarcodeCommonEx", exp);
            isUnknownEx = true;
        }
        if(isAuthError || isServiceEx) {
			LoggerFactory.getBehaviorLogger().event("barcode", BehaviorType.EVENT, "GencodeUnAuth");
		} else if(isParamError) {
			LoggerFactory.getBehaviorLogger().event("barcode", BehaviorType.EVENT, "MatchDeviceInfoFailed");
		}
        Bundle result = new Bundle();
        // The result is decided by the payCode, not by the flags, so a code is returned as SUCCESS
        // even if logging above ran.
        if(hasPayCode(bundle)) {
        	result = buildResult("SUCCESS", bundle);
        	return result;
        }
        
        // The four flags are joined in a fixed order, e.g. "true,false,false,false" for a
        // PrecheckParamsException.
        LoggerFactory.getBehaviorLogger().eventWithParam("otp", BehaviorType.EVENT, "GenerateCodeFailed",
                isAuthError + "," + isParamError + "," + isServiceEx + "," + isUnknownEx);
        // When seed update is disabled, every failure becomes UNAUTH without a retry.
        if (OutsideConfig.isSeedUpdateEnabled()) {
	        // A parameter mismatch is returned as UNAUTH straight away, since a seed refresh is
	        // not attempted for it.
	        if(isParamError) {
	        	result = buildResult("UNAUTH", bundle);
	        }else {
		        //生成失败，尝试刷新并重新生成二维码
		        OtpSeedUpdate update = new OtpSeedUpdate("Gencode");
		        String refreshResult = update.update();
		        if (TextUtils.equals(refreshResult, "SUCCESS")) {
		            // Only one retry is made, and any Throwable from it, not just Exception,
		            // yields FAILED.
		            try {
		                bundle = OtpManager.getInstance().generateCode(policy);
		                result = buildResult("SUCCESS", bundle);
		            } catch (Throwable exp) {
		                LoggerFactory.getExceptionLogger().logException("opt", "GenerateCodeRepeatedEx", exp);
		                result = buildResult("FAILED", bundle);
		            }
		        } else if (TextUtils.equals(refreshResult, "UNAUTH")) {
		            result = buildResult("UNAUTH", bundle);
		        } else {
		            result = buildResult("FAILED", bundle);
		        }
	        }
        } else {
        	result = buildResult("UNAUTH", bundle);
        }
        return result;
    }
    
    private boolean hasPayCode(Bundle data){
    	// TextUtils.isEmpty is true for both a missing key and an empty string, so either counts
    	// as no code.
    	return !TextUtils.isEmpty(data.getString("payCode"));
    }

    @Override
    protected String getBizType() {
        return "barcode";
    }
}
