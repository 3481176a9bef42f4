package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSError;
import java.util.ArrayList;

/** Callback of the IM engine: the engine calls it back with the result of an operation or an event. */
public interface AIMSearchChatContentListener {

    void onSuccess(ArrayList<AIMSearchChatResult> results, int count);

    void onFailure(DPSError dpsError);
}
