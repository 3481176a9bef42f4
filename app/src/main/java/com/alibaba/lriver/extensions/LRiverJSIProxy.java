/*
 * Supplies the JS engine delegate by creating one LRiverJSIEngineDelegate on first use and keeping
 * it in the inherited mDelegate field.
 */
package com.alibaba.lriver.extensions;

import com.alibaba.lriver.engine.LRiverJSIEngineDelegate;
import com.alibaba.triver.triver_worker.v8worker.jsi.TriverJSIProxy;
import com.alipay.mobile.jsengine.Delegate;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LRiverJSIProxy extends TriverJSIProxy {
    private static transient IpChange $ipChange;

    @Override
    public Delegate generateDelegate() {
        if (AndroidInstantRuntime.support($ipChange, "58641")) {
            return (Delegate)$ipChange.ipc$dispatch("58641", new Object[]{this});
        } else {
            // Later calls reuse the cached instance, so every caller shares one delegate.
            if (mDelegate == null) {
                mDelegate = new LRiverJSIEngineDelegate();
            }

            return mDelegate;
        }
    }
}
