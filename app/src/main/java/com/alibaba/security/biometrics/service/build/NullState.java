/*
 * A no-op DetectEvent: enter and exit do nothing, and handleMessage reports every message as
 * unhandled.
 */
package com.alibaba.security.biometrics.service.build;

import android.os.Message;

/**
 * 占位用的有限状态机
 *
 */
public class NullState implements DetectEvent {

    @Override
    public void enter() {

    }

    @Override
    public void exit() {

    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public String getName() {
        String name = this.getClass().getName();
        // Keeps the text after the last '$', so a nested class gives its inner name; with no '$',
        // the index -1 keeps the whole name.
        return name.substring(name.lastIndexOf('$') + 1);
    }
}
