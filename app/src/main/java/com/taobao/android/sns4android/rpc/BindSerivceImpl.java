/*
 * Posts an extra-account bind request: bind copies three BindParam fields into an RpcRequest for
 * the extraUserBind API, version 1.0, and returns the typed response from the RpcService. Callers
 * share one lazily created instance.
 */
package com.taobao.android.sns4android.rpc;

import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.h5.MtopAccountCenterUrlResponseData;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BindSerivceImpl {
    /**
     * Each method checks this field first; when the runtime supports it for that method's key, the
     * method returns what it dispatches and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static BindSerivceImpl instance;

    static {
        ReportUtil.addClassCallTime(-2075107175);
    }

    public static BindSerivceImpl getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83135")) {
            return (BindSerivceImpl) change.ipc$dispatch("83135", new Object[0]);
        }
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new BindSerivceImpl();
        }

        return instance;
    }

    private BindSerivceImpl() {};

    /**
     * Binds an extra account.
     *
     * @param param bindId, havanaId and realm
     * @return the RPC response
     */
    public MtopAccountCenterUrlResponseData bind(BindParam param) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83128")) {
            return (MtopAccountCenterUrlResponseData) change.ipc$dispatch("83128", new Object[]{this, param});
        }
        RpcRequest request = new RpcRequest();
        request.API_NAME = "mtop.taobao.tbmpc.extraUserBind";
        request.VERSION = "1.0";
        request.addParam("bindId", param.bindId);
        request.addParam("havanaId", param.havanaId);
        request.addParam("realm", param.realm);

        // The service decodes the reply into MtopAccountCenterUrlResponseData, which is returned
        // unchanged.
        RpcService rpcService = ServiceFactory.getService(RpcService.class);
        MtopAccountCenterUrlResponseData result = rpcService.post(request,
          MtopAccountCenterUrlResponseData.class);

        return result;
    }
}
