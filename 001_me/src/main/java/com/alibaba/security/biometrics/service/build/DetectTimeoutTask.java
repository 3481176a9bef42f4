/*
 * Runnable bound to one detection type that, when run, notifies the handler's state machine with
 * code 4 and that type.
 */
package com.alibaba.security.biometrics.service.build;

import com.alibaba.security.biometrics.service.model.ABDetectContext;
import com.alibaba.security.biometrics.service.model.detector.ABDetectType;

/**
 * 检测超时任务
 */
public class DetectTimeoutTask implements Runnable {

    public final DetectHandler        machine;

    public final ABDetectType          detectType;

    public DetectTimeoutTask(DetectHandler machine, ABDetectType detectType) {
        this.machine = machine;
        this.detectType = detectType;
    }

    @Override
    public void run() {
        // This does nothing when the type is DONE or the shared detect context is no longer
        // running, so a task that fires after completion or stop has no effect.
        if (detectType != ABDetectType.DONE && ABDetectContext.getInstance().isRunning()) {
            machine.stateMachine.notifyProcessor(4, detectType);
        }
    }
}
