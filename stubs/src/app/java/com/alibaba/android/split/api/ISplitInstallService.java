/* Stand-in for the dynamic-feature (split install) SDK: the install service's interface. Each call answers
   through the callback it is given. */
package com.alibaba.android.split.api;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.alibaba.android.split.core.splitinstall.SplitInstallServiceCallback;

import java.util.List;

/**
 * Declares the install service's calls for a package: start or cancel installs, query one or all
 * sessions, and defer installs or uninstalls.
 */
public interface ISplitInstallService extends IInterface {
    void startInstall(String packageName, List<Bundle> modules, Bundle options, SplitInstallServiceCallback callback) throws RemoteException;

    void cancelInstall(String packageName, int sessionId, Bundle options, SplitInstallServiceCallback callback) throws RemoteException;

    void getSessionState(String packageName, int sessionId, SplitInstallServiceCallback callback) throws RemoteException;

    void getSessionStates(String packageName, SplitInstallServiceCallback callback) throws RemoteException;

    void deferredInstall(String packageName, List<Bundle> modules, Bundle options, SplitInstallServiceCallback callback) throws RemoteException;

    void deferredUninstall(String packageName, List<Bundle> modules, Bundle options, SplitInstallServiceCallback callback) throws RemoteException;
}
