package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;

import java.util.Map;

/** Opens the shop's cart or customer chat for a mini-app page; an extension point. */
public interface IEBizProxy extends Extension {

    void openCart(Context context, Page page, Map<String, Object> params, IEBizCallback callback);

    void openChat(Context context, Page page, Map<String, Object> params, IEBizCallback callback);

    interface IEBizCallback {

        void onSuccess(JSONObject data);

        void onFail(String funcCode, String errorMessage, JSONObject data);
    }
}
