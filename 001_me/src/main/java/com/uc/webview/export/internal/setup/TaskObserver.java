/*
 * Receives results and events for the stages a CheckTask submits. A UCSetupException is rethrown
 * when the default flag is SYNC and otherwise stored on the sub-task, and a DONE event for
 * CHECK_OLD_KERNEL starts the task's execute step.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.utility.Log;

public final class TaskObserver implements ValueCallback<Object> {
    
    TaskObserver(ThickSetupTask.CheckTask task) {
        this.task = task;
    }
    final ThickSetupTask.CheckTask task;
    
    @Override
    public final void onReceiveValue(Object result) {
        Log.d("ThickSetupTask", "task observer : " + result);
        if (result instanceof UCSetupException) {
            if (ThickSetupTask.CheckTask.getDefaultFlag() == SetupState.StatusCodes.SYNC) {
                throw (UCSetupException)result;
            } else {
                task.subTask.setException((UCSetupException)result);
            }
        } else if ( result instanceof SetupState.TaskEvent ) {
            SetupState.TaskEvent resultInfo = (SetupState.TaskEvent)result;
            // This chains the .so and .pak checks after the old-kernel check; other tasks and
            // states fall through with no effect.
            if (resultInfo.state == SetupState.TaskState.DONE &&
                SetupState.SetupTask.CHECK_OLD_KERNEL.equals(resultInfo.task)) { 
                task.execute();
            }
        }
    }

}
