/*
 * Bridges the PHA container's user-tracking callbacks to LTracker and its page helper, and in one
 * case to the UT analytics default tracker. Most methods first resolve a tracking target with
 * getPageContext, which prefers the web view's page fragment over the given context, then forward
 * to LTrackerPageHelper or LTracker. updatePageProps and pageDisAppear also look up the target's
 * PageInfo in TrackerHelper, to resume or pause page tracking depending on whether that page is
 * recorded as ended. Several methods write keys into the maps callers pass in rather than into
 * copies.
 */
package me.ele.pha.shell.monitor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.PageInfo;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.UTMonitor.LTrackerPageHelper;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.taobao.pha.core.IUserTrackExt;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.utils.LogUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageStatus;
import com.ut.mini.UTTracker;

import java.util.HashMap;
import java.util.Map;

import me.ele.pha.webview.PHAWVUCWebView;

public class EleUserTrack extends IUserTrackExt {
    private static final String TAG = "EleUserTrack";

    @Override
    public void sendCustomHit(String category, int eventId, String key,
                              String value, String arg, Map<String, String> extMap, Object page) {
        // An empty category or an eventId of zero or less logs a warning and drops the hit; a
        // valid eventId such as 2101 is sent as the string "2101".
        if (TextUtils.isEmpty(category)) {
            LogUtils.logw(TAG, "Param " + "pageName" + " shouldn't be empty.");
            return;
        }
        if (eventId <= 0) {
            LogUtils.logw(TAG, "Param " + "eventId" + " should > 0.");
            return;
        }
        // The context is null here, so the target is null unless page is a PHA web view that
        // yields a fragment.
        LTracker.customAdvanceWithPage(getPageContext(null, page), String.valueOf(eventId), category, key, value, arg, extMap);
    }

    @Override
    public void sendCustomHit(String category, String eventId, Map<String, String> extMap, Object page) {
        // This overload does no validation and ignores page; a non-null extMap is modified in
        // place.
        if (extMap == null) {
            extMap = new HashMap<>();
        }
        extMap.put("_key_ut_pagename", category);
        LTracker.trackEvent(eventId, 0, extMap);
    }

    @Override
    public void updatePageStatusH5InWebView(Context context, Object page) {
        LTrackerPageHelper.updatePageStatus(getPageContext(context, page), UTPageStatus.UT_H5_IN_WebView);
    }

    @Override
    public void sendControlHit(String pageName, String eventName, Map<String, String> extArgs, Object page) {
        // A non-empty event name goes to LTracker as a click. The caller's map gains the page-name
        // and arg1 keys.
        if (!TextUtils.isEmpty(eventName)) {
            Map<String, String> data = extArgs;
            if (extArgs == null) {
                data = new HashMap<>();
            }
            data.put("_key_ut_pagename", pageName);
            data.put("_key_ut_arg1", eventName);
            String pageSpmId = "";
            // The map's values are typed as String, so the instanceof test only rules out a
            // missing or null "spm"; otherwise the page spm id stays "".
            if (data.containsKey("spm") && data.get("spm") instanceof String) {
                pageSpmId = data.get("spm");
            }
            LTracker.trackClickWithPage(getPageContext(null, page), pageSpmId, data);
            return;
        }
        // Reached only with an empty eventName. The hit goes to the UT default tracker, with the
        // one-argument builder when pageName is also empty; for example, pageName "Home" selects
        // the two-argument form with an empty event name.
        UTHitBuilders.UTControlHitBuilder builder;
        if (TextUtils.isEmpty(pageName)) {
            builder = new UTHitBuilders.UTControlHitBuilder(eventName);
        } else {
            builder = new UTHitBuilders.UTControlHitBuilder(pageName, eventName);
        }
        builder.setProperties(extArgs);
        getTracker().send(builder.build());
    }

    @Override
    public void updatePageUrl(Context context, @NonNull Uri url, Object page) {
        LTrackerPageHelper.updatePageUrl(getPageContext(context, page), url);
    }

    @Override
    public void updatePageName(Context context, String pageName, Object page) {
        LTrackerPageHelper.updatePageName(getPageContext(context, page), pageName);
    }

