package com.alibaba.security.biometrics.service.build;

import android.os.Message;

/**
 * A state of the detection state machine: it is entered and left, and handles the messages sent
 * while it is current.
 */
public interface DetectEvent {

    void enter();

    void exit();

    /** Returns true when the message was handled. */
    boolean handleMessage(Message message);

    String getName();
}
