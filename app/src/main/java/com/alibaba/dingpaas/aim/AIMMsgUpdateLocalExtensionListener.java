package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSError;

/** Result listener of updating a message's local extension: onSuccess when done, onFailure with the error otherwise. */
public abstract class AIMMsgUpdateLocalExtensionListener
{
    public abstract void onSuccess();

    public abstract void onFailure(DPSError error);
}
