package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSError;

/** Result listener of recalling a message: onSuccess when done, onFailure with the error otherwise. */
public abstract class AIMMsgRecallMsgListener
{
    public abstract void onSuccess();

    public abstract void onFailure(DPSError error);
}
