package com.alibaba.ut.comm;

import android.app.Activity;

import com.alibaba.ut.IWebView;
import com.alibaba.ut.utils.ViewTools;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** On each resume, gives the activity's web view the "UT4Aplus" object if it has none yet. */
public class AutoAddJsInterface implements ActivityLifecycleCB.ActivityResumedCallBack {
    private final Set<Integer> added = Collections.newSetFromMap(new WeakHashMap<Integer, Boolean>());

    @Override
    public void onActivityResumed(Activity activity) {
        IWebView webView = ViewTools.findWebView(activity);
        if (webView != null && added.add(webView.getDelegateHashCode())) {
            webView.addJavascriptInterface(new JsBridge(webView.getContext()), "UT4Aplus");
        }
    }
}
