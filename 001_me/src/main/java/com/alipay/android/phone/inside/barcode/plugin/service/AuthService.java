/*
 * Picks an authorization provider for each barcode auth request and delegates to it, after syncing
 * server time and recording the interval since the previous auth. In third-party mode the
 * request's isThirdPartyApp flag chooses between the third-party and the plain provider. Otherwise
 * a static switch and a dynamically loaded config switch must both be on to choose the V2
 * provider. The last auth timestamp lives in preferences and is overwritten on every call.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.auth.provider.AbstractAuthProvider;
import com.alipay.android.phone.inside.barcode.auth.provider.AlipayAuthProvider;
import com.alipay.android.phone.inside.barcode.auth.provider.AlipayAuthV2Provider;
import com.alipay.android.phone.inside.barcode.auth.provider.ThirdPartyAuthProvider;
import com.alipay.android.phone.inside.barcode.util.ServerTimeSyncUtil;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.storage.pref.PrefUtils;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class AuthService extends AbstractInsideService {

    /**
     * auth action
     */
    @Override
    public Object startForResult(Object param) throws Exception {
        // The framework passes the request as an untyped object; it must be a JSONObject or the
        // cast throws ClassCastException.
        return authenticate((JSONObject) param);
    }

    /**
     * handle auth action
     */
    public Bundle authenticate(JSONObject param) throws Exception {
        Bundle result = new Bundle();
        ServerTimeSyncUtil.sync("Auth");

        AbstractAuthProvider authProvider;

        // Third-party mode with isThirdPartyApp true gives ThirdPartyAuthProvider, and third-party
        // mode otherwise gives AlipayAuthProvider; outside that mode both switches true give
        // AlipayAuthV2Provider, and anything else gives AlipayAuthProvider.
        if (StaticConfig.isThirdPartyMode()) {
            if (isThirdPartyRequest(param)) {
                authProvider = new ThirdPartyAuthProvider();
            } else {
                authProvider = new AlipayAuthProvider();
            }
        } else {
            boolean payAuthV2 = isPayAuthV2Enabled();

            if (payAuthV2) {
                authProvider = new AlipayAuthV2Provider();
            } else {
                authProvider = new AlipayAuthProvider();
            }
        }

        // The timestamp is recorded before startAuth, so a call whose provider then fails still
        // counts toward the next interval.
        recordAuthTime();
        return authProvider.startAuth(param);
    }

    private boolean isPayAuthV2Enabled() {
        boolean staticPayAuthV2 = StaticConfig.getBoolean("payAuthV2Switch", false);
        LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "StaticPayAuthV2").setParam(String.valueOf(staticPayAuthV2));

        // the dynamic switch is always queried so that it is logged
        boolean newAuthSwitchOn = isNewAuthSwitchOn();
        boolean payAuthV2 = staticPayAuthV2 && newAuthSwitchOn;
        return payAuthV2;
    }

    /**
     *
     * @return whether auth v2 is switched on
     */
    private boolean isNewAuthSwitchOn() {
        boolean payAuthV2 = false;
        try {
            Bundle params = new Bundle();
            params.putString("configName", "ALIPAY_INSIDE_SWITCH_NEW_AUTH");
            params.putString("defaultValue", "{}");
            // Any failure here, such as a service error, a null Bundle, or a missing or non-JSON
            // configValue, falls to the catch and leaves the switch false; if the "{}" default
            // comes back, optBoolean finds no key and also gives false.
            Bundle result = (Bundle) ServiceExecutor.executeForResult("CONFIG_PLUGIN_DYNAMI_CCONFIG_LOAD", params);
            String resultValue = result.getString("configValue");
            JSONObject configObj = new JSONObject(resultValue);
            payAuthV2 = configObj.optBoolean("switchNewAuth", false);
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException("barcode", "GetSwitchNewAuthEx", e);
        }

        LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "ConfigPayAuthV2").setParam(String.valueOf(payAuthV2));
        return payAuthV2;
    }

    private void recordAuthTime() {
        try {
            // -1 marks that no auth time has been stored yet, so the first call logs
            // PayCodeFirstAuth instead of an interval.
            long lastAuthTime = PrefUtils.getLong("alipay_inside_barcode_file", "last_barcode_auth_time", -1L);
            if (lastAuthTime == -1) {
                LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "PayCodeFirstAuth");
            } else {
                long timespan = System.currentTimeMillis() - lastAuthTime;
                LoggerFactory.getMonitorLogger().addMetric("barcode", "PayCodeNotFirstAuth", timespan);
                // The threshold is 180000 ms; e.g. a last auth at 1000000 and now 1150000 gives a
                // timespan of 150000, which is logged as a metric and also as a frequent-auth
                // error.
                if (timespan < 3 * 60 * 1000L) {
                    // 两次授权调用间隔低于3分钟
                    LoggerFactory.getExceptionLogger().addError("barcode", "BarcodeAuthFrequentlyEx", "timespan:" + timespan);
                }
            }
            PrefUtils.putLong("alipay_inside_barcode_file", "last_barcode_auth_time", System.currentTimeMillis());
        } catch (Throwable e) {
            // Preference or logging failures are only traced, so authentication still proceeds.
            LoggerFactory.getTraceLogger().warn("inside", e);
        }
    }

    /**
     *
     * @param param
     * @return whether is third-party request
     */
    private boolean isThirdPartyRequest(JSONObject param) {
        return param.optBoolean("isThirdPartyApp", false);
    }
}
