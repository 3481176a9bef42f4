/*
 * Hosts a hybrid page inside the tab container and supplies the fallback path used when that page
 * cannot run. The downgrade overloads first offer the case to an adapter-supplied downgrade
 * handler, and otherwise report the failure, rebuild the URL and reopen it in a plain web view
 * before finishing the current activity. The navigation-bar handler returned by
 * getNavigationBarHandler sends show, hide, setTitle and isHidden through handleNavBar.
 * handleNavBar finds the host activity, its tab fragment and the current page, then adds, shows,
 * hides or queries a native header fragment in that page's child fragment manager, using
 * getNavBarArgs, getNativeTabHeaderFragment and showNavBar. Every method first checks the shared
 * static $ipChange and hands the call to it when AndroidInstantRuntime reports support for the
 * method's id.
 */
package com.taobao.pha.tb.phacontainer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.IPhaTabHeaderEventCallback;
import com.taobao.pha.core.ITabHeaderHandler;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.AbstractPHAContainer;
import com.taobao.pha.core.phacontainer.AbstractPageFragment;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.IDowngradeHandler;
import com.taobao.pha.core.tabcontainer.ILoadCallbackHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.tb.jsbridge.LTrackerUserTrackHandler;
import com.taobao.pha.tb.jsbridge.PHAJSBridge;
import com.taobao.pha.tb.jsbridge.UserTrackHandler;
import com.taobao.pha.tb.tabcontainer.TabFrameActivity;

import java.net.URLEncoder;
import java.util.Set;

import me.ele.R;
import me.ele.base.ActivityStack;
import me.ele.base.BuildEnv;
import me.ele.navigation.Navigator;

import org.jetbrains.annotations.NotNull;

public class DefaultPHAContainer extends AbstractPHAContainer {
    /**
     * Shared by all methods of this class: when AndroidInstantRuntime.support accepts it for a
     * given id, the call goes to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String BROWSER_ONLY_CATEGORY = "com.taobao.intent.category.HYBRID_UI";
    private static final String BROWSER_ONLY_CATEGORY2 = "com.taobao.intent.category.pha";
    /**
     * The four NAVIGATION_BAR_ACITON_* values are the tag strings that handleNavBar compares to
     * choose its branch.
     */
    public static final String NAVIGATION_BAR_ACITON_SHOW = "show";     // 显示Navigation bar
    public static final String NAVIGATION_BAR_ACITON_HIDE = "hide";     // 隐藏Navigation bar
    public static final String NAVIGATION_BAR_ACITON_SETTITLE = "setTitle";  // 动态设置Navigation Bar的标题
    public static final String NAVIGATION_BAR_ACITON_ISHIDDEN = "isHidden";  // 查看Navigation bar的隐藏状态

    static {
        ReportUtil.addClassCallTime(474201802);
    }

    /**
     * Passes the host container, lazy-load flag and tab position straight to AbstractPHAContainer.
     */
    public DefaultPHAContainer(ITabContainerProxy hostContext, boolean isLazyLoad, int position) {
        super(hostContext, isLazyLoad, position);
    }

    /**
     * Logs a downgrade and, when a logger handler is registered, raises a launch alarm whose
     * payload holds only the page URL's scheme, host and path.
     */
    private void reportDowngrade(String reason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107726")) {
            ipChange.ipc$dispatch("107726", new Object[]{this, reason});
            return;
        }
        Uri uri = this.getPageUri();
        // Stays empty when the container has no page URI, so the log line and alarm still go out
        // with an empty url.
        String strUrl = "";
        if (uri != null) {
            strUrl = uri.toString();
        }
        LogUtils.loge("PHA downgraded, url: " + strUrl + " ,reason: " + reason);
        IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
        if (loggerHandler != null) {
            JSONObject args = new JSONObject();
            try {
                Uri p = Uri.parse(strUrl);
                String simpleUrl = p.getScheme() + "://" + p.getHost() + p.getPath();
                args.put("url", simpleUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The caller's reason string is passed as the alarm message, next to the fixed
            // "PHA"/"launch" module and point names.
            loggerHandler.reportAlarmFail("PHA", "launch",
                    args.toJSONString(),
                    "launch", reason
            );
        }
    }

    /**
     * Gives an adapter-supplied downgrade handler first chance at a non-zero downgradeType, and
     * uses the plain three-argument fallback otherwise.
     */
    @Override
    public void downgrade(Context context, String url, boolean replace, int downgradeType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107701")) {
            ipChange.ipc$dispatch("107701", new Object[]{this, context, url, Boolean.valueOf(replace), Integer.valueOf(downgradeType)});
            return;
        }
        // Type 0 never reaches the handler and always takes the generic fallback below.
        if (downgradeType != 0) {
            IDowngradeHandler downgradeHandler = null;
            PHAAdapter adapter = PHAGlobal.instance().adapter();
            if (adapter != null) {
                downgradeHandler = adapter.getDowngradeHandler();
                // The handler's true return means it took over the case, so only the report and
                // the failed load callback run, and no web-view fallback is opened.
                if (downgradeHandler != null && downgradeHandler.downgrade(downgradeType)) {
                    reportDowngrade("Downgrade type " + downgradeType + ", url " + url);
                    invokeLoadCallbackFailed();
                    return;
                }
            }
        }
        // Reached when the type is 0, no adapter or handler exists, or the handler returned false.
        downgrade(context, url, replace);
    }

