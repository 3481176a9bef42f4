package com.alibaba.triver.appinfo.core;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.appinfo.channel.AppInfoResult;

/** Asks the server for the info of the apps in a request; the host registers it. */
public interface AppInfoClient extends Proxiable {

    AppInfoResult requestAppInfo(AppRequestParams params);
}
