package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSError;

/** Result listener of a group update: onSuccess when it is done, onFailure with the error otherwise. */
public abstract class AIMGroupUpdateListener
{
    public abstract void onSuccess();

    public abstract void onFailure(DPSError error);
}
