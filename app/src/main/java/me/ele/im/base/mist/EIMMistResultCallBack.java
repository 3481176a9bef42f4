package me.ele.im.base.mist;

import com.alibaba.fastjson.JSONObject;

/**
 * Result of an EIMMistLoaderListener load.
 */
public interface EIMMistResultCallBack {

    void onSuccess(JSONObject data);

    void onFail(int code, String msg);
}
