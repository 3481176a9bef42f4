package me.ele.im.core;

/**
 * 聊天引擎状态的观察者，可以交给 IManager.registerObserver 注册。
 */
public interface IMObserver extends ImListener {
}
