/*
 * Decides where posted work runs; LjsContext sends its engine work through post.
 */
package me.ele.android.ljsmanager;

public interface TaskExecutor2 {
    
    void post(Runnable runnable);

    void postDelayed(Runnable runnable, long time);
}
