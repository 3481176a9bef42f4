/*
 * Supplies an interceptor step that neither reads the map nor advances the chain. It returns 0,
 * unless a runtime patch object held in $ipChange supports the method's key and supplies the
 * result instead.
 */
package com.lorradex.handler2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.chain.Interceptor2;
import com.lorradex.chain.InterceptorChain;
import com.lorradex.zs.VersionInfo;

import java.util.Map;

@VersionInfo(value = {0, 1, 1715, 57})
public class DefaultHandler2 extends Interceptor2 {
    private static transient IpChange $ipChange;

    @Override // com.lorradex.chain.Interceptor2
    public int intercept(Map<String, Object> map, InterceptorChain interceptorChain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213067")) {
            return ((Integer) ipChange.ipc$dispatch("213067", new Object[]{this, map, interceptorChain})).intValue();
        }
        // With no patch active, the result is fixed at 0 for every input.
        return 0;
    }
}
