package me.ele.eriver.api.basic;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONObject;

/**
 * Pizza请求proxy
 */
public interface IPizzaProxy extends Proxiable {
    /**
     * pizza发起请求
     */
    void send(Context context, JSONObject params, String method, Action1<JSONObject> successCallback,
              Action1<JSONObject> errorCallback, boolean isPayApi);
}
