package me.ele.im.base.emoji.network;

import com.alibaba.fastjson.JSONObject;

/**
 * Result of an emoji request.
 */
public interface EIMEmojiResultCallBack {

    void onSuccess(JSONObject result);

    void onFail(int errCode, String errStr);
}
