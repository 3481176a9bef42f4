/*
 * A named endpoint that registers with the shared MessageChannelManager when built and leaves it
 * on close. Messages posted through it go to other endpoints with the same name, and messages
 * arriving for it are handed to its current callback, which may be set after construction.
 */
package com.taobao.windmill.api.basic.broadcast;

import android.content.Context;

public class MessageChannel {

    interface MessageCallback {
        void onMessage(Object o);
    }

    /**
     * context 对象
     */
    private final Context context;

    /***
     * 注册的通道名称
     */
    private final String channel;

    /**
     * 回调函数
     */
    private MessageCallback callback;

    /**
     * 状态
     */
    private boolean openState;


    /**
     * 初始化
     */
    public MessageChannel(Context context, String channel, MessageCallback callback) {
        this.context = context;
        this.channel = channel;
        this.callback = callback;
        // openState makes close unregister only once, whether called directly or from finalize.
        openState = true;
        MessageChannelManager.getInstance(context).register(this);
    }


    /**
     * 转发消息
     */
    public void postMessage(Object o) {
        MessageChannelManager.getInstance(context).postMessage(this, o);
    }

    /**
     * 中转消息
     */
    public final void onMessage(Object message) {
        // With no callback set, arriving messages are dropped.
        if (null != callback) {
            callback.onMessage(message);
        }
    }

    /**
     * 获得通道名称
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 设置回调
     */
    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void finalize() throws Throwable {
        // Also unregisters a channel reclaimed by the garbage collector; the manager holds only
        // weak references, so it does not keep channels alive.
        close();
        super.finalize();
    }

    public void close() {
        if (openState) {
            MessageChannelManager.getInstance(context).unregister(this);
            openState = false;
        }
    }
}
