/*
 * Customizes how a plugin's resource package is parsed. Before parsing, it turns on verification
 * only when the registered plugin resource manager is a BasicPluginResourceManager. When
 * verification fails, it logs the plugin and evicts that plugin's ZCache entry, keyed by the
 * failed parse's main file name and the plugin's cacheInfo JSON. The PluginResourcePackage
 * superclass drives these hooks, and each override calls super first so the base behaviour runs
 * before the additions.
 */
package com.alibaba.triver.resource;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.content.PluginResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.zcache.ZCache;

public class TriverPluginResourcePackage extends PluginResourcePackage {
    /**
     * Checked at the top of every method. When the runtime supports a replacement for that
     * method's key, the call and its arguments are handed to it and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    private final static String TAG = "TriverPluginResourcePac";

    private PluginModel mPluginModel;
    private ResourceContext mResourceContext;

    public TriverPluginResourcePackage(AppModel appModel, @NonNull PluginModel pluginModel, @NonNull ResourceContext resourceContext) {
        super(appModel, pluginModel, resourceContext);
        this.mResourceContext = resourceContext;
        this.mPluginModel = pluginModel;
    }

    @Override
    protected void beforeParsePackage(ParseContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171967")) {
            ipChange.ipc$dispatch("171967", new Object[]{this, context});
            return;
        }
        super.beforeParsePackage(context);
        // Any other RVPluginResourceManager gives false, and so does a null proxy result, because
        // instanceof on null is false.
        context.needVerify = (RVProxy.get(RVPluginResourceManager.class) instanceof BasicPluginResourceManager);
    }

    @Override
    protected void onParsePackageSuccess(ParseContext parseContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171975")) {
            ipChange.ipc$dispatch("171975", new Object[]{this, parseContext});
            return;
        }
        super.onParsePackageSuccess(parseContext);
    }

    @Override
    protected void onVerifyError(ParseFailedException e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171978")) {
            ipChange.ipc$dispatch("171978", new Object[]{this, e});
            return;
        }
        super.onVerifyError(e);
        // Problems while evicting the cache entry are logged rather than thrown, so they do not
        // escape this error callback after super has handled the verify error.
        try {
            if (this.mPluginModel != null) {
                String code = e != null ? String.valueOf(e.getCode()) : "";
                String codeMessage = e != null ? e.getMessage() : "";
                RVLogger.e(TAG, "Remove onVerify Error Plugin = " + this.mPluginModel);
                JSONObject extendInfos = this.mPluginModel.getExtendInfo();
                if (extendInfos != null) {
                    JSONObject cacheInfo = extendInfos.getJSONObject("cacheInfo");
                    if (cacheInfo != null) {
                        // The entry is removed only when the plugin's extend info carries a
                        // cacheInfo object. The file-name key comes from the exception's own parse
                        // context, not from a stored one.
                        ZCache.removeACache(e.getParseContext().mainFileName, cacheInfo.toJSONString());
                    }
                }
            }
        } catch (Exception ex) {
            RVLogger.e(TAG, ex);
        }
    }
}
