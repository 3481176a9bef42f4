package com.alibaba.dingpaas.aim;

import java.util.ArrayList;

/** Callback of the IM engine: the engine calls it back with the result of an operation or an event. */
public interface AIMMsgChangeListener {

    void onMsgUnreadCountChanged(ArrayList<AIMMessage> messages);

    void onMsgReadStatusChanged(ArrayList<AIMMessage> messages);

    void onMsgExtensionChanged(ArrayList<AIMMessage> messages);

    void onMsgLocalExtensionChanged(ArrayList<AIMMessage> messages);

    void onMsgUserExtensionChanged(ArrayList<AIMMessage> messages);

    void onMsgRecalled(ArrayList<AIMMessage> messages);

    void onMsgStatusChanged(ArrayList<AIMMessage> messages);

    void onMsgSendMediaProgressChanged(AIMMsgSendMediaProgress progress);
}
