package com.alibaba.dingpaas.aim;

import java.util.ArrayList;

/** Callback of the IM engine: the engine calls it back with the result of an operation or an event. */
public interface AIMMsgListener {

    void onAddedMessages(ArrayList<AIMNewMessage> messages);

    void onRemovedMessages(ArrayList<AIMMessage> messages);

    void onStoredMessages(ArrayList<AIMMessage> messages);
}
