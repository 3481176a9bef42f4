/*
 * Turns PHA user-tracking callbacks into LTracker and UT analytics calls. Most methods first pass
 * the page object through resolvePageContext. That call swaps in the web view's page fragment for
 * the Android context when one exists and the origin-context switch is off. The result then goes
 * to LTrackerPageHelper or LTracker. Control hits that carry an event name go through LTracker
 * click tracking, and those without one fall back to a UT control hit on the default tracker.
 * Page-property updates clean up spm values and may resume a page that has no running record, and
 * page disappearance pauses the running record before the helper is told.
 */
package me.ele.pha.shell.usertrack;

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

public class PhaUserTrack extends IUserTrackExt {
    private static final String TAG = "EleUserTrack";

    @Override
    public void sendCustomHit(String pageName, int eventId, String arg1, String arg2,
                              String arg3, Map<String, String> args, Object pageCtx) {
        // Hits with an empty page name or a non-positive event id are dropped with only a warning.
        if (TextUtils.isEmpty(pageName)) {
            LogUtils.logw(TAG, "Param pageName shouldn't be empty.");
            return;
        }
        if (eventId <= 0) {
            LogUtils.logw(TAG, "Param eventId should > 0.");
            return;
        }
        // The context passed is null, so the page resolves to null unless pageCtx is a
        // PHAWVUCWebView with a page fragment and the switch off. The event id is sent as its
        // decimal string, e.g. 2101 becomes "2101".
        LTracker.customAdvanceWithPage(resolvePageContext(null, pageCtx), String.valueOf(eventId), pageName, arg1, arg2, arg3, args);
    }

    @Override
    public void sendCustomHit(String pageName, String eventName, Map<String, String> args, Object pageCtx) {
        // A null map is replaced so the page name can be attached. A non-null map from the caller
        // is changed in place. pageCtx is not used on this path.
        if (null == args) {
            args = new HashMap<>();
        }
        args.put("_key_ut_pagename", pageName);
        LTracker.trackEvent(eventName, 0, args);
    }

    @Override
    public void updatePageStatusH5InWebView(Context context, Object pageCtx) { // 标记页面进入Webview。
        LTrackerPageHelper.updatePageStatus(resolvePageContext(context, pageCtx), UTPageStatus.UT_H5_IN_WebView);
    }

    @Override
    public void sendControlHit(String pageName, String eventName, Map<String, String> args, Object pageCtx) {
        // A non-empty event name is sent through LTracker click tracking with the page name and
        // event name put into args.
        if (!TextUtils.isEmpty(eventName)) {
            if (null == args) {
                args = new HashMap<>();
            }
            args.put("_key_ut_pagename", pageName);
            args.put("_key_ut_arg1", eventName);
            String spm = "";
            // spm stays an empty string when the key is absent or its value is null, e.g.
            // {"spm":"a.b.c.d"} gives "a.b.c.d".
            if (args.containsKey("spm") && args.get("spm") instanceof String) {
                spm = args.get("spm");
            }
            LTracker.trackClickWithPage(resolvePageContext(null, pageCtx), spm, args);
            return;
        }
        // Reached only when eventName is empty, and args is not replaced here, so it may still be
        // null when set as properties.
        UTHitBuilders.UTControlHitBuilder builder;
        if (TextUtils.isEmpty(pageName)) {
            builder = new UTHitBuilders.UTControlHitBuilder(eventName);
        } else {
            builder = new UTHitBuilders.UTControlHitBuilder(pageName, eventName);
        }
        builder.setProperties(args);
        getDefaultTracker2().send(builder.build());
    }

    /**
     * 给当前页面添加url param参数
     */
    @Override
    public void updatePageUrl(Context context, @NonNull Uri pageUrl, Object pageCtx) {
        LTrackerPageHelper.updatePageUrl(resolvePageContext(context, pageCtx), pageUrl);
    }

    /**
     * 更新当前页面的PageName。
     */
    @Override
    public void updatePageName(Context context, String pageName, Object pageCtx) {
        LTrackerPageHelper.updatePageName(resolvePageContext(context, pageCtx), pageName);
    }

