package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSError;
import java.util.ArrayList;

/** Callback of the IM engine: the engine calls it back with the result of an operation or an event. */
public interface AIMMsgListPreviousMsgsListener {

    void onSuccess(ArrayList<AIMMessage> aimMessages, boolean hasMore);

    void onFailure(ArrayList<ArrayList<AIMMessage>> aimMessages, DPSError aimError);
}
