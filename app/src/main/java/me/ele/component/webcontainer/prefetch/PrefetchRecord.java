package me.ele.component.webcontainer.prefetch;

import me.ele.component.webcontainer.view2.AppUC2WebView;

/**
 * A web view created ahead of time for a url, with its creation time.
 */
public class PrefetchRecord {
    public static final String PRE_CREATE = "preCreate";
    public static final String PRE_RENDER = "preRender";
    public String url;
    public AppUC2WebView webView;
    public long createTime;

    public PrefetchRecord(String url, AppUC2WebView webView, long createTime) {
        this.url = url;
        this.webView = webView;
        this.createTime = createTime;
    }
}
