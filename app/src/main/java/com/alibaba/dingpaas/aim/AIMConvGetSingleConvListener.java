package com.alibaba.dingpaas.aim;

/** Callback of the IM engine: the engine calls it back with the result of an operation or an event. */
public interface AIMConvGetSingleConvListener {

    void onSuccess(AIMConversation conversation);

    void onFailure(com.alibaba.dingpaas.base.DPSError error);
}
