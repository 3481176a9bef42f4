package me.ele.http.callback;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 所有Mtop回调，需要调用方自行实现
 * <p>也可以继承{@link DefaultResultCallback}类并重写对应的方法，可以只关心自己关心的方法
 */
public interface ResultCallback<T> {

    /**
     * 接口调用成功之后调用，返回成功之后的结果数据
     *
     * @param result 结果数据
     */
    void onSuccess(T result);

    /**
     * 接口调用失败
     *
     * @param errorCode     错误码
     * @param mtopResponses Mtop 错误回执
     */
    void onFailed(int errorCode, MtopResponse mtopResponses);

    /**
     * 网络错误
     *
     * @param errorCode     错误码
     */
    void networkError(int errorCode, MtopResponse mtopResponses);

    /**
     * 请求超时
     */
    void requestExpired(int i, MtopResponse mtopResponse);

    /**
     * 会话失效
     */
    void sessionInvalid(int i, MtopResponse mtopResponse);

    /**
     * 被刷
     */
    void antiBrush(int i, MtopResponse mtopResponse);

    /**
     * 接口请求锁
     */
    void apiLocked(int i, MtopResponse mtopResponse);

    /**
     * 接口请求锁排队
     */
    void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse);

}
