/*
 * Base class for page scripts that are created from a downloaded template: MistPageSystem builds
 * the subclass instance, calls initScript with the activity's intent and a provider, then onStart,
 * and afterwards forwards pause, destroy and activity-result events. Every method first reads the
 * static $ipChange; when it is set, the call is handed to it as a signature string plus an
 * argument array, and its result is returned instead of running the body. The default bodies do
 * nothing or return null, except getMonitorId.
 */
package com.lorrezo.android.mist.page;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

/**
 * 模版脚本基类
 */
public class AbstractMistPageScript {

    /**
     * Static, so one value covers every instance; volatile so a value set on one thread is seen by
     * the others.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Null until initScript runs; subclasses read the activity and template model through it.
     */
    public IMistPageProvider mProvider;

    static {
        // Runs once, when the class is loaded.
        ReportUtil.addClassCallTime(-1442352141);
    }

    public void initScript(Intent intent, IMistPageProvider provider) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initScript.(Landroid/content/Intent;Lcom/lorrezo/android/mist/page/IMistPageProvider;)V",
                    new Object[]{this, intent, provider});
            return;
        }
        // Only the provider is kept; the intent argument is not stored by this base class.
        mProvider = provider;
    }

    public View inflateView(Context context) {
        IpChange change = $ipChange;
        if (change != null) {
            return (View) change.ipc$dispatch("inflateView.(Landroid/content/Context;)Landroid/view/View;",
                    new Object[]{this, context});
        }
        // With no override there is no view.
        return null;
    }

    public void onStart() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onStart.()V", new Object[]{this});
        }
    }

    public void onPause() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onPause.()V", new Object[]{this});
        }
    }

    public void onDestroy() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onDestroy.()V", new Object[]{this});
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V",
                    new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
        }
    }

    public String getMonitorId() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getMonitorId.()Ljava/lang/String;", new Object[]{this});
        }

        // Uses the runtime class, so a subclass such as com.example.FooScript reports
        // "com.example.FooScript" rather than this base class name.
        return getClass().getName();
    }

    public HashMap<String, String> getMonitorExtParam() {
        IpChange change = $ipChange;
        if (change != null) {
            return (HashMap<String, String>) change.ipc$dispatch(
                    "getMonitorExtParam.()Ljava/util/HashMap;", new Object[]{this});
        }

        // Null means there are no extra monitor parameters.
        return null;
    }
}
