package me.ele.pkg_sdk.adapter;

/**
 * 消息
 */
public interface MessageListener {

    /**
     * pkg_sdk事件消息回调
     *
     * @param key 消息key
     */
    void onEvent(String key);

}
