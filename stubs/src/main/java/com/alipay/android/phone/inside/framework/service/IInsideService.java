/*
 * Stand-in for the payment SDK's named service (com.alipay.android.phone.inside.framework.service.IInsideService):
 * one job that a plug-in registers under a name and ServiceExecutor runs.
 */
package com.alipay.android.phone.inside.framework.service;

public interface IInsideService<P, R> {
    void start(P param) throws Exception;

    void start(IInsideServiceCallback<R> callback, P param) throws Exception;

    R startForResult(P param) throws Exception;
}
