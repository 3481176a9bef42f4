/*
 * Sets up the ability framework once per process. The first call builds an AbilityHub from
 * AbilityStaticMap and publishes it through AbilityHubStorage, and publishes an
 * EleAbilityMiddlewareHub through MiddlewareHubStorage. It then creates a LocationAbility and
 * registers the app's logging, monitoring, device, class-lookup, app-info, permission and login
 * implementations on InterfaceInjection.INSTANCE. Later calls do nothing. EleMegaAbilityManager
 * reaches this method through the init executor it installs on InitMgr.
 */
package me.ele.android.mega_kit.ability.init;

import com.alibaba.ability.InterfaceInjection;
import com.alibaba.ability.hub.AbilityHubStorage;
import com.alibaba.ability.middleware.MiddlewareHubStorage;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.abilityidl.hub.AbilityHub;
import me.ele.android.mega_kit.ability.LocationAbility;
import me.ele.android.mega_kit.ability.abilityMap.AbilityStaticMap;
import me.ele.android.mega_kit.ability.inject.ELMAppInfoImpl;
import me.ele.android.mega_kit.ability.inject.ELMClassFinderImpl;
import me.ele.android.mega_kit.ability.inject.ELMDeviceInfoImpl;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;
import me.ele.android.mega_kit.ability.inject.ELMLoginInfoImpl;
import me.ele.android.mega_kit.ability.inject.ELMMonitorImpl;
import me.ele.android.mega_kit.ability.inject.ELMPermissionImpl;
import me.ele.android.mega_kit.ability.middleware.EleAbilityMiddlewareHub;

public class EleAbilityEntrance {

    private static transient IpChange $ipChange;
    /**
     * Makes the setup run once per process: compareAndSet lets only the first caller through, even
     * when callers race.
     */
    private static AtomicBoolean isInited = new AtomicBoolean(false);

    public static void init() {
        IpChange iPatchFlag = $ipChange;
        // When AndroidInstantRuntime reports support for this method key, the call is handed to
        // $ipChange and the body below is skipped; every method in these files opens with the same
        // check.
        if (AndroidInstantRuntime.support(iPatchFlag, "73138")) {
            iPatchFlag.ipc$dispatch("73138", new Object[0]);
            return;
        }
        // The flag flips before the setup work. A second caller therefore returns at once, even if
        // the first has not finished the steps below, and an exception part-way leaves the flag
        // true, so setup is not retried.
        if (isInited.compareAndSet(false, true)) {
            // init hub
            AbilityHub abilityHub = new AbilityHub();
            abilityHub.injectStaticMapBuilder(AbilityStaticMap.class);
            // The hub is stored only after its static map builder is injected, so anything reading
            // AbilityHubStorage gets a hub that already has its map.
            AbilityHubStorage.abilityHub = abilityHub;
            // The new instance is not kept; only the effects of its constructor matter here.
            new LocationAbility();
            EleAbilityMiddlewareHub middlewareHub = new EleAbilityMiddlewareHub();
            MiddlewareHubStorage.middlewareHub = middlewareHub;

            // init injection
            InterfaceInjection.INSTANCE.setLogging(ELMLoggingImpl.getInstance());
            InterfaceInjection.INSTANCE.setMonitor(ELMMonitorImpl.getInstance());
            InterfaceInjection.INSTANCE.setDeviceInfo(ELMDeviceInfoImpl.getInstance());
            InterfaceInjection.INSTANCE.setClassFinder(ELMClassFinderImpl.getInstance());
            InterfaceInjection.INSTANCE.setAppInfo(ELMAppInfoImpl.getInstance());
            InterfaceInjection.INSTANCE.setPermission(ELMPermissionImpl.INSTANCE);
            InterfaceInjection.INSTANCE.setLoginInfo(ELMLoginInfoImpl.INSTANCE);
        }
    }
}
