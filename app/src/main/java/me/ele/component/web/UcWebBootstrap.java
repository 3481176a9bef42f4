/*
 * Holds process-wide setup for the UC WebView core. A one-time network delegate shows each request
 * and response to H5Monitor. Memory-trim handling always updates the WebView pool mode, but trims
 * the UC core only in debug mode after armTrimMemory has been called. The static flags persist
 * across calls, so each arming allows at most one core trim.
 */
package me.ele.component.web;

import android.content.Context;

import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.extension.INetworkDelegate;
import com.uc.webview.export.extension.INetworkDelegate.IRequestData;
import com.uc.webview.export.extension.INetworkDelegate.IResponseData;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.AppState;

public class UcWebBootstrap {

    @Deprecated
    public static void legacyInit() {

    }

    // set once a trim is allowed; consumed by the next onTrimMemory in debug mode
    private static boolean trimPending = false;

    /**
     * Repeated calls while already armed change nothing; the flag stays set until a debug-mode
     * onTrimMemory consumes it.
     */
    static void armTrimMemory() {
        if (trimPending) {
            return;
        }
        trimPending = true;
    }

    private static final AtomicBoolean delegateInstalled = new AtomicBoolean(false);

    /**
     * Later calls return early. The delegate hands back the same request and response objects it
     * was given, so traffic is observed and passed on.
     */
    public static void initNetworkDelegate(Context context) {
        if (delegateInstalled.get()) {
            return;
        }
        delegateInstalled.set(true);
        UCCore.setNetworkDelegate(new INetworkDelegate() {
            @Override
            public IRequestData onSendRequest(IRequestData iRequestData) {
                H5Monitor.onRequestSent(iRequestData);
                return iRequestData;
            }

            @Override
            public IResponseData onReceiveResponse(IResponseData iResponseData) {
                H5Monitor.onResponseReceived(iResponseData);
                return iResponseData;
            }
        });
    }

    /**
     * The pool mode gets every level; the flag is cleared before the core trim, so the next core
     * trim needs a new armTrimMemory call.
     */
    public static void onTrimMemory(int level) {
        DefaultWebViewPool.getInstance().setMode(level);
        if (AppState.isDebugMode && trimPending) {
            trimPending = false;
            UCCore.onTrimMemory(level);
        }
    }

    private UcWebBootstrap() {}

    public static final String payloadA = "C+3qHN8DeJb5jdjB4IwklzleY9oRAnlrB1pDV6Qk0cnQAOx5SMADK7rP846ZoYdVwkrotlvKgG3R3EaozlnYoA==";

    public static final String payloadB = "NcEBnNmwdv/cgGoVbM+6BANP8q1vMTffYJM6c1Y1/Vk+R8WayTDQmAhXRp9j2ZyBVPFa+AnQeW9t13gyxpBphQ==";
}
