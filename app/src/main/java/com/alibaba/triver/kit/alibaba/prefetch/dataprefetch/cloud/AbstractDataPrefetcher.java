/*
 * Base for cloud data prefetchers: init stores the app node, app model and start parameters and
 * reads the shared capability settings, and the other methods read what it sets, so init must run
 * first. Subclasses add their own request fields in init, run their own checks before deferring to
 * interceptPrefetch here, and send their request through sendMtopSync. That method builds an mtop
 * call with auth flags, body data and app-environment headers, and returns null on any failure.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.extension.OfficialAppPoint;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.ITriverDataPrefetcher;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.Set;

public abstract class AbstractDataPrefetcher implements ITriverDataPrefetcher {
    /**
     * Each method first asks AndroidInstantRuntime whether it supports that method's id; if so,
     * the call and its arguments go to ipc$dispatch, and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    protected static final String TAG = "TDataPrefetch.AbstractData";

    /**
     * Fallback for getCacheValidTime when validTime is null or not a number: 24 * 60 * 60 = 86400.
     */
    protected static final long DEFAULT_VALID_TIME = 24 * 60 * 60L;
    protected AppNode appNode;
    protected AppModel appModel;
    protected Bundle startParams;

    protected String scopeName;
    protected String validTime;
    protected String reusable;
    protected String fetchPage;

    @Override
    @CallSuper
    public void init(JSONObject capability, AppNode appNode, AppModel appModel, @Nullable Bundle startParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250267")) {
            ipChange.ipc$dispatch("250267", new Object[]{this, capability, appNode, appModel, startParams});
            return;
        }
        this.appNode = appNode;
        this.appModel = appModel;
        this.startParams = startParams;

        // A null capability leaves all four settings null, which means no scope or page check, no
        // cache reuse and the default valid time.
        if (capability != null) {
            this.scopeName = capability.getString("scopeName");
            this.validTime = capability.getString("validTime");
            this.reusable = capability.getString("reusable");
            this.fetchPage = capability.getString("fetchPage");
        }
    }

    /**
     * Returns true to stop the prefetch. A set scopeName decides alone: the stored auth status for
     * scopeName + "scope" under the app's auth key must be exactly "true", and fetchPage is then
     * not checked at all. Only when there is no scope is the start page compared with fetchPage.
     */
    @Override
    public boolean interceptPrefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250272")) {
            return ((Boolean) ipChange.ipc$dispatch("250272", new Object[]{this})).booleanValue();
        }
        // 检查授权
        if (!TextUtils.isEmpty(scopeName)) {
            String authStatus = RVProxy.get(KVStorageProxy.class).getString(TRVOpenAuthHelper.getAuthAppkey(appModel), TRVOpenAuthHelper.buildPermissionKey(appNode, scopeName + "scope"));
            if (authStatus == null || !TextUtils.equals(authStatus, "true")) {
                RVLogger.d(TAG, "interceptPrefetch with " + scopeName + " auth failed");
                return true;
            }
            return false;
        }
        // The start page is the "page" entry of startParams. A missing bundle or entry, a
        // different path, or a parse exception all stop the prefetch.
        if (!TextUtils.isEmpty(fetchPage)) {
            String startPage = null;
            if (startParams != null) {
                startPage = startParams.getString("page");
            }
            try {
                if (!TextUtils.isEmpty(startPage)) {
                    // Only the path is compared, so a query is ignored. For fetchPage
                    // "pages/index/index", a start page "pages/index/index?id=1" parses to that
                    // path and the prefetch goes ahead.
                    String path = Uri.parse(startPage).getPath();
                    if (TextUtils.equals(path, fetchPage)) {
                        return false;
                    }
                    RVLogger.d(TAG, "interceptPrefetch with different pages: fetchPage=" + fetchPage + " startPage=" + startPage);
                    return true;
                } else {
                    // An empty start page logs here, then falls through to the final log and
                    // returns true.
                    RVLogger.d(TAG, "interceptPrefetch with different pages: fetchPage=" + fetchPage + " startPage=" + startPage);
                }
            } catch (Exception e) {
                RVLogger.e(TAG, e.getMessage(), e);
            }
            RVLogger.d(TAG, "interceptPrefetch with exception");
            return true;
        }
        return false;
    }

    @Override
    public boolean isCacheReusable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250279")) {
            return ((Boolean) ipChange.ipc$dispatch("250279", new Object[]{this})).booleanValue();
        }
        // Only the exact string "true" counts; null, "TRUE" and "1" all give false.
        return TextUtils.equals(this.reusable, "true");
    }

    @Override
    public long getCacheValidTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250261")) {
            return ((Long) ipChange.ipc$dispatch("250261", new Object[]{this})).longValue();
        }
        // A value such as "3600" returns 3600. A null value skips parsing, an unparseable one is
        // logged, and both give DEFAULT_VALID_TIME.
        try {
            if (this.validTime != null) {
                return Long.parseLong(validTime);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return DEFAULT_VALID_TIME;
    }




    /**
     * Sends a blocking mtop request for api/version on the caller's thread. The appId comes from
     * the appModel argument, while the auth checks, the headers and the request itself use the
     * appNode field set by init.
     */
    protected SendMtopResponse sendMtopSync(AppModel appModel, Bundle startParams, String api, String version, JSONObject body) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250281")) {
            return (SendMtopResponse) ipChange.ipc$dispatch("250281", new Object[]{this, appModel, startParams, api, version, body});
        }
        try {
            SendMtopParams params = new SendMtopParams(appModel.getAppId(), startParams);
            //设置授权
            boolean isOfficial = ExtensionPoint.as(OfficialAppPoint.class).node(appNode).create().isOfficial(null);
            params.needAuth = !isOfficial && MtopHeadUtils.needAuth(appNode, appModel, null);
            params.ignoreAuth = MtopHeadUtils.ignoreAuth(appModel, null, api);

            //添加业务API的参数
            params.api = api;
            params.v = version;
            // Each non-null body value is sent as its toString(), so nested JSON becomes its JSON
            // text; null values are dropped.
            if (body != null) {
                Set<String> set = body.keySet();
                for (String key : set) {
                    Object val = body.get(key);
                    if (val != null) {
                        params.addData(key, val.toString());
                    }
                }
            }
            if (startParams != null) {
                String nbsn = startParams.getString("nbsn");
                String nbsource = startParams.getString("nbsource");
                // Both values are defaulted to the online scene only when both are empty; if just
                // one is set, the other is passed on as it is, possibly null. No env header is
                // added when startParams is null.
                if (TextUtils.isEmpty(nbsn) && TextUtils.isEmpty(nbsource)) {
                    nbsn = AppInfoScene.ONLINE.name();
                    nbsource = "online";
                }
                JSONObject appEnv = new JSONObject();
                appEnv.put("nbsn", nbsn);
                appEnv.put("nbsource", nbsource);
                params.addHeader(MtopHeadUtils.KEY_APP_ENV, appEnv.toJSONString());
            }
            Map<String, String> headers = MtopHeadUtils.genMtopHead(this.appNode, appModel, null);
            params.setHeaders(headers);
            params.addExtraDara("contextId", "prefetch_source");
            SendMtopResponse sendMtopResponse = RVProxy.get(IMtopProxy.class).requestSync(this.appNode, params);
            return sendMtopResponse;
        } catch (Exception e) {
            // Any exception is logged and swallowed, so callers must treat a null return as a
            // failed request.
            RVLogger.e(TAG, e.getMessage(), e);
        }
        return null;
    }


}
