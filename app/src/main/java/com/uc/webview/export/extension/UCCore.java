package com.uc.webview.export.extension;

import android.content.Context;
import android.webkit.ValueCallback;

import com.uc.webview.export.cyclone.Log;

/**
 * The web kernel's global switches. The UC kernel itself is not had here: pages draw with the
 * platform WebView, so of its switches only the log one has an effect.
 */
public class UCCore {
    private static INetworkDelegate sNetworkDelegate;

    private UCCore() {
    }

    /** Keeps the hook that sees the kernel's requests; with no kernel loaded no request reaches it. */
    public static void setNetworkDelegate(INetworkDelegate delegate) {
        sNetworkDelegate = delegate;
    }

    /** Asks the kernel to free memory at the given trim level; no kernel is loaded, so nothing is held to free. */
    public static void onTrimMemory(int level) {
    }

    /** A call the kernel's setup makes back into the host with one argument. */
    public interface Callable<R, A> {
        R call(A arg) throws Exception;
    }

    /** The kernel's global option of the given key: null, as no kernel is loaded to hold options. */
    public static Object getGlobalOption(String key) {
        return null;
    }

    /** The kernel's parameter of the given key: null, as no kernel is loaded to hold parameters. */
    public static String getParam(String key) {
        return null;
    }

    /** Turns the kernel's log (cyclone Log) on or off. */
    public static void setPrintLog(boolean print) {
        Log.setEnabled(print);
    }

    /** Tells the callback the folder of the kernel's native libraries: null, as no kernel is loaded. */
    public static void getUsingSoDirPath(ValueCallback<String> callback) {
        callback.onReceiveValue(null);
    }

    /** The folder the kernel's packed library is unpacked to: null, as no kernel is unpacked. */
    public static String getExtractDirPath(Context context, String packedFilePath) {
        return null;
    }

    /**
     * The kernel's bridge object for a page's JS interface: null, as the platform WebView has no
     * UC JS bridge.
     */
    public static Object createJSInterface(Object jsInterface) {
        return null;
    }

    /** The url of the page a JS interface is bound to: null, as no UC JS bridge exists. */
    public static String getUrlFromJSInterface(Object impl) {
        return null;
    }

    /** The route for sending messages to the page's JS: null, as no UC JS bridge exists. */
    public static Object getJSRoute(Object impl) {
        return null;
    }

    /** Sends a message to the page's JS; without a UC JS bridge nothing is sent and the callback is told false. */
    public static void sendMessageToJS(Object route, Object[] args, ValueCallback<Boolean> callback) {
        if (callback != null) {
            callback.onReceiveValue(false);
        }
    }
}
