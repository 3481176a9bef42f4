/* Stand-in for the dynamic-feature (split install) SDK: binds the install service named by an intent and runs
   queued requests on its own thread once bound. When no service answers the intent, each request fails. */
package com.alibaba.android.split.core.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.alibaba.android.split.logger.ILogger;

import java.util.ArrayList;
import java.util.List;

/**
 * executeTask starts the handler thread on first use and posts straight to it while an interface
 * is held; otherwise it queues the task and binds once for all calls made before the connection.
 * On connect, queued tasks are posted in order, but a null interface or a failed bind instead
 * fails the queued AbstractTasks and drops the others. A disconnect clears the interface, so later
 * calls bind again.
 */
public final class ServiceManager {
    private final Context context;
    private final ILogger logger;
    private final String tag;
    private final Intent intent;
    private final BinderCreator binderCreator;
    private final List<Runnable> pending = new ArrayList<>();
    private Handler handler;
    private IInterface iInterface;
    private boolean binding;

    public ServiceManager(Context context, ILogger logger, String tag, Intent intent, BinderCreator binderCreator) {
        this.context = context;
        this.logger = logger;
        this.tag = tag;
        this.intent = intent;
        this.binderCreator = binderCreator;
    }

    public synchronized IInterface getIInterface() {
        return iInterface;
    }

    public synchronized void executeTask(Runnable task) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread(tag);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        if (iInterface != null) {
            handler.post(task);
            return;
        }
        pending.add(task);
        if (!binding) {
            binding = true;
            boolean bound;
            try {
                bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } catch (RuntimeException e) {
                bound = false;
            }
            if (!bound) {
                binding = false;
                log("Failed to bind to the service " + intent.getAction());
                failPending(new RemoteException("Failed to bind to the service."));
            }
        }
    }

    private void log(String message) {
        if (logger != null) {
            logger.e(message);
        } else {
            Log.e(tag, message);
        }
    }

    private synchronized void failPending(Exception e) {
        for (Runnable task : pending) {
            if (task instanceof AbstractTask) {
                ((AbstractTask) task).fail(e);
            }
        }
        pending.clear();
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (ServiceManager.this) {
                binding = false;
                iInterface = binderCreator.createBinder(service);
                if (iInterface == null) {
                    log("The service " + name + " gave no interface in this process");
                    failPending(new RemoteException("The service gave no interface."));
                    return;
                }
                for (Runnable task : pending) {
                    handler.post(task);
                }
                pending.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (ServiceManager.this) {
                iInterface = null;
            }
        }
    };
}
