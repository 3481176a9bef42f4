/*
 * Fallback state that claims every message as handled without reading it, whatever its what code,
 * and adds no enter or start behaviour beyond the base.
 */
package com.alibaba.security.biometrics.service.build;

import android.os.Message;

/**
 * <pre>
 * 功能描述：默认的空实现，返回success
 *</pre>
 */
public class DefaultState extends BaseState {

    public DefaultState(DetectStateMachine host) {
        super(host);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }
    @Override
    public String getName2() {
        return "DefaultState";
    }

}
