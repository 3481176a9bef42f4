// Stand-in for the mini-app kernel's API (com.alibaba.ariver.common.service.rpc.api): the kernel is not had here.
package com.alibaba.ariver.common.service.rpc.api;

import com.alibaba.ariver.permission.openauth.model.request.JsApiInvokeRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.JsApiInvokeResultModel;

public interface MobilegwInvokeService {

    JsApiInvokeResultModel jsApiInvoke(JsApiInvokeRequestModel request);
}
