/*
 * Sends an AI operate request body to a URL, reporting through a callback.
 */
package me.ele.im.base.ai;

import me.ele.im.base.utils.HttpUtil;

public interface EIMAIOperateLoader {
    void load(String url, AIOperateRequestBody params, HttpUtil.Callback callback);
}
