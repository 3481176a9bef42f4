/*
 * Base for detection states: each caches its host state machine and the service, parameters,
 * detector and helper that the host supplies at construction. Messages and stage changes are
 * routed back through the host. Subclasses supply message handling and a name, while start and
 * enter do nothing by default.
 */
package com.alibaba.security.biometrics.service.build;

import android.os.Message;

import com.alibaba.security.biometrics.service.ALBiometricsService;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;

/**
 * <pre>
 * 功能描述：检测引擎状态基类
 *      定义一些统一的方法
 *</pre>
 */
public abstract class BaseState extends EmptyState implements ActionListener {

    public static final String TAG = "StateMachine";

    public DetectStateMachine host;
    public ALBiometricsService service;
    public ALBiometricsParams params;
    public AbstractDetector frames;
    public DetectorHelper resultHolder;

    public BaseState(DetectStateMachine host) {
        this.host = host;
        this.service = this.host.getService();
        // Parameters are read from the service fetched on the line above, so service must be
        // assigned first.
        this.params = service.getParams();
        this.frames = this.host.getDetectEngine();
        this.resultHolder = this.host.getErrorReporter();
    }

    public final void setParams(ALBiometricsParams params) {
        if(params != null){
            this.params = params;
        }
    }

    public final void sendMessage(Message message) {
        host.handleMessage(message);
    }

    public final void transitionTo(State stage) {
        host.runStage(stage);
    }

    @Override
    public void start() {
    }

    @Override
    public void enter() {
    }

    public abstract String getName2();
}
