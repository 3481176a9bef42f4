package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSError;

/** Result listener of a conversation service operation: onSuccess when it is done, onFailure with the error otherwise. */
public abstract class AIMConvServiceCompleteListener
{
    public abstract void onSuccess();

    public abstract void onFailure(DPSError error);
}
