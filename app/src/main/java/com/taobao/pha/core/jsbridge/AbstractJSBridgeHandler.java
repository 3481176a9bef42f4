/*
 * Base for JS bridge handlers that finds, from a Context and optionally a WindVane web view, the
 * tab container and FragmentManager that bridge methods act on, and reports unknown methods as
 * failures. Each method first asks AndroidInstantRuntime whether its key is supported; if so, the
 * call and its arguments go to the $ipChange dispatcher and the body below is skipped. The
 * one-argument overloads pass a null view to the two-argument ones. The FragmentManager lookup
 * tries several sources in a fixed order and can return null.
 */
package com.taobao.pha.core.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import androidx.fragment.app.FragmentManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.tb.jsbridge.IJSBridgeHandler;

import me.ele.base.ActivityStack;

public abstract class AbstractJSBridgeHandler implements IBridgeAPIHandler, IJSBridgeHandler {

    /**
     * Dispatcher checked at the start of every method; when support returns true for a method's
     * key, its result replaces the method's own logic.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1222921552);
        ReportUtil.addClassCallTime(-159428587);
        ReportUtil.addClassCallTime(1288324252);
    }

    protected ITabContainer getTabContainer(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107849")) {
            return (ITabContainer) ipChange.ipc$dispatch("107849", new Object[]{this, context});
        }

        // With a null view, CommonUtils has only the context to work from.
        return getTabContainer(context, null);
    }

    protected ITabContainer getTabContainer(Context context, IWVWebView view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107852")) {
            return (ITabContainer) ipChange.ipc$dispatch("107852", new Object[]{this, context, view});
        }

        return CommonUtils.getTabContainer(context, view);
    }

    protected FragmentManager getFragmentManager(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107837")) {
            return (FragmentManager) ipChange.ipc$dispatch("107837", new Object[]{this, context});
        }

        // With a null view the web-view branch is skipped, so the lookup goes from the context to
        // the adapter's handler to the top activity.
        return getFragmentManager(context, null);
    }

    protected FragmentManager getFragmentManager(Context context, IWVWebView view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107841")) {
            return (FragmentManager) ipChange.ipc$dispatch("107841", new Object[]{this, context, view});
        }

        // Stays null when no source yields a proxy, so callers must handle a null FragmentManager.
        FragmentManager fm = null;
        // A context that is itself a proxy takes priority, and in this branch no fallback is tried
        // even if its FragmentManager is null.
        if (context instanceof ITabContainerProxy) {
            ITabContainerProxy proxy = (ITabContainerProxy)context;
            fm = proxy.getTabContainerFragmentManager();
        } else {
            // The web view's own context is checked next and returns at once, skipping the adapter
            // and top-activity fallbacks even when the result is null.
            if (view != null && view._getContext() != null && view._getContext() instanceof ITabContainerProxy) {
                ITabContainerProxy proxy = (ITabContainerProxy) view._getContext();
                return proxy.getTabContainerFragmentManager();
            }
            // Adapter route: if the adapter, its handler or the proxy for this context is null, fm
            // stays null and the top-activity fallback runs.
            PHAAdapter adapter = PHAGlobal.instance().adapter();
            if (null != adapter) {
                ITabContainerHandler tabContainerHandler = adapter.getTabContainerHandler();
                if (null != tabContainerHandler) {
                    ITabContainerProxy tabContainerProxy = tabContainerHandler.getTabContainerProxy(context);
                    if (null != tabContainerProxy) {
                        fm = tabContainerProxy.getTabContainerFragmentManager();
                    }
                }
            }
            // Last resort uses the activity on top of ActivityStack, but only if it implements
            // ITabContainerProxy. Any exception here is printed and swallowed, which leaves fm
            // null.
            if (fm == null) {
                try {
                    // fall back to the current top activity
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    LogUtils.logw("AbstractJSBridgeHandler.getFragmentManager tabContainerProxy == null, context = " + context + ",TopActivity=" + activity);
                    if (null != activity && activity instanceof ITabContainerProxy) {
                        ITabContainerProxy tabContainerProxy = (ITabContainerProxy) activity;
                        LogUtils.logw("AbstractJSBridgeHandler.getFragmentManager use TopActivity!");
                        if (null != tabContainerProxy) {
                            fm = tabContainerProxy.getTabContainerFragmentManager();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return fm;
    }

    /**
     * Reply for a method name no handler recognises. For example, method "foo" gives "method: foo
     * not exists". The callback must be non-null because onFail is called without a check.
     */
    protected void defaultHandle(String method, com.taobao.pha.core.IDataCallback<String> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107832")) {
            ipChange.ipc$dispatch("107832", new Object[]{this, method, callback});
            return;
        }

        String msg = "method: " + method + " not exists";
        callback.onFail(msg);
    }

}
