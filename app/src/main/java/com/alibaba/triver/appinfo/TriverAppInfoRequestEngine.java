package com.alibaba.triver.appinfo;

import com.alibaba.triver.appinfo.channel.AppInfoResult;
import com.alibaba.triver.appinfo.core.AppRequestParams;

public class TriverAppInfoRequestEngine {

    public AppInfoResult requestAppInfo(AppRequestParams appRequestParams) { return null; }
}
