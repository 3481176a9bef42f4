/*
 * Supplies an advertising identifier and its limit-tracking flag, first from two global settings
 * and otherwise from a bound service in another package. isSupported probes installed packages and
 * stores the chosen name in servicePackage. readOaidInfo, reached through fetchInfo, later reads
 * that field to build the service intent, so isSupported must run first on the same instance for
 * the service path to work. Each method first hands the call to $ipChange when
 * AndroidInstantRuntime reports support for its id, and returns that result instead of running the
 * body. A static limitCheck hook answers isTrackingLimited separately from the identifier lookup.
 */
package com.lorradex.oaid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bytedance.component.sdk.annotation.WorkerThread;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.crypto2.ErrorLogger;

@VersionInfo(value = {0, 1, 18, 257})
public final class OaidProvider implements IdSupplier {
    private static transient IpChange $ipChange;
    // Shared hook behind isTrackingLimited: its compute override forwards the arguments to
    // checkTracking, which expects a Context as the first argument.
    public static final ReflectiveCall<Boolean> limitCheck = new ReflectiveCall() {
        private static transient IpChange $ipChange;

        @Override
        public Object compute(Object... objArr) {
            return checkTracking(objArr);
        }

        public Boolean checkTracking(Object... objArr) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "202462")) {
                return (Boolean) ipChange.ipc$dispatch("202462", new Object[]{this, objArr});
            }
            return PlayerStateListenerWrapper.isLimited((Context) objArr[0]);
        }
    };
    // Written by hasOpenIdService and read by queryOpenIds and readOaidInfo; it stays null until
    // isSupported has run, and queryOpenIds then returns null.
    public String servicePackage;

    // Result type that adds a timestamp to the inherited oaid and limitTracking fields; timestamp
    // stays 0 when neither source produced an identifier.
    @VersionInfo(value = {0, 1, 18, 725})
    static class OaidInfo extends IdSupplier.IdResult {
        public long timestamp = 0;

        public OaidInfo() {
        }
    }

    // Interface entry point; it does no probing of its own, so servicePackage must already be set
    // by isSupported for the service fallback.
    @Override
    @WorkerThread
    public IdSupplier.IdResult fetchInfo(Context context) {
        return readOaidInfo(context);
    }

    // Checks the candidate packages in a fixed order, records the matching name in servicePackage
    // and reports whether one was found; a null context or any exception gives false.
    private boolean hasOpenIdService(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202372")) {
            return ((Boolean) ipChange.ipc$dispatch("202372", new Object[]{this, context})).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager.getPackageInfo("com.huawei.hwid", 0) != null) {
                    this.servicePackage = "com.huawei.hwid";
                    return true;
                } else if (packageManager.getPackageInfo("com.huawei.hwid.tv", 0) != null) {
                    this.servicePackage = "com.huawei.hwid.tv";
                    return true;
                } else {
                    // The field is assigned before the last lookup, so it keeps this name whether
                    // that lookup succeeds or not.
                    this.servicePackage = "com.huawei.hms";
                    return packageManager.getPackageInfo(this.servicePackage, 0) != null;
                }
            } catch (Exception unused) {
                return false;
            }
        }
    }

    // Returns false for a null context without touching limitCheck; otherwise the answer comes
    // from limitCheck's delegate.
    public static boolean isTrackingLimited(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202390")) {
            return ((Boolean) ipChange.ipc$dispatch("202390", new Object[]{context})).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            return limitCheck.get(context).booleanValue();
        }
    }

    // Besides answering, this call has the side effect of setting servicePackage, which the later
    // service query depends on.
    @Override
    public boolean isSupported(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "202363") ? ((Boolean) ipChange.ipc$dispatch("202363", new Object[]{this, context})).booleanValue() : hasOpenIdService(context);
    }

    // Tries the settings source first and returns as soon as it yields a non-empty id; otherwise
    // it queries the service and, if that gives nothing, returns an OaidInfo with only defaults
    // and timestamp 0.
    @WorkerThread
    public OaidInfo readOaidInfo(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202328")) {
            return (OaidInfo) ipChange.ipc$dispatch("202328", new Object[]{this, context});
        }
        OaidInfo oaidInfo = new OaidInfo();
        // The settings are only read from API 24 on; below that the method goes straight to the
        // service query.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                String string = Settings.Global.getString(context.getContentResolver(), "pps_oaid");
                String string2 = Settings.Global.getString(context.getContentResolver(), "pps_track_limit");
                if (!TextUtils.isEmpty(string)) {
                    oaidInfo.oaid = string;
                    // Boolean.parseBoolean yields true only for "true" in any letter case, so a
                    // missing limit setting (null) counts as not limited.
                    oaidInfo.limitTracking = Boolean.parseBoolean(string2);
                    oaidInfo.timestamp = 202003021704L;
                    return oaidInfo;
                }
            } catch (Throwable th) {
                // A failure reading settings is logged and not returned; control falls through to
                // the service query below.
                ErrorLogger.log(th);
            }
        }
        Pair<String, Boolean> queryOpenIds = queryOpenIds(context);
        if (queryOpenIds != null) {
            oaidInfo.oaid = (String) queryOpenIds.first;
            oaidInfo.limitTracking = ((Boolean) queryOpenIds.second).booleanValue();
            // Here timestamp is the service package's version code, or 0 when that package cannot
            // be found.
            oaidInfo.timestamp = (long) getVersionCode(context, this.servicePackage);
        }
        return oaidInfo;
    }

    // Returns the integer versionCode of the named package; a missing package is logged and gives
    // 0, as does a null PackageInfo.
    private static int getVersionCode(Context context, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202414")) {
            return ((Integer) ipChange.ipc$dispatch("202414", new Object[]{context, str})).intValue();
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(str, 0);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(e);
            return 0;
        }
    }

    // Binds to the service in servicePackage and reads the id and its limit flag; the callback's
    // bind turns the binder into an OpenIdService and invoke reads both values from it.
    private Pair<String, Boolean> queryOpenIds(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202354")) {
            return (Pair) ipChange.ipc$dispatch("202354", new Object[]{this, context});
        } else if (TextUtils.isEmpty(this.servicePackage)) {
            return null;
        } else {
            Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage(this.servicePackage);
            return (Pair) new ServiceConnector<>(context, intent, new ServiceConnector.Callback() {
                private static transient IpChange $ipChange;

                @Override
                public Object bind(IBinder iBinder) {
                    return asService(iBinder);
                }

                @Override
                public Object invoke(Object obj) throws Exception {
                    return readIds((OpenIdService) obj);
                }

                public OpenIdService asService(IBinder iBinder) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "202275")) {
                        return (OpenIdService) ipChange.ipc$dispatch("202275", new Object[]{this, iBinder});
                    }
                    return OpenIdService.Stub.asInterface(iBinder);
                }

                // A null service gives a null pair, which readOaidInfo treats as no result.
                public Pair<String, Boolean> readIds(OpenIdService openIdService) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "202288")) {
                        return (Pair) ipChange.ipc$dispatch("202288", new Object[]{this, openIdService});
                    } else if (openIdService == null) {
                        return null;
                    } else {
                        String oaid = openIdService.getOaid();
                        Boolean limited = openIdService.isOaidTrackLimited();
                        return new Pair<>(oaid, limited);
                    }
                }
            }).fetch();
        }
    }
}
