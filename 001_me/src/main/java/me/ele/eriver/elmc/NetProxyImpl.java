/*
 * Implements INetProxy by handing each asynchronous request, its response class and its callback
 * unchanged to the shared NetClient instance, unless the $ipChange hook claims the call.
 */
package me.ele.eriver.elmc;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.enet.NetRequest;
import me.ele.android.enet.callback.common.NetCallback;
import me.ele.base.network.NetClient;
import me.ele.eriver.kit_pizza.INetProxy;

public class NetProxyImpl implements INetProxy {
    /**
     * When set and supporting a method's key, this object receives that method's arguments and its
     * result is used instead of running the method body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-147037405);
        ReportUtil.addClassCallTime(-1157393366);
    }

    @Override
    public <T> void asyncSend(NetRequest request, Class<T> cls, NetCallback<T> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1516181580")) {
            change.ipc$dispatch("1516181580", new Object[]{this, request, cls, callback});
            return;
        }
        NetClient.getInstance().asyncSend(request, cls, callback);
    }
}
