package com.taobao.android.weex_framework;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): what an instance
 * records about its page for monitoring.
 */
public class MUSMonitorInfo {
    private String bundleUrl;
    private String scriptUrl;
    private String pageName;
    private boolean preBuild;

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }

    public String getScriptUrl() {
        return scriptUrl;
    }

    public void setScriptUrl(String scriptUrl) {
        this.scriptUrl = scriptUrl;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public boolean isPreBuild() {
        return preBuild;
    }

    public void setPreBuild(boolean preBuild) {
        this.preBuild = preBuild;
    }
}
