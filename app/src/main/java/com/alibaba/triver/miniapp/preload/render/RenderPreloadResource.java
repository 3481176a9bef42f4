/*
 * Carries one preloaded render web view from the job that builds it to the code that uses it,
 * along with its page id, session id, AppX deploy version and template version. The constructor
 * sets the view and page id; the other fields keep their defaults until their setters run. The
 * template-render flag is not stored here but is read from and written to the web view, so it is
 * lost once releaseResource drops the view.
 */
package com.alibaba.triver.miniapp.preload.render;

import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RenderPreloadResource {
    /**
     * Patch dispatcher: each method first asks AndroidInstantRuntime whether its key is supported
     * and, if so, forwards the call and returns the dispatcher's result.
     */
    private static transient IpChange $ipChange;
    /**
     * Owned by this object until released; releaseResource destroys it and sets it to null.
     */
    private WMLTRWebView webView;
    private long pageId;
    private String sessionId;
    private int appxDepolyVersion;
    /**
     * Only set through setTemplateVerion, and null until then.
     */
    private String templateVerion;

    public RenderPreloadResource(WMLTRWebView webView, long pageId) {
        this.webView = webView;
        this.pageId = pageId;
    }

    public WMLTRWebView getWebView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171268")) {
            return (WMLTRWebView) change.ipc$dispatch("171268", new Object[]{this});
        }
        return webView;
    }

    public long getPageId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171238")) {
            return (Long) change.ipc$dispatch("171238", new Object[]{this});
        }
        return pageId;
    }


    public void setAppxDepolyVersion(int appxDepolyVersion) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171287")) {
            change.ipc$dispatch("171287", new Object[]{this, appxDepolyVersion});
            return;
        }
        this.appxDepolyVersion = appxDepolyVersion;
    }

    public int getAppxDepolyVersion(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171235")) {
            return (Integer) change.ipc$dispatch("171235", new Object[]{this});
        }
        return appxDepolyVersion;
    }

    /**
     * Destroy errors are printed and swallowed, and the field is cleared either way, so afterwards
     * getWebView returns null and isTemplateRender returns false; a second call does nothing.
     */
    public void releaseResource(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171278")) {
            change.ipc$dispatch("171278", new Object[]{this});
            return;
        }
        try{
            if(webView!=null) {
                webView.destroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        webView = null;
    }

    public boolean isTemplateRender(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171272")) {
            return (Boolean) change.ipc$dispatch("171272", new Object[]{this});
        }
        // Without a view the flag reads false, even if it was set to true before the release.
        if (webView == null) {
            return false;
        }
        return webView.isTemplateRender();
    }

    public void setTemplateRender(boolean isTemplateRender){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171299")) {
            change.ipc$dispatch("171299", new Object[]{this, isTemplateRender});
            return;
        }
        // With no view, the setting is silently dropped.
        if (webView != null) {
            webView.setTemplateRender(isTemplateRender);
        }
    }

    public String getTemplateVerion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171261")) {
            return (String) change.ipc$dispatch("171261", new Object[]{this});
        }
        return templateVerion;
    }

    public void setTemplateVerion(String templateVerion) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171308")) {
            change.ipc$dispatch("171308", new Object[]{this, templateVerion});
            return;
        }
        this.templateVerion = templateVerion;
    }

    public String getSessionId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171251")) {
            return (String) change.ipc$dispatch("171251", new Object[]{this});
        }
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171295")) {
            change.ipc$dispatch("171295", new Object[]{this, sessionId});
            return;
        }
        this.sessionId = sessionId;
    }
}
