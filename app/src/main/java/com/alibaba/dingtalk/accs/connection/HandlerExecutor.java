/*
 * Runs posted work on one HandlerThread, creating it lazily and replacing it whenever it is no
 * longer alive. The thread's Handler exists only after onLooperPrepared runs, so work posted
 * before then is kept in runnableBuffer under the executor's lock and replayed onto the new
 * Handler once the looper is ready. Delayed work is wrapped in DelayTask, which records a
 * wall-clock due time, is tracked in messageQueue so remove can find it, and runs its task at most
 * once. Exit quits the looper if it exists; otherwise it sets isQuite so the looper quits itself
 * as soon as it is prepared.
 */
package com.alibaba.dingtalk.accs.connection;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * executor which is implemented by {@code HandlerThread}.
 */
public class HandlerExecutor extends IOExecutor {
    private static transient IpChange $ipChange;
    private String executorName;
    private HandlerThread handlerThread;
    /**
     * Set by doExit when no Handler exists yet. It is read in onLooperPrepared under the same
     * lock, so a pending looper quits instead of serving work.
     */
    private boolean isQuite = false;
    /**
     * Ordered by DelayTask.executeTime and created lazily by the first delayed post. It is used
     * for lookup in remove and cleanup in DelayTask.run, while dispatch itself goes through the
     * Handler.
     */
    private PriorityBlockingQueue<DelayTask> messageQueue;
    /**
     * Holds plain runnables and DelayTasks posted while no Handler exists; additions and the
     * replay happen under the executor's monitor.
     */
    private List<Runnable> runnableBuffer;
    /**
     * Assigned on the handler thread in onLooperPrepared and cleared in createHandler; while it is
     * null, posts go to runnableBuffer.
     */
    private Handler handler;

