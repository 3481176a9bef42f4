// Stand-in for the mini-app kernel's API (com.alibaba.triver.request.limit): the kernel is not had here.
package com.alibaba.triver.request.limit;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.CommonResponse;

public class AppOpenLimitClient {

    public static class AppOpenLimitParam {
        public String appId;
        public Bundle startParams;

        public AppOpenLimitParam() {
        }

        public AppOpenLimitParam(String appId, Bundle startParams) {
            this.appId = appId;
            this.startParams = startParams;
        }
    }

    public CommonResponse<JSONObject, JSONObject> execute(AppOpenLimitParam p0) { return null; }
}