    /**
     * 更新给定page的页面参数。
     */
    @Override
    public void updatePageProps(Context context, Map<String, String> args, Object pageCtx) {
        Object pc = resolvePageContext(context, pageCtx);
        if (args != null) {
            // Blank spm-url and spm-pre entries, and entries holding the literal "undefined", are
            // removed from the caller's map before it is applied, e.g.
            // {"spm-url":"undefined","a":"1"} becomes {"a":"1"}.
            if (args.get("spm-url") instanceof String &&
                    (StringUtils.isBlank(args.get("spm-url")) || "undefined".equals(args.get("spm-url")))) {
                args.remove("spm-url");
            }
            if (args.get("spm-pre") instanceof String &&
                    (StringUtils.isBlank(args.get("spm-pre")) || "undefined".equals(args.get("spm-pre")))) {
                args.remove("spm-pre");
            }
        }
        LTrackerPageHelper.updatePageProperties(pc, args);
        try {
            // When pc has no page record or its record has ended, a non-blank spm-cnt resumes the
            // page under the page spm that SpmUtils derives from it. Any throwable is handed to
            // SpmLogCator, so the property update above stays in effect.
            PageInfo pageInfo = TrackerHelper.instance.getPageInfoByView(pc);
            if ((null == pageInfo || pageInfo.isEnd) && args != null && args.get("spm-cnt") instanceof String &&
                    StringUtils.isNotBlank(args.get("spm-cnt"))) {
                LTracker.onPageResume(pc, SpmUtils.getPageSpmBySpmId(args.get("spm-cnt")));
            }
        } catch (Throwable t) {
            SpmLogCator.handleThrowable(TAG, t);
        }
    }

    @Override
    public void updatePageParam(Context context, String utParam, Object pageCtx) {
        LTrackerPageHelper.updatePageUtparam(resolvePageContext(context, pageCtx), utParam);
    }

    @Override
    public void updateNextPageProp(Map<String, String> args, Object pageCtx) {
        // pageCtx is ignored, because these values apply to the next page rather than the current
        // one.
        LTrackerPageHelper.updateNextPageProperties(args);
    }


    @Override
    public void updateNextPageParam(String utParam, Object pageCtx) {
        LTrackerPageHelper.updateNextPageUtparam(utParam);
    }

    /**
     * 页面曝光.
     */
    @Override
    public void pageAppearDoNotSkip(Context context, Object pageCtx) {
        LTrackerPageHelper.pageAppearDonotSkip(resolvePageContext(context, pageCtx));
    }

    @Override
    public void pageAppearDoNotSkip(Context context, @NonNull Uri uri, Object pageCtx) {
        Object pc = resolvePageContext(context, pageCtx);
        LTrackerPageHelper.updatePageUrl(pc, uri);
        // Android's getQueryParameter throws on opaque URIs, so scm is read only from hierarchical
        // ones, e.g. "?scm=x" adds {"scm":"x"} and a URI without scm adds nothing.
        if (uri.isHierarchical()) {
            String scm = uri.getQueryParameter("scm");
            if (scm != null) {
                Map<String, String> pageProperties = new HashMap<>();
                pageProperties.put("scm", scm);
                LTrackerPageHelper.updatePageProperties(pc, pageProperties);
            }
        }
    }

    /**
     * 页面曝光.
     */
    @Override
    public void pageAppear(Context context, boolean doesReturn, Object pageCtx) {
        Object pc = resolvePageContext(context, pageCtx);
        // doesReturn picks pageAppearDonotSkip instead of a plain pageAppear.
        if (doesReturn) {
            LTrackerPageHelper.pageAppearDonotSkip(pc);
        } else {
            LTrackerPageHelper.pageAppear(pc);
        }
    }

    @Override
    public void pageDisAppear(Context context, Object pageCtx) {
        Object pageRef = resolvePageContext(context, pageCtx);
        try {
            // The page is paused with its stored spm only if a record exists and has not ended.
            // Exceptions are logged, and pageDisAppear still runs afterwards either way.
            PageInfo pageInfo = TrackerHelper.instance.getPageInfoByView(pageRef);
            if (null != pageInfo && !pageInfo.isEnd) {
                LTracker.onPagePause(pageRef, pageInfo.spm);
            }
        } catch (Exception e) {
            SpmLogCator.handleThrowable(TAG, e);
        }
        LTrackerPageHelper.pageDisAppear(pageRef);
    }

    /**
     * 跳过页面。
     */
    @Override
    public void skipPage(Context context, Object pageCtx) {
        LTrackerPageHelper.skipPage(resolvePageContext(context, pageCtx));
    }

    /**
     * Used only by the control-hit fallback that sends through UT.
     */
    private static UTTracker getDefaultTracker2() {
        return UTAnalytics.getInstance().getDefaultTracker();
    }

    /**
     * Returns context unless pageCtx is a PHAWVUCWebView. For a web view, the enabled switch
     * "ltracker_switch_pha_use_origin_context" forces context, and otherwise the page fragment is
     * returned, falling back to context when it is null. The result is null whenever the chosen
     * branch returns a null context.
     */
    private Object resolvePageContext(Context context, Object pageCtx) {
        if (!(pageCtx instanceof PHAWVUCWebView)) {
            return context;
        }
        PHAWVUCWebView webView = (PHAWVUCWebView) pageCtx;
        if (UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_pha_use_origin_context")) {
            return context;
        }
        IPageFragment pageFragment = webView.getPageFragment();
        if (pageFragment != null) {
            return pageFragment;
        } else {
            return context;
        }
    }
}