    /**
     * Signals a failed load to the adapter's load callback with code -1 and the current time.
     * Exceptions from the callback are logged and swallowed, so downgrade continues normally.
     */
    private void invokeLoadCallbackFailed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107719")) {
            ipChange.ipc$dispatch("107719", new Object[]{this});
            return;
        }
        PHAAdapter adapter = PHAGlobal.instance().adapter();
        if (adapter != null) {
            ILoadCallbackHandler loadCallbackHandler = adapter.getLoadCallbackHandler();
            if (loadCallbackHandler != null) {
                try {
                    loadCallbackHandler.onLoadCallback(-1, System.currentTimeMillis());
                    return;
                } catch (Throwable e) {
                    LogUtils.loge("Calling onLoadCallback with exception:" + e.toString());
                    return;
                }
            }
        }
    }

    /**
     * Generic fallback: reports the downgrade, then reopens the URL in a plain web-view page and
     * finishes the current activity without a transition animation.
     */
    @Override
    public void downgrade(Context context, String url, boolean replace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107703")) {
            ipChange.ipc$dispatch("107703", new Object[]{this, context, url, Boolean.valueOf(replace)});
            return;
        }
        LogUtils.logd("DefaultPHAContainer.downgrade");
        // The toast shows only in debug builds. Failures are caught so that a missing or finishing
        // context cannot stop the fallback.
        if (BuildEnv.isDebug) {
            try {
                Toast.makeText(getContext(), "PHA-发生降级:" + url, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        IPHALoggerHandler handler = PHAGlobal.instance().loggerHandler();
        if (handler != null) {
            String simpleUrl = url;
            try {
                Uri p = Uri.parse(url);
                // If parsing throws, simpleUrl keeps the full original URL.
                simpleUrl = p.getScheme() + "://" + p.getHost() + p.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject args = new JSONObject();
            // Appending "" makes a null url appear as the text "null" rather than leaving the key
            // out.
            args.put("url", url + "");
            args.put("simpleUrl", simpleUrl + "");
            args.put("isDowngrade", "1");
            String strVal = null;
            try {
                strVal = args.toJSONString();
            } catch (Throwable e) {
                // serialization failure just skips the report
            }
            // The alarm is skipped when serialization threw and strVal stayed null.
            if (!TextUtils.isEmpty(strVal)) {
                handler.reportAlarmFail("PHA", "fail", strVal,
                        "0", "pha is downgrade!"
                );
            }
        }

        // Nothing is opened when there is no host activity, it is already finishing, or the URL is
        // empty. In those cases the activity is also left running.
        if (getContext() != null && !getContext().isFinishing() && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null && uri.isHierarchical()) {
                Set<String> params = uri.getQueryParameterNames();
                // The builder forces the https scheme and starts from an empty query, which the
                // loop refills with the kept parameters.
                Uri.Builder newUri = uri.buildUpon().scheme("https").clearQuery();
                for (String key : params) {
                    // Drops wh_hckj always and pha only when its value is exactly "true". For
                    // example, pha=true&x=1 keeps just x=1, while pha=false is kept.
                    if ("wh_hckj".equals(key) || ("pha".equals(key) && "true".equals(uri.getQueryParameter(key)))) {
                        continue;
                    }
                    newUri.appendQueryParameter(key, uri.getQueryParameter(key));
                }
                LogUtils.logd("jump to page: " + url);
                try {
                    // Encodes the whole URL so it travels as one query value of the web-view link.
                    // If encoding throws, the raw URL is appended as is.
                    url = URLEncoder.encode(url, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Navigator.open(getContext(), "eleme://windvane?url=" + url);
                // The reason reported here contains the encoded URL, because url was reassigned
                // above.
                reportDowngrade("Fallback to " + url);

                if (getContext() != null) {
                    // Finishing after navigation removes the failed page from the back stack.
                    // overridePendingTransition(0, 0) suppresses the exit animation.
                    getContext().finish();
                    getContext().overridePendingTransition(0, 0);
                }
            }
        }
    }

    @Override
    public IPHAContainer.INavigationBarHandler getNavigationBarHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107711")) {
            return (IPHAContainer.INavigationBarHandler) ipChange.ipc$dispatch("107711", new Object[]{this});
        }

        // Each call builds a new stateless handler. Apart from back, every action either delegates
        // to handleNavBar with its tag or does nothing.
        return new IPHAContainer.INavigationBarHandler() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(441399511);
                ReportUtil.addClassCallTime(691518097);
            }

            @Override
            public void back(IDataCallback<String> callback) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "107740")) {
                    ipChange.ipc$dispatch("107740", new Object[]{this, callback});
                    return;
                }
                // Page-disappear tracking is sent before finish() so it still reaches the current
                // page's bridge context.
                reportUTDisappearBeforeExitPha(getContext());
                // With no host activity, the callback receives onFail(null) and nothing is closed.
                if (getContext() != null) {
                    getContext().finish();
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                }

            }

            @Override
            public void show(Context context, final IWVWebView webView, String json, IDataCallback<String> callback) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "107755")) {
                    ipChange.ipc$dispatch("107755", new Object[]{this, context, webView, json, callback});
                    return;
                }
                handleNavBar(context, webView, json, callback, NAVIGATION_BAR_ACITON_SHOW);
            }

            @Override
            public void hide(Context context, IWVWebView webView, String paramsJson, IDataCallback<String> callback) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "107743")) {
                    ipChange.ipc$dispatch("107743", new Object[]{this, context, webView, paramsJson, callback});
                    return;
                }
                handleNavBar(context, webView, paramsJson, callback, NAVIGATION_BAR_ACITON_HIDE);
            }

            @Override
            public void setTitle(Context context, IWVWebView webView, String paramsJson, IDataCallback<String> callback) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "107751")) {
                    ipChange.ipc$dispatch("107751", new Object[]{this, context, webView, paramsJson, callback});
                    return;
                }
                handleNavBar(context, webView, paramsJson, callback, NAVIGATION_BAR_ACITON_SETTITLE);
            }

            @Override
            public void isHidden(Context context, IWVWebView webView, String paramsJson, IDataCallback<String> callback) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "107745")) {
                    ipChange.ipc$dispatch("107745", new Object[]{this, context, webView, paramsJson, callback});
                    return;
                }
                handleNavBar(context, webView, paramsJson, callback, NAVIGATION_BAR_ACITON_ISHIDDEN);
            }

            // Outside the dispatch path this method does nothing and never invokes the callback.
            // showMenu below behaves the same way.
            @Override
            public void setMoreItems(Context context, String paramsJson, IDataCallback<String> callback) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "107748")) {
                    ipChange.ipc$dispatch("107748", new Object[]{this, context, paramsJson, callback});
                }
            }

            @Override
            public void showMenu(IDataCallback<String> callback) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "107758")) {
                    ipChange.ipc$dispatch("107758", new Object[]{this, callback});
                }
            }
        };
    }

    /**
     * Emits a page-disappear tracking event for the current tab page, but only when its web view
     * was pre-heated or pre-loaded. Any failure along the way, including a context that is not a
     * FragmentActivity, is caught and printed.
     */
    public static void reportUTDisappearBeforeExitPha(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107729")) {
            ipChange.ipc$dispatch("107729", new Object[]{context});
            return;
        }

        try {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            // "tag_tab_fragment" is the tag the tab container's root fragment is looked up by here
            // and in handleNavBar.
            Fragment firstFragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if (firstFragment instanceof TabFragment) {
                Fragment currentPage = ((TabFragment) firstFragment).getCurrentPage();
                if (currentPage instanceof AbstractPageFragment) {
                    AbstractPageFragment pageFragment = (AbstractPageFragment) currentPage;
                    if (pageFragment.getWebView() != null) {
                        View webView = pageFragment.getWebView().getWebView();
                        if (webView instanceof WVUCWebView) {
                            PHAWVUCWebView phaWebView = (PHAWVUCWebView) webView;
                            // Other web views are not reported here.
                            if (phaWebView.isPreHot() || phaWebView.isPreLoad()) {
                                Object phaJsbirdgeObj = phaWebView.getJsObject("PHAJSBridge");
                                if (phaJsbirdgeObj instanceof PHAJSBridge) {
                                    PHAJSBridge phaJSBridge = (PHAJSBridge) phaJsbirdgeObj;
                                    // The "ltracker_switch_pha" switch decides which tracker
                                    // receives the event, and exactly one of the two is called.
                                    if (UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_pha")) {
                                        LTrackerUserTrackHandler.pageDisAppear(phaJSBridge.getContext());
                                    } else {
                                        UserTrackHandler.pageDisAppear(phaJSBridge.getContext());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs one navigation-bar action against the native header of the current tab page. The
     * callback gets onSuccess("") for a completed show, setTitle or hide, and a JSON isHidden
     * result for the query. It gets onFail("fail") only when no tab fragment with a page-type
     * current page can be found.
     */
    public void handleNavBar(Context context, final IWVWebView webView, String json, IDataCallback<String> callback, String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107713")) {
            ipChange.ipc$dispatch("107713", new Object[]{this, context, webView, json, callback, tag});
            return;
        }
        // A context that is not a TabFrameActivity is first swapped for the tab container proxy
        // that the adapter maps it to, if that proxy is one.
        if (context == null || !(context instanceof TabFrameActivity)) {
            PHAAdapter adapter = PHAGlobal.instance().adapter();
            if (adapter != null) {
                ITabContainerHandler tabContainerHandler = adapter.getTabContainerHandler();
                if (tabContainerHandler != null) {
                    ITabContainerProxy tabContainerProxy = tabContainerHandler.getTabContainerProxy(context);
                    if (tabContainerProxy instanceof TabFrameActivity) {
                        context = (TabFrameActivity) tabContainerProxy;
                    }
                }
            }
        }
        // As a last resort the top activity is used, but only if it is a TabFrameActivity.
        // Otherwise the original context is kept.
        if (context == null || !(context instanceof TabFrameActivity)) {
            // fall back to the activity on top of the stack
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (activity instanceof TabFrameActivity) {
                context = activity;
            }
        }

        if (context != null && context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            Bundle bundle = null;
            Fragment firstFragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if (firstFragment instanceof TabFragment) {
                Fragment currentPage = ((TabFragment) firstFragment).getCurrentPage();
                // Only ViewPagerFragment and PageFragment pages carry the header slot. Any other
                // page type falls through to onFail.
                if (currentPage instanceof ViewPagerFragment || currentPage instanceof PageFragment) {
                    // The header lives in the page's child fragment manager under
                    // "tag_tab_nav_bar_fragment", and the transaction is opened in that same
                    // manager.
                    Fragment navBarFragment = currentPage.getChildFragmentManager().findFragmentByTag("tag_tab_nav_bar_fragment");
                    FragmentTransaction transaction = currentPage.getChildFragmentManager().beginTransaction();
                    if (NAVIGATION_BAR_ACITON_SHOW.equals(tag)) {
                        bundle = getNavBarArgs(json);
                        Fragment navigationBarView = null;
                        // A new native header is built only when none exists or the existing one
                        // is not an ITabHeaderHandler. An existing handler is reused by
                        // showNavBar.
                        if (navBarFragment == null || !(navBarFragment instanceof ITabHeaderHandler)) {
                            navigationBarView = getNativeTabHeaderFragment(webView, callback, bundle);
                        }
                        // onSuccess("") is sent even when showNavBar ends up doing nothing, for
                        // example when no header class is registered.
                        showNavBar((AbstractPageFragment) currentPage, navBarFragment, transaction, navigationBarView, bundle);
                        if (callback != null) {
                            callback.onSuccess("");
                        }
                        return;
                    } else if (NAVIGATION_BAR_ACITON_SETTITLE.equals(tag)) {
                        bundle = getNavBarArgs(json);
                        if (navBarFragment != null && navBarFragment instanceof ITabHeaderHandler) {
                            // A non-empty image wins over title. For example,
                            // {"title":"A","image":"u"} calls setTitle("u", true), and
                            // {"title":"A"} calls setTitle("A", false).
                            boolean isSetImage = !TextUtils.isEmpty(bundle.getString("image"));
                            ((ITabHeaderHandler) navBarFragment).setTitle(bundle.getString(isSetImage ? "image" : "title"), isSetImage);
                            if (callback != null) {
                                callback.onSuccess("");
                            }
                            LogUtils.logd(currentPage + ":native的Navigation bar已存在，直接设置title");
                            return;
                        }
                    } else if (NAVIGATION_BAR_ACITON_HIDE.equals(tag)) {
                        if (navBarFragment != null && navBarFragment instanceof ITabHeaderHandler) {
                            ((ITabHeaderHandler) navBarFragment).refreshContainerMargin(true);
                            transaction.hide(navBarFragment).commitAllowingStateLoss();

                            if (callback != null) {
                                callback.onSuccess("");
                            }
                            LogUtils.logd(currentPage + ":隐藏native的Navigation bar");
                            return;
                        }
                    } else if (NAVIGATION_BAR_ACITON_ISHIDDEN.equals(tag)) {
                        // Defaults to hidden when no native header exists.
                        boolean isHidden = true;
                        if (navBarFragment != null && navBarFragment instanceof ITabHeaderHandler) {
                            isHidden = ((ITabHeaderHandler) navBarFragment).isPhaHidden();
                        }
                        // The answer is sent only when this container's own context is an
                        // ITabContainerProxy. Otherwise the callback receives nothing.
                        if (getContext() != null && getContext() instanceof ITabContainerProxy) {
                            if (callback != null) {
                                LogUtils.logd(currentPage + ":Navigation bar隐藏:" + isHidden);
                                JSONObject result = new JSONObject();
                                result.put("isHidden", isHidden ? "1" : "0");
                                callback.onSuccess(result.toJSONString());
                            }
                        }
                    }
                    // Every action that found a page ends here, whether or not it reached a
                    // callback.
                    return;
                }
            }
        }

        // Reached when the context, tab fragment or page type did not match.
        if (callback != null) {
            callback.onFail("fail");
        }
    }

    /**
     * Instantiates the globally registered header class with the given arguments and returns null
     * when no class is registered. When the instance is an ITabHeaderHandler, title clicks are
     * forwarded to the page.
     */
    public Fragment getNativeTabHeaderFragment(IWVWebView webView, IDataCallback<String> dataCallback, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107708")) {
            return (Fragment) ipChange.ipc$dispatch("107708", new Object[]{this, webView, dataCallback, bundle});
        }

        Class cls = PHAGlobal.instance().tabHeaderHandler();
        if (cls == null) {
            return null;
        }

        final IWVWebView currentWebView = webView;
        final IDataCallback<String> callback = dataCallback;
        // Fragment.instantiate creates the fragment by class name and attaches the bundle as its
        // arguments.
        Fragment phaTabHeader = Fragment.instantiate(getContext(), cls.getName(), bundle);
        if (phaTabHeader instanceof ITabHeaderHandler) {
            ((ITabHeaderHandler) phaTabHeader).setPhaTabHeaderEventCallback(new IPhaTabHeaderEventCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(441399512);
                    ReportUtil.addClassCallTime(2103089876);
                }

                @Override
                public void titleClick(String title) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "107587")) {
                        ipChange.ipc$dispatch("107587", new Object[]{this, title});
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("titleClick", "");
                    // With a web view, the click goes to JS as a "titleClick" event. Without one,
                    // it completes the original request's callback instead.
                    if (currentWebView != null) {
                        WVStandardEventCenter.postNotificationToJS(currentWebView, "titleClick", jsonObject.toJSONString());
                    } else {
                        callback.onSuccess(jsonObject.toJSONString());
                    }

                    LogUtils.logd("title点击回调");
                }
            });
        }

        return phaTabHeader;
    }

    /**
     * Three cases: an existing ITabHeaderHandler header is shown again; a header of another type
     * is replaced by the new native one; with no header at all, a container view is added to the
     * page root and the new header is added into it.
     */
    public void showNavBar(AbstractPageFragment abstractPageFragment, Fragment navBarFragment, FragmentTransaction transaction, Fragment navigationBarView, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107730")) {
            ipChange.ipc$dispatch("107730", new Object[]{this, abstractPageFragment, navBarFragment, transaction, navigationBarView, bundle});
            return;
        }

        if (transaction == null) {
            return;
        }

        if (navBarFragment != null) {
            if (navBarFragment instanceof ITabHeaderHandler) {
                transaction.show(navBarFragment).commitAllowingStateLoss();
                // checkParams runs only when getNavBarArgs found at least one recognised key, so a
                // bare show keeps the header's current settings.
                if (bundle != null && bundle.getBoolean("hasParam", false)) {
                    ((ITabHeaderHandler) navBarFragment).checkParams(bundle);
                }
                ((ITabHeaderHandler) navBarFragment).refreshContainerMargin(false);
                LogUtils.logd("显示native的Navigation bar");
            } else if (navigationBarView != null) {
                // replace the existing header fragment with the native one
                transaction.replace(R.id.pha_nav_bar_view, navigationBarView, "tag_tab_nav_bar_fragment")
                        .commitAllowingStateLoss();
                ((ITabHeaderHandler) navigationBarView).refreshContainerMargin(false);
                LogUtils.logd("创建native的Navigation bar,并替换原来的");
            }
        } else if (navBarFragment == null && transaction != null && navigationBarView != null) {
            View view = abstractPageFragment.getRootView();

            if (view != null && view instanceof ViewGroup) {
                ViewGroup rootView = (ViewGroup) view;
                FrameLayout navBarView = new FrameLayout(getContext());
                navBarView.setId(R.id.pha_nav_bar_view);
                navBarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // In a LinearLayout, index 0 puts the header above the content. Other layouts get
                // it appended as the last child.
                if (rootView instanceof LinearLayout) {
                    rootView.addView(navBarView, 0);
                } else {
                    rootView.addView(navBarView);
                }
                // The container id must be set and the view attached before this add, because the
                // fragment is placed into R.id.pha_nav_bar_view.
                transaction.add(R.id.pha_nav_bar_view, navigationBarView, "tag_tab_nav_bar_fragment")
                        .commitAllowingStateLoss();
                ((ITabHeaderHandler) navigationBarView).refreshContainerMargin(false);
                LogUtils.logd("创建native的Navigation bar");
            }
        }
    }

    /**
     * Turns the JSON argument into header arguments and never returns null. Malformed or null JSON
     * yields a bundle holding only hasParam=false.
     */
    @NotNull
    public Bundle getNavBarArgs(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107710")) {
            return (Bundle) ipChange.ipc$dispatch("107710", new Object[]{this, json});
        }

        String type = "0";
        String title = "";
        String image = "";
        JSONObject params = null;
        try {
            // If parsing or any read throws, the values read so far stay and the rest keep their
            // defaults. A null params is replaced by an empty object below.
            params = JSONObject.parseObject(json);
            type = params.getString("navType");
            title = params.getString("title");
            image = params.getString("image");
        } catch (Exception e) {
        }
        if (params == null) {
            params = new JSONObject();
        }

        boolean hasParams = false;
        Bundle bundle = new Bundle();
        // Keys are copied only when present, so a present but null title still sets hasParam and
        // stores null.
        if (params.containsKey("navType")) {
            hasParams = true;
            bundle.putString("navType", type);
        }
        if (params.containsKey("title")) {
            hasParams = true;
            bundle.putString("title", title);
        }
        // Unlike title, image also has to be non-empty, so an empty image can never win over the
        // title in setTitle.
        if (params.containsKey("image") && !TextUtils.isEmpty(image)) {
            hasParams = true;
            bundle.putString("image", image);
        }
        // showNavBar reads this flag to decide whether the header re-reads its parameters.
        bundle.putBoolean("hasParam", hasParams);
        return bundle;
    }

    /**
     * Adds no menu items. Outside the dispatch path the menu is left unchanged.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107723")) {
            ipChange.ipc$dispatch("107723", new Object[]{this, menu});
        }
    }

}
