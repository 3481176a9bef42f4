/*
 * An app-info fetch callback whose two methods do nothing unless overridden; for a non-null
 * callback, syncLoad calls exactly one of them per fetch.
 */
package com.alibaba.triver.appinfo.core;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import java.util.List;

public class AppInfoCallBack {

    public void onSuccess(String traceId, List<AppModel> onlineAppModels) { }

    public void onError(String traceId, String errorCode, String errorMsg, JSONObject extData) { }
}
