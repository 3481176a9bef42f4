// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission.api.proxy): the kernel is not had here.
package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.permission.openauth.model.request.AuthExecuteRequestModel;
import com.alibaba.ariver.permission.openauth.model.request.AuthSkipRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthExecuteResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthSkipResultModel;

public interface Oauth2AuthCodeService {

    AuthExecuteResultModel executeAuth(AuthExecuteRequestModel request);

    AuthSkipResultModel getAuthSkipResult(String taobaoAppId, App app, AuthSkipRequestModel request);
}
