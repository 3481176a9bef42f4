/*
 * Adapts the SDK's CSJAdError to a handler function. The constructor sends the handler one request
 * and builds the value set from the reply; getCode and getMsg then read keys 263001 and 263002
 * from it, so both reflect the state at construction.
 */
package com.lorradex.adbridge;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.annotation.VersionInfo;

import java.util.function.Function;

@VersionInfo(version = {0, 1, 1578, 39})
public class AdErrorProxy extends CSJAdError {
    public com.bykv.vk.openvk.api.proto.ValueSet values;
    public final java.util.function.Function<SparseArray<Object>, Object> handler;

    public AdErrorProxy(Function<SparseArray<Object>, Object> handler) {
        values = ValueSetBuilder.EMPTY;
        this.handler = handler == null ? com.lorradex.event4.ValueSetBuilder.defaultValueFunction : handler;
        {
            // ask the handler for the initial value set
            SparseArray<Object> req = new SparseArray<>();
            req.put(-99999987, -99999986);
            req.put(-99999985, android.util.SparseArray.class);
            Object result = this.handler.apply(req);
            // Any other result, null included, leaves values at the empty set assigned above, so
            // the getters still have a set to read.
            if (result instanceof SparseArray) {
                this.values = ValueSetBuilder.wrap((SparseArray<Object>) result).build();
            }

        }
    }

    @Override
    public int getCode() {
        return this.values.intValue(263001);
    }

    @Override
    public String getMsg() {
        return this.values.stringValue(263002);
    }
}
