package me.ele.warlock.o2okb.o2ocommon.msg;

/**
 * Posted messages arrive on the main thread; sticky replays arrive on the subscribing thread.
 */
public interface IRouteCallback<T> {
    /**
     * 收到消息时的回调实现
     *
     * @param msg 消息实例，模板为进行是进行subscribe时的msgClass的类型
     */
    void onRouteMessage(T msg);
}
