/*
 * Acts as the Weex bridge's gatekeeper for module calls and component creation. For bundle URLs
 * that MappUrlChecker recognises, it finds an app key and hands the decision to the subclass. For
 * module calls, onModuleAuth runs on a background AsyncTask while the calling thread blocks on the
 * shared result object until a callback notifies it. For components, onComponentAuth runs
 * synchronously, and a missing key may instead come from an enclosing isv-div. Other module calls
 * go through a whitelist and WindVane trust check that only denies in release builds with the
 * strict switch on, and needValidate decides which URLs are checked at all.
 */
package com.taobao.wopccore.wopcsdk.weex;

import android.net.Uri;
import android.os.AsyncTask;
import android.taobao.windvane.WindVaneSDK;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXValidateProcessor;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.common.MappUrlChecker;
import com.taobao.wopccore.common.WopcError;
import com.taobao.wopccore.core.BaseAuthContext;
import com.taobao.wopccore.core.DefaultComponent;
import com.taobao.wopccore.core.WopcCache;
import com.taobao.wopccore.service.ISwitchService;
import com.taobao.wopccore.utils.CommonUtils;
import com.taobao.wopccore.utils.LogUtils;
import com.taobao.wopccore.utils.UrlUtils;

import java.util.Arrays;
import java.util.List;

/**
 * weex bridge Processor 认证拦截分发器
 */

public abstract class WeexProcessor implements WXValidateProcessor {
    /**
     * One key name serves two sources: the render options in module validation and the attributes
     * of an isv-div component.
     */
    private static final String ISV_APP_KEY = "isvAppKey";

    /**
     * Weex 框架 白名单(dom,globalEvent,meta,modal)
     */
    private final static List<String> ALWAYS_ALLOWED_MODULES = Arrays.asList("dom", "globalEvent", "meta", "modal");

