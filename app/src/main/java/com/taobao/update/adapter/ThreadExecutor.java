package com.taobao.update.adapter;

/**
 * Runs the update library's work off the caller's thread.
 */
public interface ThreadExecutor {
    void execute(Runnable runnable);

    void delayExecute(Runnable runnable, int delaymillisecond);
}
