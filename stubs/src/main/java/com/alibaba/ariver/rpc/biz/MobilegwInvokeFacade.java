// Stand-in for the mini-app kernel's API (com.alibaba.ariver.rpc.biz): the kernel is not had here.
package com.alibaba.ariver.rpc.biz;

import com.alibaba.ariver.permission.openauth.model.result.JsApiInvokeResultModel;

public class MobilegwInvokeFacade {

    public JsApiInvokeResultModel jsApiInvoke(Object p0) { return null; }
}
