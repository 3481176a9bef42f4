/*
 * Gives callers either a no-op debugger or a lazily built XSDebugImpl, chosen by whether debugging
 * is on and an Application is known. init records the Application and switches debugging on for
 * debuggable builds, and turnOn can switch it on for other builds. Plugin registrations queued
 * through registerGlobalPlugin are replayed on the real instance when it is first built, and run
 * at once if it already exists.
 */
package com.taobao.android.weex_framework.chrome;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.taobao.android.weex_framework.chrome.impl.XSDebugImpl;
import com.taobao.android.weex_framework.chrome.impl.XSDebugRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import me.ele.base.j.a_2;

public class XSDebugger {
    public interface XSDInitTask {
        @AnyThread
        void onTurnOn(XSDebuggerInterface debuggerInterface);
    }

    public interface XSDebuggerInterface {
        void init(Application ctx);
        void notifyPlugin(final String pluginName, final Object scopeModule, final String type, final String toId, final Map<String, Object> info);
        void releasePlugin(@NonNull final Object scope);
        void releasePlugin(final String pluginName, @NonNull final Object scope);
        void requirePlugin(final String pluginName, @NonNull final Object scope, final Map<String, Object> params);
        boolean connect(String address);
        boolean isConnected();
        void disconnect();

        void setDefTemplateMap(String bundleUrl, String defTemplateUrl);
        boolean isDefTemplateDebug();
        HashMap<String, String> getDefTemplateMap();

        void setDxOriginalMap(String tag, byte[] bytes);
        HashMap<String, byte[]> getDxOriginalMap();
    }


    public static final String LOG_TAG = "XSDebugger";

    /**
     * Set once under the class lock by getInstance; volatile so the unlocked first check sees a
     * fully published instance.
     */
    private static volatile XSDebuggerInterface REAL_INSTANCE;
    private static volatile Application sContext;
    private static volatile boolean sIsOn = false;
    /**
     * Tasks stay queued after they run: a task added before creation runs during makeInstance, and
     * one added after creation runs directly in registerGlobalPlugin.
     */
    private static ConcurrentLinkedQueue<XSDInitTask> sInitTasks = new ConcurrentLinkedQueue<>();

    /**
     * Used whenever debugging is off: every call does nothing, connect logs and returns false, and
     * both map getters return null, so callers must check those results for null.
     */
    private static XSDebuggerInterface sFakeInst = new XSDebuggerInterface() {
        @Override
        public void init(Application ctx) {

        }

        @Override
        public void notifyPlugin(String pluginName, Object scopeModule, String type, String toId, Map<String, Object> info) {

        }

        @Override
        public void releasePlugin(@NonNull Object scope) {

        }

        @Override
        public void releasePlugin(String pluginName, @NonNull Object scope) {

        }

        @Override
        public void requirePlugin(String pluginName, @NonNull Object scope, Map<String, Object> params) {

        }

        @Override
        public boolean connect(String address) {
            a_2.e(LOG_TAG, "Not support debug");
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
        public void setDefTemplateMap(String bundleUrl, String defTemplateUrl) {

        }

        @Override
        public boolean isDefTemplateDebug() {
            return false;
        }

        @Override
        public HashMap<String, String> getDefTemplateMap() {
            return null;
        }

        @Override
        public void setDxOriginalMap(String tag, byte[] bytes) {

        }

        @Override
        public HashMap<String, byte[]> getDxOriginalMap() {
            return null;
        }
    };

    public static synchronized void init(Application ctx) {
        sContext = ctx;
        // Debugging follows the FLAG_DEBUGGABLE bit of the app; when it is on, the real instance
        // is built right away so queued tasks run now.
        sIsOn = isDebugMode(ctx);
        if (sIsOn) {
            getInstance();
        }
    }

    public static boolean isDebugMode(Context ctx) {
        if (ctx.getApplicationContext() != null && ctx.getApplicationContext().getApplicationInfo() != null){
            // Bitwise test of the debuggable flag; a missing application context or
            // ApplicationInfo counts as not debuggable.
            return 0 != (ctx.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        }
        return false;
    }

    public static void registerPlugin(String key, Class<? extends AbsXSPlugin> clazz) {
        XSDebugRegistry.register(key, clazz);
    }

    public static void registerGlobalPlugin(XSDInitTask pluginRegister) {
        sInitTasks.add(pluginRegister);
        XSDebuggerInterface inst = getInstance();
        // Identity check against the no-op instance: only a real debugger gets the task right
        // away, otherwise it waits in the queue.
        if (inst != sFakeInst) {
            pluginRegister.onTurnOn(inst);
        }
    }

    public static void turnOn() {
        // A debuggable app already had sIsOn set by init, so only other apps are forced on here.
        if (isDebugMode(sContext)) {
            return;
        }
        sIsOn = true;
        getInstance();
    }

    @NonNull
    public static XSDebuggerInterface getInstance() {
        // Example: before init, sContext is null, so even with sIsOn set the no-op instance is
        // returned and nothing is cached.
        if (!sIsOn || sContext == null) {
            return sFakeInst;
        }
        if (REAL_INSTANCE != null) {
            return REAL_INSTANCE;
        }
        synchronized (XSDebugger.class) {
            if (REAL_INSTANCE != null) {
                return REAL_INSTANCE;
            }
            REAL_INSTANCE = makeInstance();
            return REAL_INSTANCE;
        }
    }

    private static XSDebuggerInterface makeInstance() {
        if (!isDebugMode(sContext) && !sIsOn) {
            return sFakeInst;
        }
        XSDebugImpl debugger = new XSDebugImpl();
        // init runs before the replay so each queued task receives an initialised debugger.
        debugger.init(sContext);
        for (XSDInitTask registrar: sInitTasks) {
            registrar.onTurnOn(debugger);
        }
        return debugger;
    }
}
