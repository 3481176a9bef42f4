/*
 * Turns the service's list of state bundles into SplitInstallSessionState objects in the same
 * order, and completes the task with that list.
 */
package com.alibaba.android.split.core.splitinstall;

import android.os.Bundle;
import android.os.RemoteException;

import com.alibaba.android.split.core.tasks.TaskWrapper;

import java.util.ArrayList;
import java.util.List;

/** Completes the task with the session states that the service lists. */
public final class SplitInstallGetSessionStatesCallback extends SplitInstallServiceCallback {

    public SplitInstallGetSessionStatesCallback(SplitInstallService splitInstallService, TaskWrapper taskWrapper) {
        super(splitInstallService, taskWrapper);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onGetSessionStates(List<Bundle> states) throws RemoteException {
        // super only logs.
        super.onGetSessionStates(states);
        List<SplitInstallSessionState> result = new ArrayList<>();
        // A null list is not an error: the task still succeeds, with an empty list.
        if (states != null) {
            for (Bundle state : states) {
                result.add(SplitInstallSessionStateDetail.create(state));
            }
        }
        this.taskWrapper.notifyComplete(result);
    }
}
