/*
 * Holds one shared manager that hands out the Java log and trace plugins and passes native plugins
 * on to native code. The log and trace getters fall back to built-in implementations whenever
 * nothing has been registered, so callers get a usable plugin before any setup. Registering a
 * plugin replaces the earlier one, and registering null brings the default back. Native plugins
 * are not kept on the Java side: each one goes straight to a native method under its name, and
 * registerDefaultNativePlugins sends four built-in ones under the names Log, Trace, RuntimeVsync
 * and Util.
 */
package com.alibaba.mobile.canvas.plugin;

import android.util.Log;

import java.util.Map;

/**
 * GCanvas plugin manager. <br> Manages the plugins used in GCanvas.
 */
@SuppressWarnings("unused")
public class CanvasPluginManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CanvasPluginManager instance;

    /**
     * Set by registerLogPlugin; while it is null, getLogPlugin returns defaultLogPlugin.
     */
    private CanvasLogPlugin logPlugin;

    /**
     * Set by registerTracePlugin; while it is null, getTracePlugin returns defaultTracePlugin.
     */
    private CanvasTracePlugin tracePlugin;

    /**
     * Fallback logger that forwards each level to android.util.Log with the same tag and message.
     */
    private CanvasLogPlugin defaultLogPlugin = new CanvasLogPlugin() {

        @Override
        public void v(String tag, String msg) {
            Log.v(tag, msg);
        }

        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void w(String tag, Throwable tr) {
            Log.w(tag, tr);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void e(String tag, Throwable tr) {
            // Only the throwable's message reaches the log here, so its stack trace is not
            // printed, while the warning overload above passes the throwable itself.
            Log.e(tag, tr.getMessage());
        }

    };

    /**
     * Fallback tracer that only dumps the trace map to the info log, with a prompt to register a
     * real trace plugin.
     */
    private CanvasTracePlugin defaultTracePlugin = new CanvasTracePlugin() {
        @Override
        public void trace(Map<String, Object> traceInfo) {
            Log.i("GCanvas", "<<<<<< dump tracer, please register a TracePlugin >>>>>>\n" + traceInfo);
        }
    };

    /**
     * Synchronized on the class, so two first calls from different threads cannot build two
     * managers.
     */
    public synchronized static CanvasPluginManager getInstance() {
        if (instance == null) {
            instance = new CanvasPluginManager();
        }
        return instance;
    }

    /**
     * Each call builds four new plugin objects rather than reusing earlier ones, and registers
     * each under its fixed name.
     */
    public synchronized void registerDefaultNativePlugins() {
        registerNativePlugin("Log", new DefaultNativeLogPlugin());
        registerNativePlugin("Trace", new DefaultNativeTracePlugin());
        registerNativePlugin("RuntimeVsync", new DefaultRuntimeVsyncPlugin());
        registerNativePlugin("Util", new DefaultUtilPlugin());
    }

    /**
     * Private, so getInstance is the only way to get a manager.
     */
    private CanvasPluginManager() {
    }

    /**
     * Register the Log plugin.
     */
    public synchronized void registerLogPlugin(CanvasLogPlugin plugin) {
        this.logPlugin = plugin;
    }

    /**
     * Get the Log plugin.
     */
    public synchronized CanvasLogPlugin getLogPlugin() {
        // Because of the fallback, the result is not null even before any registration or after
        // registering null.
        return logPlugin == null ? defaultLogPlugin : logPlugin;
    }

    /** ==========================================================================
     *  Trace plugin
     *  ========================================================================*/

    /**
     * Register the Trace plugin.
     */
    public synchronized void registerTracePlugin(CanvasTracePlugin plugin) {
        this.tracePlugin = plugin;
    }

    /**
     * Get the Trace plugin.
     */
    public synchronized CanvasTracePlugin getTracePlugin() {
        // Same fallback rule as getLogPlugin, here with the tracer that only logs.
        return tracePlugin == null ? defaultTracePlugin : tracePlugin;
    }

    /** ==========================================================================
     *  Native plugin
     *  ========================================================================*/

    /**
     * Register the native plugin.
     *
     * @param name Plugin name.
     */
    public void registerNativePlugin(String name, BasePlugin nativePlugin) {
        // Not synchronized and keeps no Java reference; the name and plugin are passed straight to
        // the native method.
        nRegisterPlugin(name, nativePlugin);
    }

    private static native void nRegisterPlugin(String name, BasePlugin nativePlugin);
}
