/*
 * Runs a batch of tasks through ThreadDispatcher and blocks the caller until every posted task has
 * finished, then rethrows a recorded failure. Each wrapper counts the shared latch down whether
 * its task returned or threw, so a throwing task still releases the waiter. When several tasks
 * fail, the error field keeps whichever assignment happened last.
 */
package com.lorradex.concurrent2;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.process.ThreadDispatcher;

import java.util.concurrent.CountDownLatch;

@VersionInfo(value = { 0, 1, 1799, 39 })
public class ConcurrentTaskRunner {
    public Throwable error;
    public final CountDownLatch latch;

    private ConcurrentTaskRunner(boolean layzUIDispatch, Task2[] task2List) {
        // The latch is sized to the task count, so with an empty array it starts at zero and await
        // returns at once.
        latch = new CountDownLatch(task2List.length);
        for (final Task2 task2 : task2List) {
            ThreadDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        task2.run2();
                    } catch (Throwable th) {
                        error = th;
                    }
                    latch.countDown();
                }
            }, layzUIDispatch);
        }
    }

    public interface Task2 {
        void run2() throws Throwable;
    }

    /** Posts every task, waits for all of them and rethrows a failure if one occurred. */
    public static void runAll(boolean layzUIDispatch, Task2... task2List) throws Throwable {
        ConcurrentTaskRunner runner = new ConcurrentTaskRunner(layzUIDispatch, task2List);
        runner.await();
    }

    private void await() throws Throwable {
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked, and tasks that are still running keep going.
            throw new RuntimeException(e);
        }
        if (error != null) {
            throw error;
        }
    }
}