    @Override
    protected void doPost(Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "247949")) {
            $ipChange.ipc$dispatch("247949", new Object[]{this, runnable});
        } else {
            // Called on each post, so a thread that has died is replaced before the work is
            // queued.
            createHandler(executorName);
            // The fast path reads the field once without locking. If it is null, the check is
            // repeated under the lock because onLooperPrepared may have set the handler and
            // drained the buffer in the meantime. A runnable added to the buffer after that drain
            // would never be replayed.
            Handler currentHandler = handler;
            if (currentHandler != null) {
                currentHandler.post(runnable);
            } else {
                synchronized (this) {
                    if (handler != null) {
                        handler.post(runnable);
                    } else {
                        if (runnableBuffer == null) {
                            runnableBuffer = new ArrayList<>();
                        }
                        runnableBuffer.add(runnable);
                    }
                }
            }
        }
    }

    @Override
    protected void doPostDelay(Runnable runnable, long delay) {
        if (AndroidInstantRuntime.support($ipChange, "247968")) {
            $ipChange.ipc$dispatch("247968", new Object[]{this, runnable, delay});
        } else {
            createHandler(executorName);
            if (messageQueue == null) {
                synchronized (this) {
                    if (messageQueue == null) {
                        // Initial capacity 10; the comparator puts the earliest executeTime at the
                        // head.
                        messageQueue = new PriorityBlockingQueue<>(10, new Comparator<DelayTask>() {
                            private transient IpChange $ipChange;

                            @Override
                            public int compare(DelayTask o1, DelayTask o2) {
                                if (AndroidInstantRuntime.support($ipChange, "248260")) {
                                    return (int) $ipChange.ipc$dispatch("248260", new Object[]{this, o1, o2});
                                } else {
                                    return (int) (o1.executeTime - o2.executeTime);
                                }
                            }
                        });
                    }
                }
            }

            // The due time is fixed at this moment as currentTimeMillis plus delay, and the
            // runnable's class name becomes the DelayTask's name.
            DelayTask delayTask = new DelayTask(runnable, delay, runnable.getClass().getName());
            messageQueue.add(delayTask);
            Handler currentHandler = handler;
            if (currentHandler != null) {
                // Passing the original runnable as the token lets removeCallbacksAndMessages(task)
                // in remove cancel this DelayTask. The due time uses uptimeMillis because
                // postAtTime schedules on that clock.
                currentHandler.postAtTime(delayTask, runnable, SystemClock.uptimeMillis() + delay);
            } else {
                synchronized (this) {
                    if (handler != null) {
                        handler.postAtTime(delayTask, runnable, SystemClock.uptimeMillis() + delay);
                    } else {
                        if (runnableBuffer == null) {
                            runnableBuffer = new ArrayList<>();
                        }
                        // Buffered DelayTasks keep their wall-clock due time, so the replay can
                        // subtract the time already spent waiting for the looper.
                        runnableBuffer.add(delayTask);
                    }
                }
            }
        }
    }

    @Override
    protected void doExit() {
        if (AndroidInstantRuntime.support($ipChange, "247934")) {
            $ipChange.ipc$dispatch("247934", new Object[]{this});
        } else {
            // Holding the lock makes this choice atomic with onLooperPrepared: either the live
            // looper is quit now, or the flag is seen when the looper is prepared.
            synchronized (this) {
                if (handler != null) {
                    handler.getLooper().quit();
                } else {
                    isQuite = true;
                }
            }
        }
    }

    @Override
    protected void doShutdown() {
        if (AndroidInstantRuntime.support($ipChange, "247985")) {
            $ipChange.ipc$dispatch("247985", new Object[]{this});
        } else {
            // Exit and shutdown do the same work here; the base class's shutdown quits its
            // registered loop handlers before calling this.
            doExit();
        }
    }

    @Override
    public void remove(Runnable task) {
        if (AndroidInstantRuntime.support($ipChange, "248004")) {
            $ipChange.ipc$dispatch("248004", new Object[]{this, task});
        } else if (messageQueue == null) {
        } else {
            try {
                // Matches entries by identity with the runnable originally passed to doPostDelay.
                // Each matching DelayTask is removed from the queue and, while no Handler exists,
                // from runnableBuffer as well.
                Iterator iterator = messageQueue.iterator();
                while (iterator.hasNext()) {
                    DelayTask delayTask = (DelayTask) iterator.next();
                    if (delayTask.task == task) {
                        messageQueue.remove(delayTask);
                        if (handler == null && runnableBuffer != null) {
                            synchronized (HandlerExecutor.this) {
                                runnableBuffer.remove(delayTask);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while walking the queue is only printed, so the Handler or buffer
                // removal below still runs.
                e.printStackTrace();
            }
            // removeCallbacksAndMessages(task) drops pending messages whose token is task, which
            // is the token doPostDelay attaches to each DelayTask. In the buffered case,
            // runnableBuffer.remove(task) takes out a runnable that was queued directly by doPost.
            Handler currentHandler = handler;
            if (currentHandler != null) {
                currentHandler.removeCallbacksAndMessages(task);
            } else {
                synchronized (HandlerExecutor.this) {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(task);
                    } else if (runnableBuffer == null) {
                        runnableBuffer = new ArrayList<>();
                    }
                    if (runnableBuffer != null) {
                        runnableBuffer.remove(task);
                    }
                }

            }
        }
    }

    /**
     * Synchronized on the executor, so it is serialised with the buffer and flag code. A live
     * thread makes this a no-op. Otherwise any old thread is quit (quitSafely from API 18, which
     * lets already-due messages finish), the handler is cleared so posts are buffered, and a new
     * thread is started whose Handler is created later on that thread.
     */
    private synchronized void createHandler(String name) {
        if (AndroidInstantRuntime.support($ipChange, "247930")) {
            $ipChange.ipc$dispatch("247930", new Object[]{this, name});
        } else if (handlerThread == null || !handlerThread.isAlive()) {
            try {
                if (handlerThread != null) {
                    if (Build.VERSION.SDK_INT >= 18) {
                        handlerThread.quitSafely();
                    } else {
                        handlerThread.quit();
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            handler = null;
            handlerThread = new HandlerThread(name) {
                private transient IpChange $ipChange;

                @Override
                protected void onLooperPrepared() {
                    if (AndroidInstantRuntime.support($ipChange, "248155")) {
                        $ipChange.ipc$dispatch("248155", new Object[]{this});
                    } else {
                        super.onLooperPrepared();
                        synchronized (HandlerExecutor.this) {
                            // Once set, isQuite is not cleared anywhere in this class, so any
                            // thread created afterwards also quits as soon as its looper is
                            // prepared.
                            if (isQuite) {
                                getLooper().quit();
                            } else {
                                handler = new Handler(getLooper());
                                if (runnableBuffer == null) {
                                    return;
                                }
                                for (Runnable runnable : runnableBuffer) {
                                    if (runnable instanceof DelayTask) {
                                        // Converts the stored wall-clock due time to the uptime
                                        // clock. For example, a task due at wall time 10 000 ms
                                        // and replayed at 9 400 ms is scheduled 600 ms after the
                                        // current uptime; a due time already passed makes it run
                                        // as soon as possible.
                                        handler.postAtTime(runnable, ((DelayTask) runnable).task, SystemClock.uptimeMillis() + ((DelayTask) runnable).executeTime - System.currentTimeMillis());
                                    } else {
                                        // Direct posts are replayed in the order in which they
                                        // were buffered.
                                        handler.post(runnable);
                                    }
                                }
                            }
                        }
                    }
                }
            };
            handlerThread.start();
        }
    }

    public HandlerExecutor() {
        this("dt-accs-worker");
    }

    public HandlerExecutor(String executorName) {
        this.executorName = executorName;
        // The thread is started at construction, so the Handler is usually ready before the first
        // post, but that is not guaranteed.
        createHandler(executorName);
    }

    /**
     * Inner class rather than static, so run can reach the enclosing executor's messageQueue.
     */
    public class DelayTask implements Runnable {
        private transient IpChange $ipChange;
        private Runnable task;
        private long executeTime;
        private boolean isExecuted = false;
        private String name;

        public DelayTask(Runnable task, long delay, String name) {
            // Wall-clock due time; messageQueue compares it, and the buffer replay converts it
            // back to uptime.
            this.executeTime = System.currentTimeMillis() + delay;
            this.task = task;
            this.name = name;
        }

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "248337")) {
                $ipChange.ipc$dispatch("248337", new Object[]{this});
            } else {
                try {
                    // Leaves messageQueue before running, so remove no longer finds a task that
                    // has already started.
                    messageQueue.remove(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // isExecuted makes a second run of the same DelayTask instance a no-op.
                if (isExecuted) {
                    return;
                }
                isExecuted = true;
                if (task != null) {
                    task.run();
                }
            }
        }

        public String name() {
            if (AndroidInstantRuntime.support($ipChange, "248299")) {
                return (String) $ipChange.ipc$dispatch("248299", new Object[]{this});
            } else {
                return name;
            }
        }
    }
}
