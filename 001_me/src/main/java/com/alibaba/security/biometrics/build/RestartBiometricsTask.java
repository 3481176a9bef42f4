/*
 * Runnable that hands the stored error code to the registered ActivityComponent, tagged with the
 * broadcast's class name as the source, then pauses that component.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.activity.BaseAlBioActivity;

public class RestartBiometricsTask implements Runnable {

    /**
     * 当前结果
     */
    public final int errorCode;

    /**
     * 发起重启的广播
     */
    public final BaseAlBioActivity.RestartBiometricsBroadcast broadcast;

    /**
     * Instantiates a new Restart biometrics task.
     *
     * @param broadcast 发起重启的广播
     * @param errorCode 返回信息
     */
    public RestartBiometricsTask(BaseAlBioActivity.RestartBiometricsBroadcast broadcast, int errorCode) {
        this.broadcast = broadcast;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // The result is passed on before pause is called, and each call fetches the component from
        // the registry again.
        ComponentRegistry.getComponent(ActivityComponent.class).handleResult(errorCode, "RestartBiometricsBroadcast");
        ComponentRegistry.getComponent(ActivityComponent.class).pause();
    }
}
