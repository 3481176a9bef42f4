// Stand-in for the live SDK's log adapter interface (com.taobao.taolive.sdk.adapter.log.ITLogAdapter).
package com.taobao.taolive.sdk.adapter.log;

/** Where the live room writes its log; TLiveAdapter falls back to a logcat one. */
public interface ITLogAdapter {

    void logd(String tag, Object msg);

    void logi(String tag, Object msg);

    void logv(String tag, Object msg);

    void logw(String tag, Object msg);

    void loge(String tag, Object msg);
}
