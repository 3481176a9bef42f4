package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSError;

/** Callback of the IM engine: the engine calls it back with the result of an operation or an event. */
public interface AIMMsgGetMsgListener {

    void onSuccess(AIMMessage aimMessage);

    void onFailure(DPSError dpsError);
}
