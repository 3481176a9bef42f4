/*
 * Holds the inputs for loading one page: the context, page key, arguments and container given to
 * the constructor, plus page config, initial data, the full response, a page model, page name and
 * URL, a timeout and loading and preload flags, each set later by its own setter. Most setters
 * return this, so a caller can chain them after construction. Every accessor except the
 * response-content pair first asks AndroidInstantRuntime whether the shared static $ipChange
 * handles that method's key; if so, the call and its arguments go to ipc$dispatch and the local
 * body never runs.
 */
package me.ele.android.lmagex;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.lmagex.container.PageContainer2;
import me.ele.android.lmagex.model.PageModel2;

public class LMagexRequest {
    /**
     * Static, so one handler serves every instance; while it is null or supports no key, each
     * method runs its own body.
     */
    private static transient IpChange $ipChange;
    private Context context;
    private String pageKey;
    private PageContext2 pageConfig;
    private Bundle arguments;
    private String pageName;
    private String pageUrl;
    /**
     * -1 until setTimeoutMs is called; the setter's int argument is widened to long on assignment.
     */
    private long timeoutMs = -1;
    private JSONObject initialData;
    private JSONObject responseContent;
    private PageModel2 pageModel;
    /**
     * Loading is shown by default; only setShowLoading(false) turns it off, while preloadEnabled
     * starts false.
     */
    private boolean showLoading = true;
    private boolean preloadEnabled;
    private PageContainer2 container;

    static {
        // Runs once when the class is initialized, reporting the class to ReportUtil before any
        // instance exists.
        ReportUtil.addClassCallTime(1366960585);
    }

    /**
     * Only these four fields are set here; config, model, data, name and URL stay null until their
     * setters are called.
     */
    public LMagexRequest(Context context, String pageKey, Bundle arguments, PageContainer2 containerView) {
        this.context = context;
        this.pageKey = pageKey;
        this.arguments = arguments;
        this.container = containerView;
    }

    public LMagexRequest setTimeoutMs(int timeoutMs) {
        IpChange change = $ipChange;
        // Each method uses this check with its own string key; the dispatch gets this followed by
        // the method's arguments in order, and its result is cast to the method's return type.
        if (AndroidInstantRuntime.support(change, "71872")) {
            return (LMagexRequest) change.ipc$dispatch("71872", new Object[]{this, timeoutMs});
        }
        this.timeoutMs = timeoutMs;
        return this;
    }

    public Context getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71830")) {
            return (Context) change.ipc$dispatch("71830", new Object[]{this});
        }
        return context;
    }

    public String getPageKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71860")) {
            return (String) change.ipc$dispatch("71860", new Object[]{this});
        }
        return pageKey;
    }

    public PageContainer2 getContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71825")) {
            return (PageContainer2) change.ipc$dispatch("71825", new Object[]{this});
        }
        return container;
    }

    public PageContext2 getPageConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71856")) {
            return (PageContext2) change.ipc$dispatch("71856", new Object[]{this});
        }
        return pageConfig;
    }

    public LMagexRequest setPageConfig(PageContext2 pageConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71898")) {
            return (LMagexRequest) change.ipc$dispatch("71898", new Object[]{this, pageConfig});
        }
        this.pageConfig = pageConfig;
        return this;
    }

    public Bundle getArguments() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71851")) {
            return (Bundle) change.ipc$dispatch("71851", new Object[]{this});
        }
        return arguments;
    }

    /**
     * Storing a model also marks it as inited, so a model passed here reads as initialized to any
     * later code that checks it.
     */
    public LMagexRequest setPageModel(PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71895")) {
            return (LMagexRequest) change.ipc$dispatch("71895", new Object[]{this, pageModel});
        }
        this.pageModel = pageModel;
        // A null model still clears the stored one, but there is nothing to flag, so the null
        // check guards the setInited call.
        if (pageModel != null) {
            pageModel.setInited(true);
        }

        return this;
    }

    public LMagexRequest setInitialData(JSONObject initialData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71886")) {
            return (LMagexRequest) change.ipc$dispatch("71886", new Object[]{this, initialData});
        }
        this.initialData = initialData;
        return this;
    }

    public LMagexRequest setShowLoading(boolean showLoading) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71881")) {
            return (LMagexRequest) change.ipc$dispatch("71881", new Object[]{this, showLoading});
        }
        this.showLoading = showLoading;
        return this;
    }

    public JSONObject getInitialData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71833")) {
            return (JSONObject) change.ipc$dispatch("71833", new Object[]{this});
        }
        return this.initialData;
    }

    /**
     * The whole response the initial data came from; InitDataRepository hands it on as the
     * response content. Null when only page data was given.
     */
    public LMagexRequest setResponseContent(JSONObject responseContent) {
        // Unlike the other setters, this pair assigns and reads the field directly with no
        // $ipChange check, so a handler cannot take over these two calls.
        this.responseContent = responseContent;
        return this;
    }

    public JSONObject getResponseContent() {
        return responseContent;
    }

    /**
     * Reports the value last set by setShowLoading, or true if it was never called.
     */
    public boolean isShowLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71869")) {
            return (Boolean) change.ipc$dispatch("71869", new Object[]{this});
        }
        return showLoading;
    }

    public PageModel2 getPageModel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71848")) {
            return (PageModel2) change.ipc$dispatch("71848", new Object[]{this});
        }
        return pageModel;
    }

    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71838")) {
            return (String) change.ipc$dispatch("71838", new Object[]{this});
        }
        return pageName;
    }

    /**
     * Returns void rather than this, so it cannot sit inside a setter chain and must be called as
     * its own statement.
     */
    public void setPageName(String pageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71888")) {
            change.ipc$dispatch("71888", new Object[]{this, pageName});
            return;
        }
        this.pageName = pageName;
    }

    /**
     * Stores the URL as given, with no parsing or check; getPageUrl returns the same reference.
     */
    public LMagexRequest setPageUrl(String pageUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71892")) {
            return (LMagexRequest) change.ipc$dispatch("71892", new Object[]{this, pageUrl});
        }
        this.pageUrl = pageUrl;
        return this;
    }

    public String getPageUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71842")) {
            return (String) change.ipc$dispatch("71842", new Object[]{this});
        }
        return pageUrl;
    }

    /**
     * Chainable like the other flag setters; isPreloadEnabled reads back whatever was last stored
     * here.
     */
    public LMagexRequest setPreloadEnabled(boolean preloadEnabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71878")) {
            return (LMagexRequest) change.ipc$dispatch("71878", new Object[]{this, preloadEnabled});
        }
        this.preloadEnabled = preloadEnabled;
        return this;
    }

    /**
     * False unless setPreloadEnabled(true) has been called on this request.
     */
    public boolean isPreloadEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71864")) {
            return (Boolean) change.ipc$dispatch("71864", new Object[]{this});
        }
        return preloadEnabled;
    }
}
