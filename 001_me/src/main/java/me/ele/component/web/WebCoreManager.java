/*
 * Keeps process-wide web core state in static fields and static methods, and the private
 * constructor blocks instances. installNetworkDelegate registers, at most once per process, a
 * delegate that runs every request and response through NetworkDataProcessor. flagTrimPending and
 * onTrimMemory share a pending flag: the flag decides whether a trim call is passed on to the
 * core. Each method first asks the patch runtime whether to forward the call.
 */
package me.ele.component.web;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.internal.interfaces.INetworkDelegate;
import com.uc.webview.export.internal.interfaces.IRequestData;
import com.uc.webview.export.internal.interfaces.IResponseData;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.AppConfig3;

public class WebCoreManager {
    /**
     * When the runtime reports support for a method's id, that method sends its arguments through
     * this field and skips its own body, so a null field keeps every method on its normal path.
     */
    private static transient IpChange $ipChange;

    public static final String firstEncodedValue = "C+3qHN8DeJb5jdjB4IwklzleY9oRAnlrB1pDV6Qk0cnQAOx5SMADK7rP846ZoYdVwkrotlvKgG3R3EaozlnYoA==";

    public static final String secondEncodedValue = "NcEBnNmwdv/cgGoVbM+6BANP8q1vMTffYJM6c1Y1/Vk+R8WayTDQmAhXRp9j2ZyBVPFa+AnQeW9t13gyxpBphQ==";

    /**
     * Records that the delegate is registered, so later calls to installNetworkDelegate do
     * nothing.
     */
    static private final AtomicBoolean delegateInstalled = new AtomicBoolean(false);

    /**
     * Set by flagTrimPending and cleared by onTrimMemory once it has passed a trim to the core.
     */
    static private boolean memoryTrimPending = false;

    static void flagTrimPending() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53563")) {
            ipChange.ipc$dispatch("53563", new Object[0]);
            return;
        }
        // Calling this again while the flag is already set has no further effect.
        if (memoryTrimPending) {
            return;
        }
        memoryTrimPending = true;
    }

    static public void installNetworkDelegate(final Context ctx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53547")) {
            ipChange.ipc$dispatch("53547", new Object[]{ctx});
            return;
        }
        // A second call returns here and registers no second delegate.
        if (delegateInstalled.get()) {
            return;
        }
        delegateInstalled.set(true);
        // Passes every request and response of the UC core through the processor
        UCCore.setNetworkDelegate(new INetworkDelegate() {
            private static transient IpChange $ipChange;

            @Override
            public IRequestData onSendRequest(IRequestData data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "53032")) {
                    return (IRequestData) ipChange.ipc$dispatch("53032", new Object[]{this, data});
                }
                // The same request object goes back to the core after processing, so any change
                // must be made on it in place.
                NetworkDataProcessor.processRequest(data);
                return data;
            }

            @Override
            public IResponseData onReceiveResponse(IResponseData data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "53025")) {
                    return (IResponseData) ipChange.ipc$dispatch("53025", new Object[]{this, data});
                }
                NetworkDataProcessor.processResponse(data);
                return data;
            }
        });
    }

    @Deprecated
    static public void legacyInit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53527")) {
            ipChange.ipc$dispatch("53527", new Object[0]);
            return;
        }
    }

    static public void onTrimMemory(int level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53538")) {
            ipChange.ipc$dispatch("53538", new Object[]{Integer.valueOf(level)});
            return;
        }
        // The pool is trimmed on every call, whatever the state of the flag.
        RecyclingWebViewPool.getInstance().clear(level);
        // Forwards only in debug builds with a pending flag, and clears the flag first, so each
        // flag yields at most one core trim.
        if (AppConfig3.debug && memoryTrimPending) {
            memoryTrimPending = false;
            UCCore.onTrimMemory(level);
        }
    }

    private WebCoreManager() {
    }

}
