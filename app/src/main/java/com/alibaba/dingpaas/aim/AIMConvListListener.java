package com.alibaba.dingpaas.aim;

import java.util.ArrayList;

/** Callback of the IM engine: the engine calls it back with the result of an operation or an event. */
public interface AIMConvListListener {

    void onAddedConversations(ArrayList<AIMConversation> convs);

    void onRemovedConversations(ArrayList<String> cids);

    void onRefreshedConversations(ArrayList<AIMConversation> convs);
}
