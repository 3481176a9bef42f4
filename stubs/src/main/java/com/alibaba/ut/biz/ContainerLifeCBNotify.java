/* Stand-in for the UT4Aplus web tracking SDK: the default resume handling of web containers, which
 * skips the web views listed in excludeWebViews (by their hash codes). */
package com.alibaba.ut.biz;

import android.app.Activity;

import com.alibaba.ut.IWebView;
import com.alibaba.ut.utils.ViewTools;

import java.util.HashSet;
import java.util.Set;

public class ContainerLifeCBNotify {
    private Set<Integer> excludeWebViews = new HashSet<>();

    /** Tells the page in the activity's web view that it shows again, unless that web view is excluded. */
    public void onActivityResumed(Activity activity) {
        IWebView webView = ViewTools.findWebView(activity);
        if (webView != null && !excludeWebViews.contains(webView.getDelegateHashCode())) {
            webView.evaluateJavascript("Aplus4UT.onPageShow()", null);
        }
    }
}
