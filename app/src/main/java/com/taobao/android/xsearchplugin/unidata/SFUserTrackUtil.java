/*
 * Sends user-tracking hits for exposures and clicks on recommendation and search-result items, and
 * adds tracking parameters to detail-page URLs. Each track method gets a page name, either passed
 * in or read from UTPageHitHelper, and hands it to sendUtTrack. sendUtTrack fills a map through
 * modelToArg, builds a hit with UTOriginalCustomHitBuilder and sends it through the default
 * UTAnalytics tracker. Subclasses can override the protected arg1 getters to change the event
 * labels and keep the same sending path.
 */
package com.taobao.android.xsearchplugin.unidata;

import android.text.TextUtils;

import com.taobao.android.searchbaseframe.util.SearchUrlUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SFUserTrackUtil {

    public static final String URL_KEY_SPM = "spm";
    public static final String URL_KEY_SCM = "scm";
    public static final String URL_KEY_PVID = "pvid";
    public static final String URL_KEY_UT_PARAM = "utparam";

    public static final String RCMD_EXPOSE_ARG1 = "XRcmd-ItemExposure";
    public static final String RCMD_CLICK_ARG1 = "XRcmd-ItemClick";

    public static final String SEARCH_EXPOSE_ARG1 = "XSearch-ItemExposure";
    public static final String SEARCH_CLICK_ARG1 = "XSearch-ItemClick";

    private static final SFUserTrackUtil INST = new SFUserTrackUtil();

    public static SFUserTrackUtil getInstance() {
        return INST;
    }

    /**
     * The overloads without a page name read the current page when they are called, so a hit sent
     * after a page switch is filed under the new page.
     */
    public void trackRcmdExpose(SFUserTrackModel model) {
        trackRcmdExpose(UTPageHitHelper.getInstance().getCurrentPageName(), model);
    }

    public void trackRcmdExpose(String pageName, SFUserTrackModel model) {
        // 2201: exposure event id
        sendUtTrack(pageName, model, 2201, getRcmdExposeArg1());
    }

    public void trackRcmdClick(SFUserTrackModel model) {
        trackRcmdClick(UTPageHitHelper.getInstance().getCurrentPageName(), model);
    }

    public void trackRcmdClick(String pageName, SFUserTrackModel model) {
        // 2101: click event id
        sendUtTrack(pageName, model, 2101, getRcmdClickArg1());
    }

    public void trackSrpExpose(SFUserTrackModel model) {
        trackSrpExpose(UTPageHitHelper.getInstance().getCurrentPageName(), model);
    }

    /**
     * Search exposures use the same event id as recommendation exposures, and only arg1 tells them
     * apart.
     */
    public void trackSrpExpose(String pageName, SFUserTrackModel model) {
        sendUtTrack(pageName, model, 2201, getSearchExposeArg1());
    }

    public void trackSrpClick(SFUserTrackModel model) {
        trackSrpClick(UTPageHitHelper.getInstance().getCurrentPageName(), model);
    }

    public void trackSrpClick(String pageName, SFUserTrackModel model) {
        sendUtTrack(pageName, model, 2101, getSearchClickArg1());
    }

    protected void sendUtTrack(String pageName, SFUserTrackModel model, int eventId, String arg1) {
        Map<String, String> customMap = new HashMap<>();
        modelToArg(customMap, model);
        // The two empty strings fill the builder's remaining positional arguments between arg1 and
        // the custom map.
        UTOriginalCustomHitBuilder customHitBuilder = new UTOriginalCustomHitBuilder(
            pageName, eventId, arg1, "", "", customMap);
        Map<String, String> ouputMap = customHitBuilder.build();
        UTAnalytics.getInstance().getDefaultTracker().send(ouputMap);
    }

    public String addParamsToDetailUrl(String originalUrl, SFUserTrackModel model) {
        Map<String, String> params = new HashMap<>();
        // Empty or null spm, scm and pvid values are left out of the URL, while modelToArg puts
        // them in whatever they are.
        putIfNotEmpty(params, URL_KEY_SPM, model.getSpm());
        putIfNotEmpty(params, URL_KEY_SCM, model.getScm());
        putIfNotEmpty(params, URL_KEY_PVID, model.getPvid());
        // The log map goes into the URL as raw JSON under the utparam key, whereas modelToArg
        // stores it URL-encoded under KEY_UT_LOG_MAP.
        putIfNotEmpty(params, URL_KEY_UT_PARAM, model.getUtLogMap().toJSONString());
        if (!model.getExtraTopParams().isEmpty()) {
            // Extra params are added last, so an extra key such as spm replaces the value put in
            // above.
            params.putAll(model.getExtraTopParams());
        }
        return SearchUrlUtil.appendQueryParameter(originalUrl, params);
    }

    public void putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    public void modelToArg(Map<String, String> arg, SFUserTrackModel model) {
        // No empty check here, so null model values go into the hit map as null entries.
        arg.put(URL_KEY_SPM, model.getSpm());
        arg.put(URL_KEY_SCM, model.getScm());
        arg.put(URL_KEY_PVID, model.getPvid());
        arg.put(SFUserTrackModel.KEY_UT_LOG_MAP, URLEncoder.encode(model.getUtLogMap().toJSONString()));
        if (!model.getExtraTopParams().isEmpty()) {
            // As in the URL path, extra params overwrite any earlier key with the same name.
            arg.putAll(model.getExtraTopParams());
        }
    }

    protected String getRcmdClickArg1() {
        return RCMD_CLICK_ARG1;
    }

    protected String getRcmdExposeArg1() {
        return RCMD_EXPOSE_ARG1;
    }

    protected String getSearchClickArg1() {
        return SEARCH_CLICK_ARG1;
    }

    protected String getSearchExposeArg1() {
        return SEARCH_EXPOSE_ARG1;
    }
}
