package com.taobao.accs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's ACCS clients, one per config tag. The push server is not reachable from here, so a
 * bind is answered on the main thread with {@link #ERROR_NO_CONNECTION}, as when the connection
 * fails.
 */
public class ACCSClient {
    public static final int ERROR_NO_CONNECTION = -1;

    private static final Map<String, ACCSClient> CLIENTS = new ConcurrentHashMap<>();
    private static volatile int environment;
    private static volatile Context appContext;

    private final AccsClientConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ACCSClient(AccsClientConfig config) {
        this.config = config;
    }

    public static void setEnvironment(Context context, int env) {
        appContext = context == null ? null : context.getApplicationContext();
        environment = env;
    }

    public static int getEnvironment() {
        return environment;
    }

    public static synchronized void init(Context context, AccsClientConfig config) throws AccsException {
        if (context == null || config == null) {
            throw new AccsException("params error");
        }
        appContext = context.getApplicationContext();
        CLIENTS.put(config.getTag(), new ACCSClient(config));
    }

    public static ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = tag == null ? null : CLIENTS.get(tag);
        if (client == null) {
            throw new AccsException("no client for tag " + tag + ", init first");
        }
        return client;
    }

    public AccsClientConfig getConfig() {
        return config;
    }

    /** Binds the user to this client's connection; with no connection there is nothing to bind. */
    public void bindUser(String userId) {
    }

    public void bindApp(String ttid, final IAppReceiver receiver) {
        if (receiver == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                receiver.onBindApp(ERROR_NO_CONNECTION);
            }
        });
    }
}
