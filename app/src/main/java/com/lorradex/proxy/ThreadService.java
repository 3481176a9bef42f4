package com.lorradex.proxy;

import android.os.Handler;
import android.os.Message;

import com.lorradex.thread3.NamedRunnable;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;

/**
 * The thread service registered in ConfigHub under "thread_service": the shared handlers and
 * thread pool that the SDK's classes post their work to.
 */
public interface ThreadService {
    Handler getMainHandler();

    Handler getBackgroundHandler();

    Handler getIoHandler();

    Handler getWorkerHandler();

    ExecutorService getExecutor();

    void execute(Runnable runnable);

    void runInBackground(Runnable runnable);

    void submitTask(NamedRunnable namedRunnable);

    void applyConfig(JSONObject config);

    /** Handles the messages of a handler that the thread service creates. */
    interface MessageCallback2 {
        void handleMessage(Message message);
    }
}
