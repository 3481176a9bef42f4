/*
 * Turns page objects into TracePage instances whose name LFTracer compares with its configured
 * page list. A WindVane callback context is first resolved to the page behind it: a Weex trace
 * page, a PHA page fragment, or the web view's context, and the lookup is marked as coming from
 * the web. getPageName then tries, per kind of page, the hosting activity's intent extras, an H5
 * url, and fragment arguments for Weex, PHA or EMagex pages. It falls back to the object's simple
 * class name when none of these yields a non-blank name.
 */
package com.ralrolia.android.fulltracing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.fulltracing.itrace.ITracePage;
import com.ralrolia.android.fulltracing.itrace.ITracePageFactory;
import com.ralrolia.android.ltracker.utils.ReflectUtils;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_ability.windvane.WXWindVaneWebView;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.pha.core.phacontainer.PageFragment;

import me.ele.pha.webview.PHAWVUCWebView;

public class FullTracePageFactory implements ITracePageFactory {
    private static transient IpChange $ipChange;
    /**
     * Both class names are checked through ReflectUtils.isAssignableFrom with the name as a
     * string, so subclasses match as well.
     */
    private final String EMAGEX_ACTIVITY_CLASSNAME = "me.ele.android.emagex.container.EMagexActivity";
    private final String EMAGEX_FRAGMENT_CLASSNAME = "me.ele.android.lmagex.container.LMagexFragment";
    /**
     * Read from the activity intent of an EMagex activity and from the arguments of an EMagex
     * fragment.
     */
    private final String KEY_SCENE_NAME = "scene_name";
    /**
     * Only read when the page was reached through a web callback.
     */
    private final String KEY_WEB_CONTAINER_PAGE_NAME = "WEB_CONTAINER_PAGE_NAME";

