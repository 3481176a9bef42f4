/*
 * Forwards market-interception calls to interceptObmMarket and sends its answer back. For funcId
 * 223901 it unwraps the outer set under -99999979 and the instance set under -999902, then reads
 * the Map at key 223902. It passes that Map to interceptObmMarket and puts the returned Map back
 * under the same key 223902 with EventBuilder. Unlike the other handlers here, this path returns a
 * value, while any other id returns null.
 */
package com.lorradex.alv;

import android.util.SparseArray;

import com.lorradex.fe.EventBuilder;
import com.lorradex.dispatch.BridgeHost;
import com.lorradex.gv.DownloadMarketInterceptor;
import com.lorradex.event4.ValueBundle;
import com.lorradex.zs.VersionInfo;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.Map;
import java.util.function.LongSupplier;

/** 应用市场拦截回调 */
@VersionInfo(version = {0, 1, 1857, 23})
public abstract class ComplianceInfoImpl extends BridgeHost implements DownloadMarketInterceptor, LongSupplier {
    @Override
    public <T> T applyFunction(int funcId, PluginValueSet params, Class<T> type) {
        if (params == null) {
            return null;
        }
        switch (funcId) {
            case 223901: {
                PluginValueSet valueSet = ValueBundle.wrap(params.objectValue(-99999979, SparseArray.class)).build();
                if (valueSet != null) {
                    PluginValueSet instanceValueSet = ValueBundle.wrap(valueSet.objectValue(-999902, SparseArray.class)).build();
                    Map<String, Object> gdtEngineParam = instanceValueSet.objectValue(223902, Map.class);
                    Map<String, Object> result = this.interceptObmMarket(gdtEngineParam);
                    // This cast to T is unchecked, so the caller must expect whatever
                    // EventBuilder.build() produces, whatever type it passed.
                    return (T) EventBuilder.create()
                            .put(223902, result).build();
                }
            }
            break;
        }
        return null;
    }

    @Override
    public long getAsLong() {
        return -99999981;
    }
}
