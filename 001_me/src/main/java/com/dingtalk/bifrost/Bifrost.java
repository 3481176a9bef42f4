/*
 * Static entry point that prepares the gaea library layer and holds process-wide switch settings.
 * init stores a context in BifrostEnvUtils only if none is set yet. It then loads the library,
 * hands the stored context to the shared AppLogicICallBackImpl, installs that object as AppLogic's
 * callback, and registers the network connection receiver, in that order. The switch manager
 * starts as a DftAmnetSwitchManager and can only be replaced by a non-null value. The switch
 * provider is stored as given, null included. Every method first offers the call to
 * ipChange.ipc$dispatch when AndroidInstantRuntime supports its key.
 */
package com.dingtalk.bifrost;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dingtalk.mars.app.AppLogic;
import com.dingtalk.mobile.common.amnetcore.AmnetSwitchManager;
import com.dingtalk.mobile.common.amnetcore.DftAmnetSwitchManager;
import com.dingtalk.mobile.common.utils.load.LibraryLoadUtils;

public class Bifrost {
    private static transient /* synthetic */ IpChange $ipChange;
    private static BifrostSwitchProvider sSwitchProvider;
    private static AmnetSwitchManager swchmng = new DftAmnetSwitchManager();

    public static void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247769")) {
            ipChange.ipc$dispatch("247769", new Object[]{context});
            return;
        }
        // A context that is already stored wins, so a later init with a different context does not
        // replace it, and a null argument leaves the existing one in place. If both are null, null
        // is passed on below.
        if (BifrostEnvUtils.getContext() == null && context != null) {
            BifrostEnvUtils.setContext(context);
        }
        // The library load runs on every init call, not only the first.
        loadLibrary();
        // The context is read back from BifrostEnvUtils rather than taken from the argument, so
        // the callback gets the first context ever stored.
        AppLogicICallBackImpl.getInstance().register(BifrostEnvUtils.getContext());
        AppLogic.setCallBack(AppLogicICallBackImpl.getInstance());
        BifrostNetworkConnReceiver.instance(BifrostEnvUtils.getContext()).register();
    }

    public static void loadLibrary() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247780")) {
            ipChange.ipc$dispatch("247780", new Object[0]);
        } else {
            // Gaea's static block loads the same library name directly with System.loadLibrary.
            LibraryLoadUtils.loadLibrary("gaea", false);
        }
    }

    public static AmnetSwitchManager getSwchmng() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247743")) {
            return (AmnetSwitchManager) ipChange.ipc$dispatch("247743", new Object[0]);
        }
        return swchmng;
    }

    public static void setSwchmng(AmnetSwitchManager amnetSwitchManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247788")) {
            ipChange.ipc$dispatch("247788", new Object[]{amnetSwitchManager});
        } else if (amnetSwitchManager != null) {
            swchmng = amnetSwitchManager;
        }
    }

    public static void setSwitchProvider(BifrostSwitchProvider bifrostSwitchProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247798")) {
            ipChange.ipc$dispatch("247798", new Object[]{bifrostSwitchProvider});
        } else {
            // Unlike setSwchmng, null is accepted here, so getSwitchProvider returns null until a
            // provider is set, or after null is passed.
            sSwitchProvider = bifrostSwitchProvider;
        }
    }

    public static BifrostSwitchProvider getSwitchProvider() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247754")) {
            return (BifrostSwitchProvider) ipChange.ipc$dispatch("247754", new Object[0]);
        }
        return sSwitchProvider;
    }
}
