/*
 * Adapts the container's multi-Mtop service by forwarding both lookups to the IMultiMtopProxy
 * registered with RVProxy; it holds no state and resolves the proxy on every call.
 */
package me.ele.eriver.kit_windmill.service;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.inside.impl.IMultiMtopProxy;
import com.taobao.windmill.service.IWMLMultiMtopService;

import mtopsdk.mtop.intf.Mtop;

public class MiniMultiMtopServiceImpl implements IWMLMultiMtopService {

    @Override
    public Mtop getTBMtopInstance() {
        return RVProxy.get(IMultiMtopProxy.class).getTBMtopInstance();
    }

    @Override
    public Mtop getMtopInstance(String appKey) {
        return RVProxy.get(IMultiMtopProxy.class).getMtopInstance(appKey);
    }
}
