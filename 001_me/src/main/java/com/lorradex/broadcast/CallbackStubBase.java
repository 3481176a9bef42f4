/*
 * Gives every RemoteDownloader.Stub method here a default body that does nothing by itself. Each
 * method first asks AndroidInstantRuntime.support whether the shared static $ipChange hook accepts
 * that method's id string. If it does, the method passes this plus its arguments, boxed into an
 * Object array, to ipc$dispatch. When the check fails, the void methods return without effect and
 * call returns null. No instance state is kept, and each method reads the hook once into a local
 * so the check and the dispatch use the same reference.
 */
package com.lorradex.broadcast;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adsdk.AdDislikeImpl;
import com.lorradex.adsdk.ComplianceInfo;
import com.lorradex.adsdk.DownloadListener2;
import com.lorradex.adsdk.RemoteCallback;
import com.lorradex.adsdk.RemoteDownloader;
import com.lorradex.adsdk.ResultCallback;
import com.lorradex.adsdk.StatusListener;
import com.lorradex.annotation.VersionInfo;

/**
 * Abstract, so only subclasses are created; they inherit these fallback bodies and can override
 * any binder method they actually serve.
 */
@VersionInfo(version = {0, 1, 698, 39})
public abstract class CallbackStubBase extends RemoteDownloader.Stub {
    // Static and transient, so one hook serves every instance and is left out of Java
    // serialization; each method identifies itself to it by its own id string.
    private static transient IpChange $ipChange;

    @Override // com.lorradex.adsdk.RemoteDownloader
    public void removeListener(String packageName, DownloadListener2 listener) throws RemoteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "211811")) {
            // Whatever ipc$dispatch returns is dropped because the method is void.
            ipChange.ipc$dispatch("211811", new Object[]{this, packageName, listener});
        }
    }

    @Override // com.lorradex.adsdk.RemoteDownloader
    public void notifyEvent(String packageName, String event, Bundle bundle) throws RemoteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "211804")) {
            ipChange.ipc$dispatch("211804", new Object[]{this, packageName, event, bundle});
        }
    }

    @Override // com.lorradex.adsdk.RemoteDownloader
    public Bundle call(String packageName, String method, Bundle param) throws RemoteException {
        IpChange ipChange = $ipChange;
        // Callers of call must accept a null Bundle, which is what they get whenever the hook does
        // not take this id.
        if (!AndroidInstantRuntime.support(ipChange, "211819")) {
            return null;
        }
        // The dispatch result is cast to Bundle; null passes through, while any other non-Bundle
        // object throws ClassCastException.
        return (Bundle) ipChange.ipc$dispatch("211819", new Object[]{this, packageName, method, param});
    }

    @Override // com.lorradex.adsdk.RemoteDownloader
    public void setStatus(String packageName, int status) throws RemoteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "211899")) {
            // The int is boxed with Integer.valueOf because the argument array holds only objects;
            // reportEvent boxes its two longs the same way.
            ipChange.ipc$dispatch("211899", new Object[]{this, packageName, Integer.valueOf(status)});
        }
    }

    @Override // com.lorradex.adsdk.RemoteDownloader
    public void registerCallback(String packageName, RemoteCallback callback) throws RemoteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "211849")) {
            ipChange.ipc$dispatch("211849", new Object[]{this, packageName, callback});
        }
    }

    @Override // com.lorradex.adsdk.RemoteDownloader
    public void registerListener(String packageName, StatusListener listener) throws RemoteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "211937")) {
            ipChange.ipc$dispatch("211937", new Object[]{this, packageName, listener});
        }
    }

    // This overload and the one taking RemoteCallback share a name but dispatch under different
    // ids, so the compiler's choice by the callback's static type decides which id the hook sees.
    @Override // com.lorradex.adsdk.RemoteDownloader
    public void registerCallback(String packageName, ResultCallback callback) throws RemoteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "211894")) {
            ipChange.ipc$dispatch("211894", new Object[]{this, packageName, callback});
        }
    }

    @Override // com.lorradex.adsdk.RemoteDownloader
    public void registerDislikeListener(String packageName, AdDislikeImpl callback) throws RemoteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "211829")) {
            ipChange.ipc$dispatch("211829", new Object[]{this, packageName, callback});
        }
    }

    @Override // com.lorradex.adsdk.RemoteDownloader
    public void addListener(String packageName, DownloadListener2 listener) throws RemoteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "211856")) {
            ipChange.ipc$dispatch("211856", new Object[]{this, packageName, listener});
        }
    }

    @Override // com.lorradex.adsdk.RemoteDownloader
    public void setComplianceInfo(String packageName, ComplianceInfo info) throws RemoteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "211908")) {
            ipChange.ipc$dispatch("211908", new Object[]{this, packageName, info});
        }
    }

    @Override // com.lorradex.adsdk.RemoteDownloader
    public void putString(String key, String value) throws RemoteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "211920")) {
            ipChange.ipc$dispatch("211920", new Object[]{this, key, value});
        }
    }

    @Override // com.lorradex.adsdk.RemoteDownloader
    public void reportEvent(String packageName, String eventName, long firstValue, long secondValue, String firstArg, String secondArg) throws RemoteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "211872")) {
            ipChange.ipc$dispatch("211872", new Object[]{this, packageName, eventName, Long.valueOf(firstValue), Long.valueOf(secondValue), firstArg, secondArg});
        }
    }

    @Override // com.lorradex.adsdk.RemoteDownloader
    public void putBundle(String key, String value, Bundle param) throws RemoteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "211845")) {
            ipChange.ipc$dispatch("211845", new Object[]{this, key, value, param});
        }
    }
}
