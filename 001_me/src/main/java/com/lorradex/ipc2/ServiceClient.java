/*
 * Keeps one process-wide client that binds to a remote service found by action and package, then
 * forwards requests to it through the binder interface. The service action, service package and
 * caller package are static and are filled on the first bind. A request sent before the binder
 * arrives is queued and bind is tried again; onServiceConnected stores the binder and drains the
 * queue. The binder reference and the queue are read and written under lock by send and by both
 * connection callbacks. Bind needs a non-null context before send can bind, since send rebinds
 * with the stored context, which stays null until bind gets one.
 */
package com.lorradex.ipc2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.download.ComplianceInfoImpl;
import com.lorradex.download10.DownloadManager2;
import com.lorradex.zs.VersionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import p.r.o.x.y.PrivacyApi;

@VersionInfo(value = {0, 1, 264, 39})
public class ServiceClient {
    // When a patch object is set and supports a method's key, each method here hands its arguments
    // to it and returns its result instead of running the body.
    private static transient IpChange $ipChange;
    // Volatile so that the unlocked first check in getInstance sees a fully built instance.
    public static volatile ServiceClient instance;
    public static String packageName;
    // These three stay empty until bind decodes them. An empty serviceAction is what makes bind
    // decode again.
    public static String serviceAction;
    public static String servicePackage;
    public Context context;
    public String defaultSource = "";
    public IDataService remote;
    public boolean bindEnabled = true;
    // Set by each bind call and passed back to bind when send has to rebind.
    public boolean reconnect = false;
    public volatile boolean connected = false;
    // Holds requests that are waiting for a binder, in send order; flushPending sends them and
    // clears the list.
    public final List<Pair<ParcelData, IResultCallback>> pendingRequests = new ArrayList();
    public final List<Object> listeners = new ArrayList();
    public final ServiceConnection connection = new ServiceConnection() {
        private static transient IpChange $ipChange;

        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "223193")) {
                ipChange.ipc$dispatch("223193", new Object[]{this, componentName, iBinder});
                return;
            }
            synchronized (ServiceClient.this.lock) {
                ServiceClient.this.setConnected(false);
                // The binder must be stored before flushPending runs, since each queued request is
                // sent through remote.
                ServiceClient.this.remote = IDataService.Stub.asInterface(iBinder);
                ServiceClient.this.flushPending();
                for (Object obj : ServiceClient.this.listeners) {
                }
            }
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName componentName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "223200")) {
                ipChange.ipc$dispatch("223200", new Object[]{this, componentName});
                return;
            }
            synchronized (ServiceClient.this.lock) {
                ServiceClient.this.setConnected(false);
                // With remote null, later sends go to the queue and try bind again.
                ServiceClient.this.remote = null;
                for (Object obj : ServiceClient.this.listeners) {
                }
            }
        }
    };
    public final Object lock = new Object();

    static {
        serviceAction = "";
        servicePackage = "";
        packageName = "";
        instance = null;
    }

    private ServiceClient() {
    }

    public static ServiceClient getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "223143")) {
            return (ServiceClient) ipChange.ipc$dispatch("223143", new Object[0]);
        }
        if (instance == null) {
            synchronized (ServiceClient.class) {
                if (instance == null) {
                    instance = new ServiceClient();
                }
            }
        }
        return instance;
    }

    public boolean bind(Context context, boolean reconnect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "223146")) {
            return ((Boolean) ipChange.ipc$dispatch("223146", new Object[]{this, context, Boolean.valueOf(reconnect)})).booleanValue();
        }
        // Service action, service package and caller package are decoded from the settings
        if (TextUtils.isEmpty(serviceAction)) {
            JSONObject settings = DownloadManager2.getSettings();
            String optString = settings.optString("s");
            // The same s value is the second argument for all three fields. If the decoded action
            // is empty, the next bind decodes again.
            serviceAction = ComplianceInfoImpl.transform(settings.optString("q"), optString);
            servicePackage = ComplianceInfoImpl.transform(settings.optString("u"), optString);
            packageName = ComplianceInfoImpl.transform(settings.optString("w"), optString);
        }
        this.reconnect = reconnect;
        if (context != null) {
            // The application context is kept so the client does not hold on to the caller's
            // shorter-lived context.
            this.context = context.getApplicationContext();
            if (TextUtils.isEmpty(packageName)) {
                packageName = this.context.getPackageName();
            }
            // Binding starts only when there is neither a binder nor a set connected flag. In
            // those other cases, or with a null context, bind returns true without binding.
            if (this.remote == null && !isConnected()) {
                Intent buildServiceIntent = buildServiceIntent(context);
                return PrivacyApi.bindService(this.context, buildServiceIntent, this.connection, 33);
            }
        }
        return true;
    }

    public void unbind() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "223133")) {
            ipChange.ipc$dispatch("223133", new Object[]{this});
            return;
        }
        if (this.remote != null) {
            // The queue and listeners are cleared even when nothing was bound, so queued requests
            // are dropped unsent.
            this.context.unbindService(this.connection);
            this.remote = null;
        }
        this.listeners.clear();
        this.pendingRequests.clear();
    }

    public Intent buildServiceIntent(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "223152")) {
            return (Intent) ipChange.ipc$dispatch("223152", new Object[]{this, context});
        }
        Intent intent2 = new Intent();
        intent2.setAction(serviceAction);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> queryIntentServices = packageManager.queryIntentServices(intent2, 0);
        // Only an unambiguous match from the expected package is accepted
        if (!(queryIntentServices == null || queryIntentServices.size() != 1)) {
            for (ResolveInfo resolveInfo : queryIntentServices) {
                String str = resolveInfo.serviceInfo.packageName;
                String str2 = resolveInfo.serviceInfo.name;
                // For example, two matching services give null even if one of them is in
                // servicePackage, and a single match from another package gives null too.
                if (servicePackage.equals(str)) {
                    ComponentName componentName2 = new ComponentName(str, str2);
                    // The copy keeps the action and adds the explicit component.
                    Intent intent3 = new Intent(intent2);
                    intent3.setComponent(componentName2);
                    return intent3;
                }
            }
        }
        return null;
    }

    public void send(ParcelData parcelData, IResultCallback iResultCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "223157")) {
            ipChange.ipc$dispatch("223157", new Object[]{this, parcelData, iResultCallback});
            return;
        }
        synchronized (this.lock) {
            // The tag is overwritten with the caller package on every send, and an empty url is
            // replaced by defaultSource.
            parcelData.tag = packageName;
            if (TextUtils.isEmpty(parcelData.url)) {
                parcelData.url = this.defaultSource;
            }
            if (this.remote != null) {
                try {
                    // A RemoteException is ignored here, so the request is neither retried nor
                    // queued.
                    this.remote.fetch(parcelData, iResultCallback);
                } catch (RemoteException unused) {
                }
            } else if (isConnected() || bind(this.context, this.reconnect)) {
                this.pendingRequests.add(Pair.create(parcelData, iResultCallback));
            }
        }
    }

    public void flushPending() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "223139")) {
            ipChange.ipc$dispatch("223139", new Object[]{this});
            return;
        }
        // Takes no lock itself and needs remote to be non-null; onServiceConnected calls it under
        // lock after storing the binder.
        for (Pair<ParcelData, IResultCallback> pair : this.pendingRequests) {
            try {
                this.remote.fetch(pair.first, pair.second);
            } catch (RemoteException unused) {
            }
        }
        // The list is cleared after the loop, so requests that hit a RemoteException are dropped
        // as well.
        this.pendingRequests.clear();
    }

    public boolean isConnected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "223129")) {
            return ((Boolean) ipChange.ipc$dispatch("223129", new Object[]{this})).booleanValue();
        }
        return this.connected;
    }

    public void setConnected(boolean connected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "223163")) {
            ipChange.ipc$dispatch("223163", new Object[]{this, Boolean.valueOf(connected)});
            return;
        }
        this.connected = connected;
    }
}
