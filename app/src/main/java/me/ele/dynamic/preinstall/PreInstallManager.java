/*
 * Decides from remote config whether pre-installing a player module is enabled, starts that
 * install of "taobaoavsdk_native", and tells registered listeners when it becomes available. Both
 * flags are read from persisted EConfig values in the android_ele_flexa group, the splash flag
 * defaulting to "1" and the general flag to "0", and a value counts as enabled only when it is
 * exactly "1". startPreInstall hands the module to SplitPluginManager, whose listener checks
 * installation on each state update; the first update that finds it installed calls onResult on
 * every listener added by then.
 */
package me.ele.dynamic.preinstall;

import android.text.TextUtils;

import com.alibaba.android.split.core.splitinstall.SplitInstallSessionState;
import com.alibaba.android.split.core.splitinstall.SplitInstallStateUpdatedListener;
import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.dynamic.callback.PathResultListener;
import me.ele.dynamic.plugin.SplitPluginManager;

public class PreInstallManager {

    private static transient IpChange $ipChange;
    public static final String PLUGIN_GROUP = "android_ele_flexa";
    public static final String SPLASH_PRE_INSTALL_KEY = "splashPreInstallPlayer";
    public static final String PRE_INSTALL_KEY = "preInstallPlayer";
    private static final String TAG = "TaoBaoNativeAVPluginPro";

    /**
     * Static and never reset, so once it flips from false to true no later state update or later
     * startPreInstall call notifies listeners again.
     */
    private static final AtomicBoolean sPreInstallStarted = new AtomicBoolean(false);
    /**
     * Listeners stay held until removeListener is called and are notified in the order they were
     * added; one added after the single notification receives nothing.
     */
    private final List<PathResultListener> listeners = new ArrayList<>();

    public static PreInstallManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "65019")) {
            return (PreInstallManager) $ipChange.ipc$dispatch("65019", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * The instance is created when this holder class is first initialized, which the class loader
     * does once, on the first getInstance call.
     */
    public static class SingletonHolder {
        static PreInstallManager INSTANCE = new PreInstallManager();
    }

    public void addListener(PathResultListener listener) {
        if (!AndroidInstantRuntime.support($ipChange, "65035")) {
            this.listeners.add(listener);
        } else {
            $ipChange.ipc$dispatch("65035", new Object[]{this, listener});
        }
    }

    public void removeListener(PathResultListener listener) {
        if (!AndroidInstantRuntime.support($ipChange, "65036")) {
            this.listeners.remove(listener);
        } else {
            $ipChange.ipc$dispatch("65036", new Object[]{this, listener});
        }
    }

    public boolean isSplashPreInstallEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "65027")) {
            return ((Boolean) $ipChange.ipc$dispatch("65027", new Object[]{this})).booleanValue();
        }
        // With the default "1" the splash pre-install is enabled when nothing is stored; a stored
        // value such as "true" counts as disabled because only "1" matches.
        String value = EConfig.instance().getPersistConfig("android_ele_flexa", SPLASH_PRE_INSTALL_KEY, "1");
        LogUtil2.error(TAG, "getSplashPreInstallConfig: " + value);
        return TextUtils.equals(value, "1");
    }

    public boolean isPreInstallEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "65024")) {
            return ((Boolean) $ipChange.ipc$dispatch("65024", new Object[]{this})).booleanValue();
        }
        // The default "0" keeps general pre-install disabled unless the config stores exactly "1".
        String value = EConfig.instance().getPersistConfig("android_ele_flexa", PRE_INSTALL_KEY, "0");
        LogUtil2.error(TAG, "getPreInstallConfig: " + value);
        return TextUtils.equals(value, "1");
    }

    public void startPreInstall() {
        if (AndroidInstantRuntime.support($ipChange, "65030")) {
            $ipChange.ipc$dispatch("65030", new Object[]{this});
            return;
        }
        // The callback checks isModuleInstalled instead of reading the session status, so any
        // update after the module is present can trigger the one notification.
        SplitPluginManager.getInstance().installModule(BaseApplication.get(), "taobaoavsdk_native", new SplitInstallStateUpdatedListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onStateUpdate(SplitInstallSessionState obj) {
                onStateChanged((SplitInstallSessionState) obj);
            }

            public void onStateChanged(SplitInstallSessionState splitInstallSessionState) {
                if (AndroidInstantRuntime.support($ipChange, "65011")) {
                    $ipChange.ipc$dispatch("65011", new Object[]{this, splitInstallSessionState});
                } else if (SplitPluginManager.getInstance().isModuleInstalled("taobaoavsdk_native") && PreInstallManager.sPreInstallStarted.compareAndSet(false, true)) {
                    // Listeners are notified only once per process
                    Iterator it = PreInstallManager.this.listeners.iterator();
                    while (it.hasNext()) {
                        ((PathResultListener) it.next()).onResult("taobaoavsdk_native");
                    }
                }
            }
        });
    }
}