    @Override
    public void updatePageProps(Context context, Map<String, String> properties, Object page) {
        Object pageContext = getPageContext(context, page);
        // Blank or literal "undefined" values for spm-url and spm-pre are removed from the
        // caller's map before forwarding. For example, {"spm-url": "undefined", "spm-cnt":
        // "a.b.0.0"} is forwarded as {"spm-cnt": "a.b.0.0"}.
        if(properties != null) {
            if(properties.get("spm-url") instanceof String && (StringUtils.isBlank(properties.get("spm-url")) || "undefined".equals(properties.get("spm-url")))) {
                properties.remove("spm-url");
            }
            if(properties.get("spm-pre") instanceof String && (StringUtils.isBlank(properties.get("spm-pre")) || "undefined".equals(properties.get("spm-pre")))) {
                properties.remove("spm-pre");
            }
        }
        // Properties are applied before the resume check, so they stay set even if the lookup
        // below throws.
        LTrackerPageHelper.updatePageProperties(pageContext, properties);
        try {
            PageInfo iPageInfo = TrackerHelper.instance.getPageInfoByView(pageContext);
            // Tracking is resumed only when the target has no live PageInfo and spm-cnt is
            // non-blank; the page spm passed is derived from that spm-cnt.
            if ((iPageInfo == null || iPageInfo.isEnd)
                    && properties != null
                    && properties.get("spm-cnt") instanceof String
                    && StringUtils.isNotBlank(properties.get("spm-cnt"))) {
                LTracker.onPageResume(pageContext, SpmUtils.getPageSpmBySpmId((String) properties.get("spm-cnt")));
            }
        } catch (Throwable throwable) {
            SpmLogCator.handleThrowable(TAG, throwable);
        }
    }

    @Override
    public void updatePageParam(Context context, String param, Object page) {
        LTrackerPageHelper.updatePageUtparam(getPageContext(context, page), param);
    }

    /**
     * The page argument is not used here; the properties are forwarded without a target.
     */
    @Override
    public void updateNextPageProp(Map<String, String> properties, Object page) {
        LTrackerPageHelper.updateNextPageProperties(properties);
    }

    /**
     * The page argument is not used here; the param is forwarded without a target.
     */
    @Override
    public void updateNextPageParam(String param, Object page) {
        LTrackerPageHelper.updateNextPageUtparam(param);
    }

    @Override
    public void pageAppearDoNotSkip(Context context, Object page) {
        LTrackerPageHelper.pageAppearDonotSkip(getPageContext(context, page));
    }

    @Override
    public void pageAppearDoNotSkip(Context context, @NonNull Uri url, Object page) {
        Object pageContext = getPageContext(context, page);
        LTrackerPageHelper.updatePageUrl(pageContext, url);
        // Uri.getQueryParameter throws UnsupportedOperationException on opaque URIs, so the scm
        // lookup runs only for hierarchical ones.
        if (url.isHierarchical()) {
            String value = url.getQueryParameter("scm");
            // A query of "?scm=1.2" adds {"scm": "1.2"} as a page property; without an scm
            // parameter only the URL is updated.
            if (value != null) {
                Map<String, String> sProps = new HashMap<String, String>();
                sProps.put("scm", value);
                LTrackerPageHelper.updatePageProperties(pageContext, sProps);
            }
        }
    }

    @Override
    public void pageAppear(Context context, boolean sJump, Object page) {
        Object pageContext = getPageContext(context, page);
        // sJump selects the do-not-skip appear path; otherwise the plain appear is recorded.
        if (sJump) {
            LTrackerPageHelper.pageAppearDonotSkip(pageContext);
        } else {
            LTrackerPageHelper.pageAppear(pageContext);
        }
    }

    @Override
    public void pageDisAppear(Context context, Object page) {
        Object pageContext = getPageContext(context, page);
        try {
            // A page still running, with PageInfo present and not ended, is paused with its
            // recorded spm before the disappear is reported.
            PageInfo iPageInfo = TrackerHelper.instance.getPageInfoByView(pageContext);
            if (iPageInfo != null && !iPageInfo.isEnd) {
                LTracker.onPagePause(pageContext, iPageInfo.spm);
            }
        } catch(Exception e) {
            // An Exception from the lookup or pause is logged, and pageDisAppear below still runs.
            SpmLogCator.handleThrowable(TAG, e);
        }
        LTrackerPageHelper.pageDisAppear(pageContext);
    }

    @Override
    public void skipPage(Context context, Object page) {
        LTrackerPageHelper.skipPage(getPageContext(context, page));
    }

    private static UTTracker getTracker() {
        return UTAnalytics.getInstance().getDefaultTracker();
    }

    /**
     * Returns the page fragment of a PHA web view as tracking target, unless the
     * origin-context switch is on or no fragment is attached; otherwise the context.
     */
    private Object getPageContext(Context context, Object page) {
        // With the origin-context switch on, even PHA web views report against the passed context,
        // which the hit methods pass as null.
        if (page instanceof PHAWVUCWebView && !UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_pha_use_origin_context")) {
            IPageFragment fragment = ((PHAWVUCWebView) page).getPageFragment();
            if (fragment != null) {
                return fragment;
            }
        }
        return context;
    }
}
