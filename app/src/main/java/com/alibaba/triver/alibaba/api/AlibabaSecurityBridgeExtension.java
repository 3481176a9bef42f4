/*
 * Answers the getSecurityFactors bridge call by asking the Security Guard unified component for
 * signing factors over the caller's data and api. First it validates the input, then it lazily
 * creates the component through the synchronized initUnifiedSecurity. Next it builds a parameter
 * map that includes the host appKey from IEnvProxy. Finally it copies selected factors into the
 * result. Each failure maps to its own code: 2 for empty input, 101 for init, 102 for appKey, 2408
 * for a missing x-mini-wua, the SecException code, or UNKNOWN_ERROR.
 */
package com.alibaba.triver.alibaba.api;

import android.content.Context;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class AlibabaSecurityBridgeExtension implements BridgeExtension {
    private static transient IpChange $ipChange;
    /**
     * Null until initUnifiedSecurity first obtains it, then reused for every later call on this
     * instance. As a result, only the authCode of the first successful initialization reaches
     * init.
     */
    private IUnifiedSecurityComponent gUnifiedSecurityComp = null;

    /**
     * These six keys are written into the request map handed to the component.
     */
    private static final String KEY_APPKEY = "appkey";
    private static final String KEY_DATA = "data";
    private static final String KEY_USE_WUA = "useWua";
    private static final String KEY_API = "api";
    private static final String KEY_ENV = "env";
    /**
     * These keys are read from the factor map the component returns and reused as the response's
     * JSON keys.
     */
    private static final String KEY_X_SIGN = "x-sign";
    private static final String KEY_X_UMT = "x-umt";
    private static final String KEY_WUA = "wua";
    private static final String KEY_X_MINI_WUA = "x-mini-wua";
    private static final String KEY_X_SGEXT = "x-sgext";
    private static final String KEY_AUTH_CODE = "authCode";
    private static final String KEY_EXTEND_PARAS = "extendParas";

    @Override
    public Permission permit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171185")) {
            return (Permission)ipChange.ipc$dispatch("171185", new Object[]{this});
        }
        return null;
    }

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171181")) {
            ipChange.ipc$dispatch("171181", new Object[]{this});
            return;
        }
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171175")) {
            ipChange.ipc$dispatch("171175", new Object[]{this});
            return;
        }
    }


    @AutoCallback
    @ActionFilter
    public BridgeResponse getSecurityFactors(@BindingApiContext(required = true) ApiContext apiContext,
                                      @BindingParam("data") String data,
                                      @BindingParam("useWua") boolean useWua,
                                      @BindingParam("api") String api,
                                      @BindingParam("env") int env,
                                      @BindingParam("authCode") String authCode,
                                      @BindingParam("extendParas")JSONObject extendParas
    ) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171127")) {
            return (BridgeResponse)ipChange.ipc$dispatch("171127", new Object[]{this, apiContext, data, useWua, api, env, authCode, extendParas});

        }

        // A null and an empty string are both rejected with code 2 before any security work
        // starts.
        if (null == data || 0 == data.length()) {
            return BridgeResponse.newError(2, "data不能为空");
        }
        if (null == api || 0 == api.length()) {
            return BridgeResponse.newError(2, "api不能为空");
        }
        // Initialization happens only after input validation, so an invalid request never triggers
        // creation of the component.
        boolean init = initUnifiedSecurity(authCode,apiContext.getAppContext());
        if (!init) {
            return BridgeResponse.newError(101, "init Unified Security failed");
        }
        // Even without extendParas, an empty map is still sent under "extendParas", so the
        // component always receives that key.
        Map<String, Object> extendParasMap = new HashMap<>();
        if(extendParas != null){
            extendParasMap = JSONUtils.jsonToMap(extendParas,extendParasMap);
        }

        HashMap<String, Object> param = new HashMap<>();
        JSONObject returnObj = new JSONObject();

        try {
            // The appKey is read fresh on each call rather than cached alongside the component.
            String appKey = RVProxy.get(IEnvProxy.class).getEnvValue("appKey");
            if (null == appKey || 0 == appKey.length()) {
                return BridgeResponse.newError(102, "get appKey failed");
            }

            param.put(KEY_APPKEY, appKey);
            param.put(KEY_DATA, data);
            // env and useWua are autoboxed to Integer and Boolean in the Object-valued map.
            param.put(KEY_ENV, env);
            param.put(KEY_API, api);
            param.put(KEY_USE_WUA, useWua);
            param.put(KEY_EXTEND_PARAS, extendParasMap);
            HashMap<String, String> securityFactors = gUnifiedSecurityComp.getSecurityFactors(param);
            // Only x-mini-wua is mandatory. The other factors are copied as returned, even when
            // null.
            if (securityFactors.get(KEY_X_MINI_WUA) == null) {
                return BridgeResponse.newError(2408, "get x-mini-wua failed");
            }
            returnObj.put(KEY_X_SIGN, securityFactors.get(KEY_X_SIGN));
            returnObj.put(KEY_X_UMT, securityFactors.get(KEY_X_UMT));
            returnObj.put(KEY_X_MINI_WUA, securityFactors.get(KEY_X_MINI_WUA));
            returnObj.put(KEY_X_SGEXT, securityFactors.get(KEY_X_SGEXT));
            // wua is returned only when the caller asked for it. For example, useWua=false yields
            // four keys, and true yields five.
            if (useWua) {
                returnObj.put(KEY_WUA, securityFactors.get(KEY_WUA));
            }

        } catch (SecException e) {
            RVLogger.e("getSecurityFactors failed", e);
            // The SecException's long error code is narrowed to int and passed through as the
            // bridge error code.
            return BridgeResponse.newError((int)e.getErrorCode(), "请查看小程序API文档对应错误码说明");
        } catch (Exception e) {
            RVLogger.e("getSecurityFactors failed", e);
            return BridgeResponse.UNKNOWN_ERROR;
        }

        // On success the factors are wrapped under the single key "result".
        return BridgeResponse.newValue("result", returnObj);
    }


    /**
     * Synchronized on this instance, so concurrent first calls cannot both create the component.
     * Once the field is set, the method returns true immediately and ignores the authCode passed
     * in.
     */
    private synchronized boolean initUnifiedSecurity(String authCode, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171162")) {
            return (boolean)ipChange.ipc$dispatch("171162", new Object[]{this, authCode, context});
        }

        try {
            if(null != gUnifiedSecurityComp) {
                return true;
            }

            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
            gUnifiedSecurityComp = (IUnifiedSecurityComponent) securityGuardManager.getInterface(IUnifiedSecurityComponent.class);
            HashMap moduleConfigMap = new HashMap();
            moduleConfigMap.put(KEY_AUTH_CODE, authCode);
            gUnifiedSecurityComp.init(moduleConfigMap);
            return true;
        } catch (SecException e) {
            RVLogger.e("initUnifiedSecurity failed", e);
            return false;
        } catch (Exception e) {
            RVLogger.e("initUnifiedSecurity failed", e);
            return false;
        }
    }
}
