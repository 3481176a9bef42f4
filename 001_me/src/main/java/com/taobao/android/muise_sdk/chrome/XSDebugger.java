/*
 * Gates a debugging backend behind a switch. Until the switch is on and an Application is
 * recorded, callers get a no-op implementation. Once both hold, one XSDebugImpl is built lazily
 * and shared. init records the Application and turns the switch on when the app is flagged
 * debuggable, and turnOn can turn it on otherwise. Global plugin tasks are queued so they can run
 * against the real instance, either at registration if it already exists or when makeInstance
 * creates it, while plugin classes go straight to XSDebugRegistry.
 */
package com.taobao.android.muise_sdk.chrome;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.util.Log;

import com.taobao.android.muise_sdk.chrome.impl.XSDebugImpl;
import com.taobao.android.muise_sdk.chrome.impl.XSDebugRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class XSDebugger {

    public static final String LOG_TAG = "XSDebugger";

    /**
     * Volatile so a value set by init or turnOn on one thread is seen by getInstance on other
     * threads without locking.
     */
    private static volatile boolean sIsOn = false;

    private static volatile Application sContext;

    /**
     * Tasks stay in the queue after running, so makeInstance replays every task registered before
     * the real instance existed; the concurrent queue lets registration and that iteration overlap
     * across threads.
     */
    private static ConcurrentLinkedQueue<XSDInitTask> sInitTasks = new ConcurrentLinkedQueue<>();

    public interface XSDebuggerInterface {
        void init(Application application);

        void requirePlugin(String pluginName, Object scopeObject, Map<String, Object> jsonObject);

        void releasePlugin(String pluginName, Object scopeObject);

        void notifyPlugin(String pluginName, Object scopeObject, String eventName, String eventType, Map<String, Object> eventData);

        void releasePlugin(Object scopeObject);

        boolean connect(String socketUri);

        boolean isConnected();

        void disconnect();

        HashMap<String, String> getDefTemplateMap();

        void setDefTemplateMap(String bundleId, String bundleUrl);

        boolean isDefTemplateDebug();
    }

    public interface XSDInitTask {
        @AnyThread
        void onTurnOn(XSDebuggerInterface xsDebugger);
    }


    // No-op instance used while debugging is off
    private static XSDebuggerInterface sFakeInst = new XSDebuggerInterface() {
        @Override
        public void init(Application application) {

        }

        @Override
        public void requirePlugin(String pluginName, Object scopeObject, Map<String, Object> jsonObject) {

        }

        @Override
        public void releasePlugin(String pluginName, Object scopeObject) {

        }

        @Override
        public void notifyPlugin(String pluginName, Object scopeObject, String eventName, String eventType, Map<String, Object> eventData) {

        }

        @Override
        public void releasePlugin(Object scopeObject) {

        }

        @Override
        public boolean connect(String socketUri) {
            // Logs instead of throwing, so callers simply see false while debugging is off.
            Log.e(LOG_TAG, "Not support debug");
            return false;
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public void disconnect() {

        }

        @Override
        public HashMap<String, String> getDefTemplateMap() {
            // Callers must handle a null map here.
            return null;
        }

        @Override
        public void setDefTemplateMap(String tmpName, String version) {

        }

        @Override
        public boolean isDefTemplateDebug() {
            return false;
        }
    };

    /**
     * Synchronized on the same class lock that getInstance uses for creation; calling it on a
     * non-debuggable app sets the switch back to false even if turnOn ran earlier.
     */
    public static synchronized void init(@NonNull Application application) {
        sContext = application;
        sIsOn = isDebugMode(application);
        if (sIsOn) {
            getInstance();
        }
    }


    /**
     * Tests the FLAG_DEBUGGABLE bit of the application-level info, so flags with that bit clear
     * give false, and a null application context or info also gives false.
     */
    public static boolean isDebugMode(Context context) {
        return context.getApplicationContext() != null &&
                context.getApplicationContext().getApplicationInfo() != null &&
                (context.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void registerPlugin(String name, Class<? extends AbsXSPlugin> pluginClass) {
        XSDebugRegistry.register(name, pluginClass);
    }

    public static void registerGlobalPlugin(@NonNull XSDInitTask initTask) {
        sInitTasks.add(initTask);
        XSDebuggerInterface instance = getInstance();
        if (instance != sFakeInst){
            initTask.onTurnOn(instance);
        }
    }

    /**
     * Sets the switch only when the app is not debuggable, then builds the real instance if an
     * Application has been recorded.
     */
    public static void turnOn() {
        if (!isDebugMode(sContext)) {
            sIsOn = true;
            getInstance();
        }
    }


    @NonNull
    public static XSDebuggerInterface getInstance() {
        // The no-op object is returned but not cached, so a later init or turnOn still leads to a
        // real instance.
        if (!sIsOn || sContext == null) {
            return sFakeInst;
        } else if (REAL_INSTANCE != null) {
            return REAL_INSTANCE;
        } else {
            // Double-checked locking: the volatile field lets the unlocked read see a fully built
            // instance, and the second check stops two threads from each building one.
            synchronized (XSDebugger.class) {
                if (REAL_INSTANCE != null) {
                    return REAL_INSTANCE;
                } else {
                    REAL_INSTANCE = makeInstance();
                    return REAL_INSTANCE;
                }
            }
        }
    }

    private static volatile XSDebuggerInterface REAL_INSTANCE;


    private static XSDebuggerInterface makeInstance() {
        if (isDebugMode(sContext) || sIsOn) {
            XSDebugImpl xsDebug = new XSDebugImpl();
            // Init tasks run only after init, so each receives a ready instance.
            xsDebug.init(sContext);

            for (XSDInitTask task:sInitTasks){
                task.onTurnOn(xsDebug);
            }

            return xsDebug;
        } else {
            return sFakeInst;
        }
    }
}
