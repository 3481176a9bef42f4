package com.taobao.android.launcher;

/**
 * One step run on a target. Returns true when the step has dealt with the target and no later step should run.
 */
public interface IExecutable<T> {
    boolean execute(T target);
}
