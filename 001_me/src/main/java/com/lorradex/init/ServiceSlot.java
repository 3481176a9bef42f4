/*
 * Dispatches plugin requests by the operation code stored at key -99999987 and returns the
 * matching object: the manager's service, the AdHandler, the shared bridge, or a BridgeResult for
 * the Context stored at key -998000. The bridge and handler are built once in the constructor and
 * reused across calls. Every branch except the bridge returns null when no manager was given.
 * Unknown codes also return null.
 */
package com.lorradex.init;

import android.content.Context;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.log.AdLog;
import com.lorradex.init2.AdManager;
import com.lorradex.meta.VersionInfo;
import com.lorradex.event4.ValueBundle;

import java.util.function.Function;

/**
 * 广告 SDK 服务槽：按 -99999987 键的操作码分发请求。
 */
@VersionInfo(value = {0, 1, 516, 29})
public class ServiceSlot implements Function {
    public AdManager manager;
    public BridgeDispatcher bridge;
    public AdHandler adHandler;

    public ServiceSlot(AdManager manager) {
        this.manager = manager;
        this.bridge = new BridgeDispatcher();
        this.adHandler = new AdHandler(this.manager);
    }

    @Override
    public Object apply(Object pluginValueSet) {
        // The cast means a non-SparseArray argument throws ClassCastException instead of returning
        // null.
        return handle((SparseArray) pluginValueSet);
    }

    public Object handle(SparseArray<Object> pluginValueSet) {
        if (pluginValueSet == null) return null;
        PluginValueSet in = ValueBundle.wrap(pluginValueSet).build();
        int op = in.intValue(-99999987);
        switch (op) {
            case -99999986:
                return manager != null ? manager.getService() : null;
            case 999801:
                return manager != null ? adHandler : null;
            case 8303:
                AdLog.log("TMe", "initRequestCondition getBridge");
                return bridge;
            case -999800:
                if (manager != null) {
                    Context ctx = in.objectValue(-998000, Context.class);
                    // The Context comes from key -998000 and is passed both into the result and to
                    // the manager's forContext.
                    return new BridgeResult(ctx, manager.forContext(ctx));
                }
                return null;
            default:
                return null;
        }
    }
}
