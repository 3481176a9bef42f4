/*
 * Base class for detection states that share one state machine's context. The constructor pulls
 * the service, its parameters, the detector and the error callback from the machine once, so every
 * subclass reads the same objects through these fields. sendMessage and sendEvent forward to the
 * machine, and enter and exit are empty hooks a subclass can override.
 */
package com.alibaba.security.biometrics.service.build;

import android.os.Message;

import com.alibaba.security.biometrics.service.ALBiometricsService;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;

/**
 * 状态实现基类
 */
public abstract class AbstractDetectState extends NullState implements StateLifecycle {

    public static final String TAG = "StateMachine";

    /**
     * 状态机引用
     */
    public DetectStateMachine stateMachine;
    /**
     * 检测服务参数对象
     */
    public ALBiometricsParams params;
    public ALBiometricsService service;
    /**
     * 人脸检测器
     */
    public DetectorBase faceBuffer;
    /**
     * 失败回调
     */
    public DetectCallback errorReporter;

    public AbstractDetectState(DetectStateMachine machine) {
        stateMachine = machine;
        service = machine.getService();
        // The parameters come from the service fetched just above, so these two assignments must
        // keep their order.
        params = service.getParams();
        faceBuffer = stateMachine.getDetector();
        errorReporter = stateMachine.getCallback();
    }

    /**
     * 更新当前参数配置
     *
     * @param params : 新的参数配置
     */
    public final void updateParams(final ALBiometricsParams params) {
        // A null argument is ignored, so the previous configuration stays in force.
        if (params != null) {
            this.params = params;
        }
    }

    public abstract String getName2();

    /**
     * 发送一个处理消息
     *
     * @param msg :要处理的消息，消息的内容有具体状态决定
     */
    public final void sendMessage(final Message msg) {
        stateMachine.sendMessage(msg);
    }

    /**
     * 发送状态机事件
     */
    public final void sendEvent(DetectEvent event) {
        stateMachine.sendEvent(event);
    }

    @Override
    public void exit() {

    }

    @Override
    public void enter() {

    }
}
