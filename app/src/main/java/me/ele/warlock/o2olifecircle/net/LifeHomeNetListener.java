/*
 * Callbacks for the outcome of a LifeHomeNetExecutor run; each one passes the executor itself, so
 * one listener can tell several requests apart.
 */
package me.ele.warlock.o2olifecircle.net;

/**
 * 加载业务数据的回调函数
 */
public interface LifeHomeNetListener {
    // 加载数据成功
    void onSuccess(LifeHomeNetExecutor netExecutor, Object object, boolean isFromCache);

    void onFailed(LifeHomeNetExecutor netExecutor, int errStatusCode, String errCode, String errMsg, boolean isFromCache); //业务上的错误，除网关以外的异常

    void onGwException(LifeHomeNetExecutor netExecutor, int netWorkCode, String retCode, String retMsg); //网关返回的错误

    void onDataSuccessAtBg(LifeHomeNetExecutor netExecutor, Object object);
}
