// Stand-in for the ability framework's injection point of the same name (com.alibaba.ability): the framework is not had here.
// The host app sets the services it provides; unset ones stay null.
package com.alibaba.ability;

import com.alibaba.ability.inject.IAppInfo;
import com.alibaba.ability.inject.IClassFinder;
import com.alibaba.ability.inject.IDeviceInfo;
import com.alibaba.ability.inject.ILoginInfo;
import com.alibaba.ability.inject.ILogging;
import com.alibaba.ability.inject.IMonitor;
import com.alibaba.ability.inject.IPermission;

/** Services that the host app hands to abilities (read as statics, or through {@link #INSTANCE}). */
public final class InterfaceInjection {
    public static final InterfaceInjection INSTANCE = new InterfaceInjection();

    /** Checks a business's runtime permissions; null until the host sets one. */
    public static volatile IPermission permission;
    public static volatile ILogging logging;
    public static volatile IMonitor monitor;
    public static volatile IDeviceInfo deviceInfo;
    public static volatile IClassFinder classFinder;
    public static volatile IAppInfo appInfo;
    public static volatile ILoginInfo loginInfo;

    private InterfaceInjection() {
    }

    public IPermission getPermission() {
        return permission;
    }

    public void setPermission(IPermission value) {
        permission = value;
    }

    public void setLogging(ILogging value) {
        logging = value;
    }

    public void setMonitor(IMonitor value) {
        monitor = value;
    }

    public void setDeviceInfo(IDeviceInfo value) {
        deviceInfo = value;
    }

    public void setClassFinder(IClassFinder value) {
        classFinder = value;
    }

    public void setAppInfo(IAppInfo value) {
        appInfo = value;
    }

    public void setLoginInfo(ILoginInfo value) {
        loginInfo = value;
    }
}
