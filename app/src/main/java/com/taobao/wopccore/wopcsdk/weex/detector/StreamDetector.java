package com.taobao.wopccore.wopcsdk.weex.detector;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.core.BaseDetector;
import com.taobao.wopccore.utils.LogUtils;
import com.taobao.wopccore.wopcsdk.weex.ModuleAuthContext;

public class StreamDetector implements BaseDetector<ModuleAuthContext> {

    @Override
    public String getLicense(ModuleAuthContext context) {
        String api = null;
        JSONObject json;
        if (context != null && context.jsonArray != null
                && (json = context.jsonArray.getJSONObject(0)) != null) {
            String url = json.getString("url");
            Uri uri = Uri.parse(url);
            String tag = "[StreamDetector]";
            LogUtils.d(tag, "stream fetch url:" + url);
            // A url without a host, such as a relative path, gives null here.
            api = uri.getHost();
        }
        return api;
    }

    @Override
    public void onAfterAuth(ModuleAuthContext context) {
    }
}
