package me.ele.im.core;

/**
 * 聊天引擎观察者的公共类型；具体的回调由各子接口定义。
 */
public interface ImListener {
}
