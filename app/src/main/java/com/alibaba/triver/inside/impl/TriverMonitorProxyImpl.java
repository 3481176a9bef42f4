/*
 * Each page and control call writes one debug line under TAG and returns false. error writes to
 * the error log, and addData2Performance and monitorBusiness only log, returning nothing. The page
 * object p appears in the log only for pageAppear, pageDisappear and skipPage; the other methods
 * ignore it.
 */
package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;

import java.util.Map;

/**
 * The container's user-track proxy without a tracker: the events go to the log, and each call
 * answers that nothing was sent. The host's subclass (LRiverMonitorProxyImpl) sends them to its
 * tracker.
 */
public class TriverMonitorProxyImpl implements ITriverMonitorProxy {
    private static final String TAG = "TriverMonitorProxy";

    @Override
    public boolean pageDisappear(Object p) {
        RVLogger.d(TAG, "pageDisappear " + p);
        return false;
    }

    @Override
    public boolean pageAppear(Object p) {
        RVLogger.d(TAG, "pageAppear " + p);
        return false;
    }

    /**
     * Only the params map is logged; the page object is not.
     */
    @Override
    public boolean updatePageProperties(Object p, Map<String, String> params) {
        RVLogger.d(TAG, "updatePageProperties " + params);
        return false;
    }

    @Override
    public boolean updateNextPageProperties(Object p, Map<String, String> params) {
        RVLogger.d(TAG, "updateNextPageProperties " + params);
        return false;
    }

    @Override
    public boolean updateNextPageUtparam(Object p, String param) {
        // Only the utparam string reaches the log.
        RVLogger.d(TAG, "updateNextPageUtparam " + param);
        return false;
    }

    @Override
    public boolean controlHit(String controlName, Map<String, String> params) {
        RVLogger.d(TAG, "controlHit " + controlName + " " + params);
        return false;
    }

    @Override
    public boolean customAdvance(String pageName, String pageId, String what, String handler, String spm, Map<String, String> params, Map<String, Object> attribute) {
        // handler, spm and attribute are left out of the log line.
        RVLogger.d(TAG, "customAdvance " + pageName + " " + pageId + " " + what + " " + params);
        return false;
    }

    @Override
    public void error(String appId, String errCode, String errMsg, Map<String, Object> apiParams, Map<String, Object> errParams) {
        // The one call logged at error level; apiParams and errParams are not logged.
        RVLogger.e(TAG, "error " + appId + " " + errCode + " " + errMsg);
    }

    @Override
    public void addData2Performance(App app, String key, String value) {
        // The app argument is not used; only the key and value are logged.
        RVLogger.d(TAG, "performance " + key + "=" + value);
    }

    @Override
    public void monitorBusiness(JSONObject params, String apiName, Page page, JSONObject result) {
        // Only the api name is logged; params, page and result are dropped.
        RVLogger.d(TAG, "business " + apiName);
    }

    @Override
    public boolean updatePageName(Object p, String pageName) {
        RVLogger.d(TAG, "updatePageName " + pageName);
        return false;
    }

    @Override
    public boolean updatePageUrl(Object p, String url) {
        RVLogger.d(TAG, "updatePageUrl " + url);
        return false;
    }

    @Override
    public boolean updatePageUtparam(Object p, String param) {
        RVLogger.d(TAG, "updatePageUtparam " + param);
        return false;
    }

    @Override
    public boolean skipPage(Object p) {
        RVLogger.d(TAG, "skipPage " + p);
        return false;
    }
}
