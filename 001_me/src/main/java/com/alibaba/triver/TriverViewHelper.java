/*
 * Embeds a mini app view in a FragmentActivity by building launch parameters from a URI. The
 * constructor installs an InitializerPrinter and initializes the runtime with the application
 * context. renderView(Uri, Bundle) then derives the app id, start parameters and prepare
 * parameters, and passes them to the three-argument renderView, which only calls the superclass.
 * createPrepareController is overridden to return a LaunchPrepareController. Every method first
 * offers the call to $ipChange and skips its own body if that object accepts it.
 */
package com.alibaba.triver;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.view.EmbedViewHelper;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.triver.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.logger.InitializerPrinter;
import com.alibaba.triver.resource.LaunchPrepareController;
import com.alibaba.triver.utils.CommonUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class TriverViewHelper extends EmbedViewHelper {
    /**
     * When set and reporting support for a method's key, that method forwards its arguments here
     * and returns this object's result instead of running its body.
     */
    private static transient IpChange $ipChange;
    private Activity mActivity;
    /**
     * Holds the elapsedRealtime taken at the start of the latest URI render. It is protected so
     * subclasses can measure from it.
     */
    protected long viewCreateElapsed;

    public TriverViewHelper(FragmentActivity activity) {
        super(activity);
        this.mActivity = activity;
        // The printer is set before init so that logging during initialization goes through it.
        RVInitializer.setPrinter(new InitializerPrinter());
        RVInitializer.init(activity.getApplicationContext());
    }

    public boolean renderView(Uri uri, Bundle extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171972")) {
            return ((Boolean) change.ipc$dispatch("171972", new Object[]{this, uri, extras})).booleanValue();
        }
        RVTraceUtils.traceBeginSection("TR_ViewHelper_RenderView");
        // The timestamp is stored before the null check, so a rejected call still overwrites it.
        this.viewCreateElapsed = SystemClock.elapsedRealtime();
        // A null URI, or one with no app id, returns false and nothing is rendered.
        if (uri == null) {
            return false;
        }
        String appId = TRiverUtils.getAppId(uri);
        if (TextUtils.isEmpty(appId)) {
            RVProxy.get(RVMonitor.class).errorLog("WXAriverComponent", "appid is empty", "WXAriverComponent", appId, "", null);
            return false;
        }
        // Later writes win: the defaults come first, then extras, then the debug flag, then
        // non-empty trimmed query values. For example, extras page=a with URI ?page=%20b%20 ends
        // as page=b.
        Bundle startParams = new Bundle();
        startParams.putString("ori_url", uri.toString());
        startParams.putString("enablePolyfillWorker", "true");
        AppManagerUtils.setSessionId(TRiverUtils.generateSessionId(appId), startParams);
        if (extras != null) {
            startParams.putAll(extras);
        }
        if (CommonUtils.isApkDebug()) {
            startParams.putString("debug", "framework");
        }
        for (String queryParamName : uri.getQueryParameterNames()) {
            if (!TextUtils.isEmpty(queryParamName)) {
                String queryParam = uri.getQueryParameter(queryParamName);
                if (!TextUtils.isEmpty(queryParam)) {
                    startParams.putString(queryParamName, queryParam.trim());
                }
            }
        }
        Bundle prepareParams = new Bundle();
        // This runs after all copying, so "_debug" from either the URI or extras never reaches the
        // start params.
        startParams.remove("_debug");
        // Falls back to 0 when extras is null or lacks the key.
        prepareParams.putLong("jumpAppStartTimeStamp", extras != null ? extras.getLong("jumpAppStartTimeStamp", 0L) : 0L);
        prepareParams.putString("containerType", "embedView");
        renderView(appId, startParams, prepareParams);
        RVTraceUtils.traceEndSection("TR_ViewHelper_RenderView");
        return true;
    }

    @Override
    public void renderView(String appId, Bundle startParams, @Nullable Bundle prepareParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171982")) {
            change.ipc$dispatch("171982", new Object[]{this, appId, startParams, prepareParams});
            return;
        }
        // This override adds nothing beyond the dispatch check before delegating.
        super.renderView(appId, startParams, prepareParams);
    }

    @Override
    public void startApp(PrepareCallbackParam param) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171989")) {
            change.ipc$dispatch("171989", new Object[]{this, param});
            return;
        }
        super.startApp(param);
    }

    @Override
    protected PrepareController createPrepareController(PrepareContext prepareContext, PrepareCallback prepareCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171969")) {
            return (PrepareController) change.ipc$dispatch("171969", new Object[]{this, prepareContext, prepareCallback});
        }
        // Unless the call is dispatched, each call returns a new controller bound to the given
        // context and callback.
        return new LaunchPrepareController(prepareContext, prepareCallback);
    }
}
