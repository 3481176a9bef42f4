/*
 * Checked exception whose message is only the task id, e.g. id 7 gives the message "7".
 */
package me.ele.epreloaderx.exception;

import android.annotation.SuppressLint;

public class TaskNotFoundException extends Exception {
    @SuppressLint({"DefaultLocale"})
    public TaskNotFoundException(int taskId) {
        super(String.valueOf(taskId));
    }
}
