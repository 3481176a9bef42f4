package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSError;

/** Result listener of deleting messages: onSuccess when done, onFailure with the error otherwise. */
public abstract class AIMMsgDeleteMsgListener
{
    public abstract void onSuccess();

    public abstract void onFailure(DPSError error);
}
