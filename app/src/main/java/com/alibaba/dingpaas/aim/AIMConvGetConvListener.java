package com.alibaba.dingpaas.aim;

/** Callback of the IM engine: the engine calls it back with the result of an operation or an event. */
public interface AIMConvGetConvListener {

    void onSuccess(java.util.ArrayList<AIMConversation> conversations);

    void onFailure(com.alibaba.dingpaas.base.DPSError error);
}
