/*
 * Adapts mini-app monitor callbacks to the LTracker page-tracking library, turning page lifecycle
 * events, property updates, clicks, custom events and errors into LTracker calls. Each page-taking
 * method first passes its argument through checkPageContext, so a Page is replaced by its page
 * context before it reaches LTracker or TrackerHelper. Property and custom-event maps pass through
 * deleteStartUpParams, which unpacks a URL-encoded JSON _startupParams entry into appVersion,
 * hostAppName and appId. error also reports to UT and to an SLS log on an IO thread, each
 * switchable by config, and may then trigger degrade handling.
 */
package com.alibaba.lriver.extensions;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lriver.LRiverUtil;
import com.alibaba.lriver.degrade.LriverDegradeHandler;
import com.alibaba.lriver.utils.CollectionUtil;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.inside.impl.TriverMonitorProxyImpl;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.ralrolia.android.ltracker.PageInfo;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.UTMonitor.LTrackerPageHelper;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.intf.Mtop;

public class LRiverMonitorProxyImpl extends TriverMonitorProxyImpl {
    /**
     * Checked at the start of each method: when AndroidInstantRuntime.support reports a handler
     * for that method's id, the call goes through ipc$dispatch with the receiver and arguments,
     * and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Maps a Page to its page context and returns anything else unchanged, including null, so
     * LTracker sees the same object for a page whether the caller passed the Page or its context.
     */
    private Object checkPageContext(Object p) {
        if (AndroidInstantRuntime.support($ipChange, "58599")) {
            return $ipChange.ipc$dispatch("58599", new Object[]{this, p});
        } else {
            if (p instanceof Page) {
                p = ((Page) p).getPageContext();
            }

            return p;
        }
    }

    @Override
    public boolean pageDisappear(Object p) {
        if (AndroidInstantRuntime.support($ipChange, "58675")) {
            return (boolean) $ipChange.ipc$dispatch("58675", new Object[]{this, p});
        } else {
            p = checkPageContext(p);
            PageInfo pageInfo = TrackerHelper.instance.getPageInfoByView(p);
            // Pause is sent only while LTracker holds an open record for this context; a missing
            // or ended PageInfo skips it, but pageDisAppear still runs.
            if (pageInfo != null && !pageInfo.isEnd) {
                LTracker.onPagePause(p, pageInfo.spm);
            }

            LTrackerPageHelper.pageDisAppear(p);
            return true;
        }
    }

    @Override
    public boolean pageAppear(Object p) {
        if (AndroidInstantRuntime.support($ipChange, "58662")) {
            return (boolean) $ipChange.ipc$dispatch("58662", new Object[]{this, p});
        } else {
            // The context is the tracking key, while p itself is kept to test for a Page, since
            // only a Page gets the utparam-cnt payload.
            Object pageContext = checkPageContext(p);
            Map<String, String> params = null;

            // Builds one JSON value stored as utparam-cnt; e.g. the home page of app X with no
            // logged-in user and no template gives
            // {"miniapp_object_type":"index","miniapp_id":"X"}.
            if (p instanceof Page) {
                com.alibaba.triver.kit.api.Page page = new TriverPageWrapper((Page) p,
                        new TriverAppWrapper(((Page) p).getApp()));
                params = new HashMap<>();
                JSONObject cntJsonObj = new JSONObject();
                cntJsonObj.put("miniapp_object_type", page.isHomePage() ? "index" : "subpage");
                cntJsonObj.put("miniapp_id", page.getApp().getAppId());
                // client_uid comes from the login context of the Mtop instance named INNER and is
                // left out when that instance or its login context is null.
                Mtop mtopTransferd = Mtop.instance("INNER", RVToolsCommonUtil.getApplicationContext());
                if (mtopTransferd != null) {
                    LoginContext context = RemoteLogin.getLoginContext(mtopTransferd, (String) null);
                    if (context != null) {
                        cntJsonObj.put("client_uid", context.userId);
                    }
                }
                // miniapp_uid uses the Mtop instance named by the app's belongBiz extend info, so
                // it can differ from client_uid; it is skipped when the AppModel, belongBiz or the
                // login context is missing.
                if (page.getApp() != null) {
                    AppModel appModel = page.getApp().getData(AppModel.class);
                    if (appModel != null) {
                        String belongBiz = appModel.getExtendInfos().getString("belongBiz");
                        if (!TextUtils.isEmpty(belongBiz)) {
                            Mtop realMtop = Mtop.instance(belongBiz, RVToolsCommonUtil.getApplicationContext());
                            if (realMtop != null) {
                                LoginContext context2 = RemoteLogin.getLoginContext(realMtop, (String) null);
                                if (context2 != null) {
                                    cntJsonObj.put("miniapp_uid", context2.userId);
                                }
                            }
                        }
                    }
                }
                if (page.getApp().getTemplateId() != null) {
                    cntJsonObj.put("miniapp_template_id", page.getApp().getTemplateId());
                }
                params.put("utparam-cnt", cntJsonObj.toJSONString());
            }

            // The page is marked appeared before its properties are set, and neither happens for a
            // null context; a non-Page argument appears with no extra properties.
            if (pageContext != null) {
                LTrackerPageHelper.pageAppear(pageContext);
            }
            if (params != null && pageContext != null) {
                LTrackerPageHelper.updatePageProperties(pageContext, params);
            }

            return true;
        }
    }

