package me.ele.altriax.launcher.task;

import me.ele.altriax.launcher.dag.QueueTaskDeffer;

/** The launcher's deferrer: one waiting task per priority, taken over by the scheduling thread. */
public class TaskDeferrer<T, R> extends QueueTaskDeffer<T, R> {
}
