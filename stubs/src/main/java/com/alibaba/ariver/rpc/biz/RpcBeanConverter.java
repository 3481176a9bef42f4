// Stand-in for the mini-app kernel's API (com.alibaba.ariver.rpc.biz): the kernel is not had here.
package com.alibaba.ariver.rpc.biz;

import com.alibaba.ariver.permission.openauth.model.result.AuthSkipResultModel;

import com.alibaba.ariver.permission.openauth.model.result.JsApiInvokeResultModel;

import com.alibaba.ariver.permission.openauth.model.request.JsApiInvokeRequestModel;

public class RpcBeanConverter {

    public static JsApiInvokeResultModel fromModel(JsApiInvokeRequestModel p0) { return null; }

    public static AuthSkipResultModel fromPB(Object p0) { return null; }

    public static JsApiInvokeResultModel fromPB(JsApiInvokeResultModel p0) { return p0; }
}
