/*
 * InvocationFuture.setCallback and EIMConnectService's login and logout all report through this
 * type.
 */
package me.ele.im.base;

/**
 * 聊天 SDK 请求的结果回调：成功时给出结果，失败时给出错误码和原因。
 */
public interface EIMRequestCallback<T> {

    void onSuccess(T result);

    void onFailed(String code, String reason);
}
