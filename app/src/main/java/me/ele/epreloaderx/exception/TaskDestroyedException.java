/*
 * Checked exception that always carries the same fixed message and names no task.
 */
package me.ele.epreloaderx.exception;

public class TaskDestroyedException extends Exception {
    public TaskDestroyedException() {
        super("Task  was destroyed!");
    }
}