    @Override
    public boolean updatePageProperties(Object p, Map<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "58693")) {
            return (boolean) $ipChange.ipc$dispatch("58693", new Object[]{this, p, params});
        } else {
            p = checkPageContext(p);
            // Blank spm-url or spm-pre entries are removed rather than written as empty
            // properties; non-blank values pass through.
            if (params != null) {
                if (params.containsKey("spm-url") && StringUtils.isBlank(params.get("spm-url"))) {
                    params.remove("spm-url");
                }
                if (params.containsKey("spm-pre") && StringUtils.isBlank(params.get("spm-pre"))) {
                    params.remove("spm-pre");
                }
            }
            // deleteStartUpParams edits the map in place and returns the same map (or null), so
            // startUpParams is params with _startupParams unpacked.
            Map<String, String> startUpParams = deleteStartUpParams(params);
            LTrackerPageHelper.updatePageProperties(p, startUpParams);

            PageInfo pageInfo = TrackerHelper.instance.getPageInfoByView(p);
            // With no open PageInfo for this context, a non-blank spm-cnt starts one: onPageResume
            // receives the page-level spm that SpmUtils derives from it. A page that is already
            // open is left alone.
            if (pageInfo == null || pageInfo.isEnd) {
                if (startUpParams != null && startUpParams.containsKey("spm-cnt") && StringUtils.isNotBlank(startUpParams.get("spm-cnt"))) {
                    LTracker.onPageResume(p, SpmUtils.getPageSpmBySpmId(startUpParams.get("spm-cnt")));
                }
            }
            return true;
        }
    }

    @Override
    public boolean controlHit(String controlName, Map<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "58605")) {
            return (boolean) $ipChange.ipc$dispatch("58605", new Object[]{this, controlName, params});
        } else {
            // A null map is replaced with a new one; a caller's map is changed in place, with the
            // page name fixed to Page_MiniApp and the control name stored as arg1, overwriting any
            // existing values for those keys.
            if (params == null) {
                params = new HashMap<>();
            }
            params.put("_key_ut_pagename", "Page_MiniApp");
            params.put("_key_ut_arg1", controlName);
            LTracker.trackClick(null, "", params);
            return true;
        }
    }

    @Override
    public boolean customAdvance(String pageName, String pageId, String what, String handler, String spm, Map<String, String> params, Map<String, Object> attribute) {
        if (AndroidInstantRuntime.support($ipChange, "58624")) {
            return (boolean) $ipChange.ipc$dispatch("58624", new Object[]{this, pageName, pageId, what, handler, spm, params, attribute});
        } else {
            if (params == null) {
                params = new HashMap<>();
            }
            // Only non-blank keys whose attribute values are Strings are copied, overriding
            // entries with the same name; values of other types are dropped.
            if (attribute != null && !attribute.isEmpty()) {
                for (String key : attribute.keySet()) {
                    if (StringUtils.isNotBlank(key) && attribute.get(key) instanceof String) {
                        params.put(key, (String) attribute.get(key));
                    }
                }
            }
            // ut_custom_appMode drops appMode; ut_custom_cpage swaps pageUrl for currentPagePath,
            // but only when both keys are already present.
            if (LRiverUtil.enable("ut_custom_appMode")) {
                params.remove("appMode");
            }
            if (LRiverUtil.enable("ut_custom_cpage") && params.containsKey("currentPagePath") && params.containsKey("pageUrl")) {
                params.put("pageUrl", params.get("currentPagePath"));
            }
            // _startupParams is unpacked last and fills only absent keys, so existing appVersion,
            // hostAppName or appId values win over it.
            LTracker.customAdvance(pageName, pageId, what, handler, spm, deleteStartUpParams(params));
            return true;
        }
    }

    /**
     * Removes _startupParams and, when it is non-blank, URL-decodes and parses it as JSON, adding
     * appVersion, hostAppName and appId only where params lacks them; absent JSON keys are added
     * with null values. E.g. {appId=A, _startupParams=<encoded {"appId":"B","appVersion":"1.0"}>}
     * becomes {appId=A, appVersion=1.0, hostAppName=null}. Malformed JSON leaves params without
     * the entry, and null or empty input is returned as is.
     */
    private Map<String, String> deleteStartUpParams(Map<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "58644")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("58644", new Object[]{this, params});
        } else {
            if (params != null && !params.isEmpty()) {
                String startUpParams = params.remove("_startupParams");
                if (StringUtils.isNotBlank(startUpParams)) {
                    try {
                        JSONObject paramsObj = JSON.parseObject(LTrackerUtils.urlDecode(startUpParams));
                        if (!params.containsKey("appVersion")) {
                            params.put("appVersion", paramsObj.getString("appVersion"));
                        }
                        if (!params.containsKey("hostAppName")) {
                            params.put("hostAppName", paramsObj.getString("hostAppName"));
                        }
                        if (!params.containsKey("appId")) {
                            params.put("appId", paramsObj.getString("appId"));
                        }
                    } catch (JSONException e) {
                    }
                }
            }
            return params;
        }
    }

    @Override
    public void error(String appId, String errCode, String errMsg, Map<String, Object> apiParams, Map<String, Object> errParams) {
        if (AndroidInstantRuntime.support($ipChange, "58651")) {
            $ipChange.ipc$dispatch("58651", new Object[]{this, appId, errCode, errMsg, apiParams, errParams});
        } else {
            // The parent's error handling runs first; all extra reporting below is skipped when no
            // IConfigProxy is registered.
            super.error(appId, errCode, errMsg, apiParams, errParams);

            IConfigProxy configProxy = (IConfigProxy) RVProxy.get(IConfigProxy.class);
            if (configProxy != null) {
                //ut上上报
                String errorInfoReportEnable = configProxy.getConfigsByGroupAndName("l_river_group", "error_report", null);
                // Only the exact value 0 turns UT reporting off; a null or any other value keeps
                // it on.
                if (!TextUtils.equals("0", errorInfoReportEnable)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("kb_bizcode", "LORREZO");
                    // Converted api and error params are merged after kb_bizcode and can override
                    // it, while code and msg are put last and always win.
                    params.putAll(CollectionUtil.convertObjectToString(apiParams));
                    params.putAll(CollectionUtil.convertObjectToString(errParams));
                    params.put("code", errCode);
                    params.put("msg", errMsg);
                    LTracker.trackEvent(appId, 0L, params);
                }
                String l_app_id = null;
                // This appId comes from apiParams and can differ from the appId argument; it feeds
                // the SLS appId tag and the degrade handler.
                if (apiParams != null && apiParams.get("appId") != null) {
                    l_app_id = apiParams.get("appId").toString();
                }

                //sls日志上报
                String errorReportSls = configProxy.getConfigsByGroupAndName("l_river_group", "error_report_to_sls", null);
                // SLS reporting follows the same rule as UT reporting, 0 turns it off, under its
                // own config key.
                if (!TextUtils.equals("0", errorReportSls)) {
                    final SlsEvent.Builder builder = new SlsEvent.Builder(appId, appId)
                            .putTag("errorCode", errCode);
                    builder.putExtraValue("msg", errMsg);
                    // basic carries only the api url and is attached only when that url is
                    // non-null.
                    Map<String, Object> base = new HashMap(1);
                    if (apiParams != null) {
                        builder.putAllExtra(apiParams);
                        if (apiParams.get("url") != null) {
                            base.put("url", apiParams.get("url").toString());
                        }
                    }
                    if (!TextUtils.isEmpty(l_app_id)) {
                        builder.putTag("appId", l_app_id);
                    }
                    if (errParams != null) {
                        builder.putAllExtra(errParams);
                    }
                    if (!base.isEmpty()) {
                        builder.putExtraValue("basic", base);
                    }
                    builder.setLevel(LogLevel2.Error);
                    // The builder is captured and the event is built and sent on the IO executor,
                    // so error returns without waiting for the SLS call.
                    RVProxy.get(RVExecutorService.class)
                            .getExecutor(ExecutorType.IO)
                            .execute(new Runnable() {
                                // The Runnable has its own dispatch field, checked the same way
                                // before it sends the event.
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    if (AndroidInstantRuntime.support($ipChange, "58465")) {
                                        $ipChange.ipc$dispatch("58465", new Object[]{this});
                                    } else {
                                        SlsTracker.getInstance().track("lriver", "1.0", builder.build());
                                    }
                                }
                            });
                }
                //错误根据配置降级
                boolean enableDegrade = LRiverUtil.enable("degrade_enable");
                // Degrade handling has its own switch, and any Throwable from it is logged as a
                // warning rather than thrown out of error.
                if (enableDegrade) {
                    try {
                        LriverDegradeHandler.handleDegrade(appId, errCode, configProxy, l_app_id);
                    } catch (Throwable t) {
                        RVLogger.w("handleDegrade", "handleDegrade error", t);
                    }
                }
            }
        }
    }

    @Override
    public boolean updatePageName(Object p, String pageName) {
        if (AndroidInstantRuntime.support($ipChange, "58686")) {
            return (boolean) $ipChange.ipc$dispatch("58686", new Object[]{this, p, pageName});
        } else {
            // The page is turned into its context before the name reaches LTracker, as in the
            // other update methods.
            LTrackerPageHelper.updatePageName(checkPageContext(p), pageName);
            return true;
        }
    }

    @Override
    public boolean updatePageUrl(Object p, String url) {
        if (AndroidInstantRuntime.support($ipChange, "58700")) {
            return (boolean) $ipChange.ipc$dispatch("58700", new Object[]{this, p, url});
        } else {
            // The url string is parsed into a Uri here, and LTracker receives the parsed Uri for
            // the page context.
            LTrackerPageHelper.updatePageUrl(checkPageContext(p), Uri.parse(url));
            return true;
        }
    }

    @Override
    public boolean updatePageUtparam(Object p, String param) {
        if (AndroidInstantRuntime.support($ipChange, "58708")) {
            return (boolean) $ipChange.ipc$dispatch("58708", new Object[]{this, p, param});
        } else {
            LTrackerPageHelper.updatePageUtparam(checkPageContext(p), param);
            return true;
        }
    }

    @Override
    public boolean skipPage(Object p) {
        if (AndroidInstantRuntime.support($ipChange, "58678")) {
            return (boolean) $ipChange.ipc$dispatch("58678", new Object[]{this, p});
        } else {
            // Like every boolean callback here that is not dispatched, this returns true without
            // checking LTracker's outcome.
            LTrackerPageHelper.skipPage(checkPageContext(p));
            return true;
        }
    }
}
