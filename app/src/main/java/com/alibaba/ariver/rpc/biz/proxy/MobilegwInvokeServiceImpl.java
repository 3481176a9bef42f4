/*
 * Forwards a JS API invoke request to the mobile gateway by converting the request model to its
 * RPC form, calling the gateway facade through the registered RPC proxy, and converting the reply
 * back into a result model.
 */
package com.alibaba.ariver.rpc.biz.proxy;

import androidx.annotation.Keep;

import com.alibaba.ariver.common.service.rpc.api.MobilegwInvokeService;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.permission.openauth.model.request.JsApiInvokeRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.JsApiInvokeResultModel;
import com.alibaba.ariver.rpc.biz.MobilegwInvokeFacade;
import com.alibaba.ariver.rpc.biz.RpcBeanConverter;

@Keep
public class MobilegwInvokeServiceImpl implements MobilegwInvokeService {

    @Override
    public JsApiInvokeResultModel jsApiInvoke(JsApiInvokeRequestModel request) {
        // The facade proxy is fetched from RVProxy on each call instead of being cached.
        return RpcBeanConverter.fromPB(RVProxy.get(RVRpcProxy.class).getRpcProxy(MobilegwInvokeFacade.class).jsApiInvoke(RpcBeanConverter.fromModel(request)));
    }
}