    @Override
    public WXModuleValidateResult onModuleValidate(final WXSDKInstance wxsdkInstance, final String module,
                                                   final String method, final JSONArray jsonArray, final JSONObject renderOptions) {
        final WXModuleValidateResult result = new WXModuleValidateResult();
        // Starts as a denial; every return path below sets the outcome explicitly.
        result.isSuccess = false;
        // Wopc 模块放行
        if ("wopc".equals(module)) {
            result.isSuccess = true;
            return result;
        }

        final String bundleUrl = wxsdkInstance.getBundleUrl();
        if (MappUrlChecker.isMappUrl(bundleUrl) || MappUrlChecker.isMappCustomedUrl(bundleUrl)
                || MappUrlChecker.isLocalAuthUrl(bundleUrl)) {
            // The bundle URL passed through urlSplitQuery keys the app-key cache lookup and
            // appears in log messages.
            final String url = UrlUtils.urlSplitQuery(wxsdkInstance.getBundleUrl());
            final ModuleAuthContext moduleAuthContext = new ModuleAuthContext() {
                @Override
                public void callSuccess(BaseAuthContext context) {
                    // Locking and notifying on result wakes the thread waiting further down; the
                    // same object carries the outcome back.
                    synchronized (result) {
                        result.isSuccess = true;
                        result.notify();
                    }
                }

                @Override
                public void callFailure(final String errCode, final String errMsg) {
                    synchronized (result) {
                        result.isSuccess = false;
                        result.validateInfo = WopcError.buildErrorJson(errCode, errMsg);
                        result.notify();
                    }
                    // The toast appears only in debug builds; the returned result is the same
                    // either way.
                    if (CommonUtils.isApkDebug()) {
                        WopcError.showToast(errCode, errMsg);
                    }
                }
            };
            moduleAuthContext.wxsdkInstance = wxsdkInstance;
            moduleAuthContext.module = module;
            moduleAuthContext.method = method;
            moduleAuthContext.jsonArray = jsonArray;
            String appKey = null;
            if (!TextUtils.isEmpty(url)) {
                appKey = WopcCache.getAppKeyByBundleUrl(url);
                if (!TextUtils.isEmpty(appKey)) {
                    moduleAuthContext.setAppKey(appKey);
                }
            }
            // Only a null key reaches this branch. An empty string from the cache skips it and
            // goes to auth without a key being set.
            if (appKey == null) {
                // A page that is not customised fails with INIT_FAIL when the cache has no key. A
                // customised page may take the key from its render options, and with no key there
                // the call is allowed.
                if (!MappUrlChecker.isMappCustomedUrl(url)) { // 非定制化
                    result.isSuccess = false;
                    result.validateInfo = WopcError.buildErrorJson(WopcError.ErrorType.INIT_FAIL.errorCode,
                            WopcError.ErrorType.INIT_FAIL.errorMsg);
                    LogUtils.d("[WeexProcessor]", "onModuleValidate:" + WopcError.ErrorType.INIT_FAIL.toJson().toJSONString());
                    return result;
                }
                if (renderOptions == null || TextUtils.isEmpty(renderOptions.getString(ISV_APP_KEY))) {
                    result.isSuccess = true;
                    return result;
                }
                moduleAuthContext.setAppKey(renderOptions.getString(ISV_APP_KEY));
            }

            // onModuleAuth runs off the calling thread and must end by calling callSuccess or
            // callFailure, because the wait below returns only after a notify. If it throws, the
            // error path notifies without touching result, so a denial stays unless a callback
            // already granted.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        onModuleAuth(moduleAuthContext);
                    } catch (Exception e) {
                        LogUtils.e("[WeexProcessor]", url + " onModuleAuth error ", e);
                        synchronized (result) {
                            result.notify();
                        }
                    }
                    return null;
                }
            }.execute();

            // Blocks the calling thread until a callback or the error path notifies result. An
            // interruption is logged, and the current isSuccess is returned as it stands.
            synchronized (result) {
                try {
                    result.wait();
                } catch (InterruptedException e) {
                    LogUtils.e("[WeexProcessor]", url + "js thread wait error ", e);
                }
            }
            // Only granted calls are reported, with the key, the full bundle URL and the license
            // the auth step left on the context.
            if (result.isSuccess) {
                CommonUtils.commitEvent("complete", moduleAuthContext.getAppKey(), moduleAuthContext.getUrl(),
                        "action=" + moduleAuthContext.license);
            }
            return result;
        } else {
            // Pages that MappUrlChecker does not recognise get only the lighter whitelist and
            // trust check in hasPermission.
            if (hasPermission(bundleUrl, module)) {
                AppMonitor.Alarm.commitSuccess("weex", "ModuleInvokePermission");
            } else {
                // In debug builds a refused call shows a toast but is still allowed below.
                if (CommonUtils.isApkDebug()) {
                    if (bundleUrl != null) {
                        Uri uri = Uri.parse(bundleUrl);
                        String host = uri.getHost();
                        if (host != null && !TextUtils.isDigitsOnly(host.replaceAll("\\.", ""))) {
                            // if bundle url is digit only(part of/is ip), ignore toast!!
                            Toast.makeText(wxsdkInstance.getContext(),
                                    "没有调用权限: [" + module + "." + method + "] URL:" + bundleUrl, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Boolean.parseBoolean treats null and any text other than "true" as false.
                    // With no switch service, or no switch value, strict mode is off.
                    String strictValidate = "false";
                    ISwitchService switchService = WopcServiceManager.getService(ISwitchService.class);
                    if (switchService != null) {
                        strictValidate = switchService.getSwitch("weex_validate_strict");
                    }
                    if (Boolean.parseBoolean(strictValidate)) {
                        result.isSuccess = false;
                        result.validateInfo = WopcError.ErrorType.PERMISSION_DENIED.toJson();
                        return result;
                    }

                }
                // In non-strict mode the refusal is only recorded as a "403" alarm with the bundle
                // URL, and the call proceeds.
                AppMonitor.Alarm.commitFail("weex", "ModuleInvokePermission", "403", bundleUrl);
            }
            result.isSuccess = true;
            return result;
        }
    }

    @Override
    public WXComponentValidateResult onComponentValidate(final WXSDKInstance wxsdkInstance, final String component,
                                                         final WXComponent wxcomponent) {
        final WXComponentValidateResult result = new WXComponentValidateResult();
        // Components are allowed by default, unlike modules, which start denied.
        result.isSuccess = true;

        // 默认组件放行
        if (DefaultComponent.hasComponent(component)) {
            return result;
        }

        final String bundleUrl = wxsdkInstance.getBundleUrl();
        // Pages that no MappUrlChecker test recognises skip component auth entirely.
        if (!MappUrlChecker.isMappUrl(bundleUrl) && !MappUrlChecker.isMappCustomedUrl(bundleUrl)
                && !MappUrlChecker.isLocalAuthUrl(bundleUrl)) {
            result.isSuccess = true;
            return result;
        }

        final String url = UrlUtils.urlSplitQuery(wxsdkInstance.getBundleUrl());

        final ComponentAuthContext context = new ComponentAuthContext();
        context.wxsdkInstance = wxsdkInstance;
        context.component = component;
        String appKey = null;
        if (!TextUtils.isEmpty(url)) {
            appKey = WopcCache.getAppKeyByBundleUrl(url);
            if (!TextUtils.isEmpty(appKey)) {
                context.setAppKey(appKey);
            }
        }

        if (appKey == null) {
            if (!MappUrlChecker.isMappCustomedUrl(url)) { // 非定制化
                result.isSuccess = false;
                result.validateInfo = WopcError.buildErrorJson(WopcError.ErrorType.INIT_FAIL.errorCode, WopcError.ErrorType.INIT_FAIL.errorMsg);
                LogUtils.d("[WeexProcessor]", "onComponentValidate:" + WopcError.ErrorType.INIT_FAIL.toJson().toJSONString());
                return result;
            }

            // The call is denied when the nearest isv-div ancestor has no string isvAppKey
            // attribute. When there is no isv-div ancestor at all, it is allowed without auth.
            InISVLableResult isvLableResult = isParentContainsISVLabel(wxcomponent);
            if (isvLableResult == null
                    || (isvLableResult.isInISVLable && TextUtils.isEmpty(isvLableResult.isvAppKey))) {
                result.isSuccess = false;
                result.validateInfo = WopcError.buildErrorJson(WopcError.ErrorType.NO_APP_KEY.errorCode, WopcError.ErrorType.NO_APP_KEY.errorMsg);
                LogUtils.d("[WeexProcessor]", "onComponentValidate:" + WopcError.ErrorType.NO_APP_KEY.toJson().toJSONString());
                return result;
            }

            if (!isvLableResult.isInISVLable) {
                result.isSuccess = true;
                return result;
            }

            context.setAppKey(isvLableResult.isvAppKey);
        }

        // Component auth is synchronous on the validating thread. Success, the replacement
        // component and the info all come from the subclass's result.
        try {
            WXComponentValidateResult componentResult = onComponentAuth(context);
            result.isSuccess = componentResult.isSuccess;
            result.replacedComponent = componentResult.replacedComponent;
            result.validateInfo = componentResult.validateInfo;
        } catch (Exception e) {
            LogUtils.e("[WeexProcessor]", url + " onComponentAuth error ", e);
        }
        if (result.isSuccess) {
            // The reported URL is the one passed through urlSplitQuery, whereas module validation
            // reports the full bundle URL.
            CommonUtils.commitEvent("complete", context.getAppKey(), url, "action=" + context.license);
        }
        return result;
    }

    /**
     * Empty URLs are never validated. A URL is validated when WindVane does not trust it or when
     * any of the three MappUrlChecker tests match, so trusted URLs matching none of them are
     * skipped.
     */
    @Override
    public boolean needValidate(String url) {
        return !TextUtils.isEmpty(url)
                && (!WindVaneSDK.isTrustedUrl(url) || MappUrlChecker.isMappUrl(url)
                || MappUrlChecker.isMappCustomedUrl(url) || MappUrlChecker.isLocalAuthUrl(url));
    }

    /**
     * Walks up the parent chain recursively and stops at the first component whose lower-cased
     * type is "isv-div". A null type or the root ends the walk with "not in label". The returned
     * object is never null.
     */
    private InISVLableResult isParentContainsISVLabel(WXComponent component) {
        InISVLableResult result = new InISVLableResult();
        result.isInISVLable = false;
        result.isvAppKey = null;
        if (component == null) {
            return result;
        } else {
            String type = component.getComponentType();
            if (type == null) {
                return result;
            }
            // toLowerCase uses the default locale.
            if (type.toLowerCase().equals("isv-div")) {
                result.isvAppKey = findISVAppKeyInWXDomObj(component);
                result.isInISVLable = true;
            } else {
                if (component.getParent() != null) {
                    result = isParentContainsISVLabel(component.getParent());
                }
            }
        }

        return result;
    }

    /**
     * Only a String attribute value counts as a key; any other type is treated as absent and gives
     * null.
     */
    private String findISVAppKeyInWXDomObj(WXComponent component) {
        String appKey = null;
        WXAttr attr = component.getAttrs();
        if (attr != null) {
            Object obj = attr.get(ISV_APP_KEY);
            if (obj != null && (obj instanceof String)) {
                appKey = (String) obj;
            }
        }

        return appKey;
    }

    /**
     * Called on an AsyncTask background thread while onModuleValidate waits. It must finish by
     * calling callSuccess or callFailure on the context.
     */
    protected abstract void onModuleAuth(ModuleAuthContext moduleAuthContext);

    /**
     * Called on the validating thread; onComponentValidate copies the success flag, replacement
     * component and validateInfo from its result.
     */
    protected abstract WXComponentValidateResult onComponentAuth(ComponentAuthContext context);

    /**
     * Holds the isv-div lookup result. isvAppKey stays null when no isv-div encloses the component
     * or its attribute is missing or not a String.
     */
    public static class InISVLableResult {
        String isvAppKey;
        boolean isInISVLable;
    }

    /**
     * 判断是不是 有调用权限
     * 该处权限主体是用户的bundleUrl(用户H5 service)
     *
     * @param module 模块
     * @return 是否有权限
     */
    private boolean hasPermission(String bundleUrl, String module) {
        //1. 排除系统
        if (ALWAYS_ALLOWED_MODULES.contains(module)) {
            // These core Weex modules are allowed on any page.
            return true;
        }

        //2. 链接
        if (TextUtils.isEmpty(bundleUrl)) {
            // Bundles with an empty URL, or loaded from the "assets" scheme, are allowed without a
            // trust check.
            return true;
        } else if ("assets".equals(Uri.parse(bundleUrl).getScheme())) {
            return true;
        }

        //3. 判断权规则
        return WindVaneSDK.isTrustedUrl(bundleUrl);
    }
}
