// Stand-in for the ability framework's type of the same name (com.alibaba.ability.callback): the framework is not had here.
package com.alibaba.ability.callback;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;

/** Carries an ability call's results back to its caller's listener. */
public class AbilityCallback {
    private final IOnCallbackListener listener;

    public AbilityCallback(IOnCallbackListener listener) {
        this.listener = listener;
    }

    /** A result after which more may follow. */
    public void ongoingCallback(ExecuteResult result) {
        if (listener != null && result != null) listener.onCallback(result);
    }

    /** The call's last result. */
    public void finishCallback(ExecuteResult result) {
        if (listener != null && result != null) listener.onCallback(result);
    }

    /** The call failed. */
    public void errorCallback(ErrorResult result) {
        if (listener != null && result != null) listener.onCallback(result);
    }
}