    /**
     * 根据pageObject创建TracePage
     *
     * @param pageObject
     * @return
     */
    @Override
    public ITracePage createTracePage(Object pageObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92607")) {
            return (ITracePage) change.ipc$dispatch("92607", new Object[]{this, pageObject});
        }
        // A null page object yields no TracePage at all, not one with a fallback name.
        if (pageObject == null) {
            return null;
        }
        boolean fromWeb = false;
        Object pageObj = pageObject;
        // The callback itself is not a page; it is replaced by its resolved page and sets fromWeb,
        // which lets getPageNameByIntent read the web container name extra.
        if (pageObject instanceof WVCallBackContext) {
            fromWeb = true;
            pageObj = getWebPage((WVCallBackContext) pageObject);
        }
        String pageName = getPageName(pageObj, fromWeb);
        return new TracePage(ViewUtils.convertPageObject(pageObj), pageName);
    }

    /**
     * 获取WebPage
     *
     * @param callback
     * @return
     */
    private Object getWebPage(WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92639")) {
            return (Object) change.ipc$dispatch("92639", new Object[]{this, callback});
        }
        IWVWebView webview = callback.getWebview();
        // For Weex, a missing trace page for the MUS instance falls through to the web view's
        // context below.
        if (webview instanceof WXWindVaneWebView) {
            MUSInstance instance = ((WXWindVaneWebView) webview).getMusInstance();
            Object tracePage = LFTracerUtils.getTracePageForWeex(instance);
            if (tracePage != null) {
                return tracePage;
            }
        } else if (webview instanceof PHAWVUCWebView) {
            return ((PHAWVUCWebView) webview).getPageFragment();
        }
        // For plain web views the context is used as the page; if it is neither an Activity,
        // Fragment nor View, getPageName falls back to its class name.
        return callback.getWebview().getContext();
    }

    /**
     * 获取PageName
     *
     * @param pageObj
     * @param fromWeb
     * @return
     */
    private String getPageName(Object pageObj, boolean fromWeb) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92617")) {
            return (String) change.ipc$dispatch("92617", new Object[]{this, pageObj, new Boolean(fromWeb)});
        }
        String pageName = null;
        // Taken up front so every branch can fall back to it at the end.
        String classId = pageObj.getClass().getSimpleName();
        if (ViewUtils.isActivityInstance(pageObj)) {
            Activity activity = (Activity) pageObj;
            pageName = getPageNameByIntent(activity, fromWeb);
            // H5 activities with no intent name are named from their "url" extra through
            // LFTracerUtils.getTracUrl.
            if (StringUtils.isBlank(pageName) && LFTracerUtils.isH5Page(activity)) {
                Intent intent = activity.getIntent();
                if (intent != null) {
                    pageName = LFTracerUtils.getTracUrl(intent.getStringExtra("url"));
                }
            }
        } else if (pageObj instanceof Fragment) {
            Fragment pageFragment = (Fragment) pageObj;
            final Activity activity = pageFragment.getActivity();
            if (activity != null) {
                // The hosting activity's intent is tried first; fragment arguments are consulted
                // only if that yields a blank name.
                pageName = getPageNameByIntent(activity, fromWeb);
            }
            if (StringUtils.isBlank(pageName)) {
                Bundle arguments = pageFragment.getArguments();
                // Missing or empty arguments skip all three fragment cases, leaving the class-name
                // fallback.
                if (arguments != null && !arguments.isEmpty()) {
                    String schemeUrl = arguments.getString("scheme_url");
                    String weexTpl = arguments.getString("weex_tpl");
                    // Weex naming needs a web lookup and both scheme_url and weex_tpl non-blank;
                    // otherwise the PHA and EMagex checks are tried in order.
                    boolean isWeex = fromWeb && StringUtils.isNotBlank(schemeUrl) && StringUtils.isNotBlank(weexTpl);
                    if (isWeex) {
                        pageName = LFTracerUtils.parseWeexPageName(schemeUrl, weexTpl);
                    } else if (pageObj instanceof PageFragment && activity != null) {
                        Intent intent = activity.getIntent();
                        if (intent != null) {
                            // A PHA fragment is named from the activity's "manifestUrl" extra, not
                            // from its own arguments.
                            pageName = LFTracerUtils.getTracUrl(intent.getStringExtra("manifestUrl"));
                        }
                    } else if (ReflectUtils.isAssignableFrom(EMAGEX_FRAGMENT_CLASSNAME, pageObj.getClass())) {
                        String sceneName = arguments.getString(KEY_SCENE_NAME);
                        if (StringUtils.isNotBlank(sceneName)) {
                            pageName = sceneName;
                        }
                    }
                }
            }
        } else if (pageObj instanceof View) {
            View view = (View) pageObj;
            // A view is named by the activity ViewUtils finds for it; with none, the class name is
            // used.
            Activity activity = ViewUtils.getActivity(view);
            if (activity != null) {
                pageName = getPageNameByIntent(activity, fromWeb);
            }
        }

        // Example: a non-EMagex fragment reached natively with no arguments gets its simple class
        // name, such as "HomeFragment".
        if (StringUtils.isNotBlank(pageName)) {
            return pageName;
        } else {
            return classId;
        }
    }

    /**
     * 获取pageName
     *
     * @param activity
     * @param fromWeb
     * @return
     */
    private String getPageNameByIntent(Activity activity, boolean fromWeb) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92631")) {
            return (String) change.ipc$dispatch("92631", new Object[]{this, activity, new Boolean(fromWeb)});
        }
        String pageName = null;
        // A null activity gives a null name, which callers treat as blank.
        if (activity == null) {
            return pageName;
        }
        Intent intent = activity.getIntent();
        if (intent != null) {
            // EMagex activities always use scene_name; other activities give a name only for web
            // lookups, so a native non-EMagex activity returns null.
            if (ReflectUtils.isAssignableFrom(EMAGEX_ACTIVITY_CLASSNAME, activity.getClass())) {
                pageName = intent.getStringExtra(KEY_SCENE_NAME);
            } else if (fromWeb) {
                pageName = intent.getStringExtra(KEY_WEB_CONTAINER_PAGE_NAME);
            }
        }
        return pageName;
    }
}
