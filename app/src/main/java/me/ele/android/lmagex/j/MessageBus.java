package me.ele.android.lmagex.j;

/**
 * Publish/subscribe contract. How far a message travels is decided by its scope.
 */
public interface MessageBus {

    /**
     * 消息的发布
     *
     * @param message 所要发布的消息实体
     */
    void dispatch(Message2 message);

    /**
     * 消息的订阅
     *
     * @param messageId 所要订阅的消息 id 标识
     * @param listener  消息监听器
     */
    void subscribe(String messageId, MessageListener listener);

    /**
     * 消息的取消订阅
     *
     * @param messageId 所要订阅的消息 id 标识
     * @param listener  消息监听器
     */
    void unsubscribe(String messageId, MessageListener listener);

    /**
     * Drops every subscription held by this bus.
     */
    void clear();
}
