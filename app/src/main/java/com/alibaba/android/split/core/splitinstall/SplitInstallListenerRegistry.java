/*
 * One instance per process holds the listeners, the pending class requests and the blocking dialog
 * factories. Updates arrive through the local broadcast receiver once init(true) has run.
 * onSessionUpdate passes most states straight on, but sends a downloaded one through
 * ExcuteResultSenderProxy on two arrivals, first for checking and then for loading. Listener calls
 * and request instantiation are posted to run later on the main thread.
 */
package com.alibaba.android.split.core.splitinstall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.split.BeanFactory;
import com.alibaba.android.split.core.splitcompat.SplitCompat;
import com.alibaba.android.split.instantiation.FragmentInstantiator;
import com.alibaba.android.split.instantiation.InitialInstantialtor;
import com.alibaba.android.split.instantiation.ServiceInstantiator;
import com.alibaba.android.split.instantiation.ViewInstantiator;
import com.alibaba.android.split.logger.ILogger;
import com.alibaba.android.split.request.BaseRequest;
import com.alibaba.android.split.request.FragmentRequest;
import com.alibaba.android.split.request.InitialRequest;
import com.alibaba.android.split.request.ServiceRequest;
import com.alibaba.android.split.request.ViewRequest;
import com.alibaba.android.split.ui.IInstallDialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Receives the install service's session updates, broadcast within the app, and tells the
 * registered listeners. A downloaded session (status 3) is verified, then loaded, before it is
 * reported installed (status 5); the class requests of the installed features are then made.
 */
public final class SplitInstallListenerRegistry {
    /** The broadcast the install service sends with a "session_state" bundle. */
    static final String ACTION_SESSION_UPDATE = "com.alibaba.android.split.core.splitinstall.receiver.SplitInstallUpdateIntentService";
    private static SplitInstallListenerRegistry sInstance;

    private final Context context;
    private final ILogger logger = BeanFactory.newInstance(ILogger.class, SplitInstallListenerRegistry.class.getSimpleName());
    /**
     * Copy-on-write, so a listener may be added or removed from any thread while notifyListeners
     * iterates; each iteration sees the set as it was when it began.
     */
    private final Set<SplitInstallStateUpdatedListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Guarded by this object's lock: registerRequest adds under it and instantiateRequests takes
     * matching requests out under it.
     */
    private final List<BaseRequest> requests = new ArrayList<>();
    /**
     * One factory per feature name; registering again for the same feature replaces the earlier
     * factory.
     */
    private final Map<String, IInstallDialogFactory> dialogFactories = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Lets init register the receiver at most once and unregister it only after it was registered.
     */
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            onSessionUpdate(intent);
        }
    };

    private SplitInstallListenerRegistry(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first call's context is used; later calls get the same instance whatever context
     * they pass.
     */
    public static synchronized SplitInstallListenerRegistry getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SplitInstallListenerRegistry(context);
        }
        return sInstance;
    }

    /** Starts (true) or stops (false) receiving session updates. */
    public synchronized void init(boolean receive) {
        if (receive && !registered) {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_SESSION_UPDATE));
            registered = true;
        } else if (!receive && registered) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            registered = false;
        }
    }

    public ILogger getLogger() {
        return logger;
    }

    public void registerListener(SplitInstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(SplitInstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public synchronized void registerRequest(BaseRequest request) {
        requests.add(request);
    }

    public synchronized void registerBlockDialogFactory(String featureName, IInstallDialogFactory factory) {
        dialogFactories.put(featureName, factory);
    }

    /** The dialog factory registered for a feature whose install blocks the user, or null. */
    public synchronized IInstallDialogFactory getBlockDialogFactory(String featureName) {
        return dialogFactories.get(featureName);
    }

    /**
     * Intents without a session_state bundle are dropped without telling anyone.
     */
    void onSessionUpdate(Intent intent) {
        Bundle bundle = intent.getBundleExtra("session_state");
        if (bundle == null) {
            return;
        }
        SplitInstallSessionState state = SplitInstallSessionStateDetail.create(bundle);
        logger.i("onSessionUpdate %s", state);
        // Every status but 3 goes to the listeners as received; only status 3 leads to checking
        // and loading.
        if (state.status() != 3) {
            notifyListeners(state);
            return;
        }
        ExcuteResultSenderProxy proxy = new ExcuteResultSenderProxy(this, state, intent, context);
        // The flag tells the two arrivals apart; only the second, which carries it set to true,
        // goes on to loading.
        if (!intent.getBooleanExtra("triggered_from_app_after_verification", false)) {
            // First arrival of a downloaded session: its files are checked, then it is broadcast again.
            proxy.notifyVerifying();
            proxy.sendVerifyResult();
            return;
        }
        List<String> modules = state.moduleNames();
        // load returns false when any module's apk is missing, and without a SplitCompat instance
        // this branch fails outright. Modules that did load stay loaded: with modules [a, b] and
        // only a on disk, a is loaded, yet the session is reported with status 10 and error code
        // -100.
        if (SplitCompat.hasInstance() && SplitCompat.getInstance().load(context, false, modules.toArray(new String[0]))) {
            proxy.onExcuteResult();
            // Reached only when every module loaded, so waiting requests are made only for a fully
            // loaded session, after the proxy call.
            instantiateRequests(modules);
        } else {
            proxy.onExcuteResult(10, -100, "load failed: " + modules);
        }
    }

    /**
     * Each matching request is taken out under the lock, so it is made at most once. Requests for
     * other features keep waiting for a later session, and one with a null feature name never
     * matches: pending a, b and null with modules [a] makes only a.
     */
    private void instantiateRequests(final List<String> modules) {
        final List<BaseRequest> ready = new ArrayList<>();
        synchronized (this) {
            Iterator<BaseRequest> it = requests.iterator();
            while (it.hasNext()) {
                BaseRequest request = it.next();
                if (request.getFeatureName() != null && modules.contains(request.getFeatureName())) {
                    ready.add(request);
                    it.remove();
                }
            }
        }
        // Runs outside the lock on the main thread, working on the ready list gathered above.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BaseRequest request : ready) {
                    // A request of none of these four types is removed above but never made.
                    if (request instanceof ServiceRequest) {
                        new ServiceInstantiator((ServiceRequest) request).newInstance();
                    } else if (request instanceof FragmentRequest) {
                        new FragmentInstantiator((FragmentRequest) request).newInstance();
                    } else if (request instanceof ViewRequest) {
                        new ViewInstantiator((ViewRequest) request).newInstance();
                    } else if (request instanceof InitialRequest) {
                        new InitialInstantialtor((InitialRequest) request).newInstance();
                    }
                }
            }
        });
    }

    /**
     * The state is fixed now and delivered to whichever listeners are in the set when the runnable
     * runs.
     */
    private void notifyListeners(final SplitInstallSessionState state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SplitInstallStateUpdatedListener listener : listeners) {
                    listener.onStateUpdate(state);
                }
            }
        });
    }

    /** Reports the session to the listeners with a new status, error code and error type. */
    static void onExcuteResult(SplitInstallListenerRegistry registry, SplitInstallSessionState state, int status, int errorCode, int errorType) {
        // Builds a new state from the session's id, byte counts, modules, languages, resolution
        // intent and args with the given status and error values, then posts it like any other
        // update.
        registry.notifyListeners(new SplitInstallSessionStateDetail(state.sessionId(), status, errorType, errorCode, state.bytesDownloaded(), state.totalBytesToDownload(), state.moduleNames(), state.languages(), state.resolutionIntent(), null, state.args()));
    }
}
