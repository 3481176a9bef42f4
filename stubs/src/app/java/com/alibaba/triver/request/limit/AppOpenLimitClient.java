// Stand-in for the mini-app kernel's API (com.alibaba.triver.request.limit): the kernel is not had here.
package com.alibaba.triver.request.limit;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.CommonResponse;

public class AppOpenLimitClient {

    public static class AppOpenLimitParam {
    }

    public CommonResponse<JSONObject, JSONObject> execute(AppOpenLimitParam p0) { return null; }
}
