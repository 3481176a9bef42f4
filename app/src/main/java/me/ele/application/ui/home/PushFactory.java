/*
 * Supplies the DeviceBindService binding by forwarding each get call to HomeModule2.providePush,
 * which fetches it from the service registry; nothing is cached here.
 */
package me.ele.application.ui.home;

import dagger.internal.Factory;

import me.ele.application.push.DeviceBindService;

public final class PushFactory implements Factory<DeviceBindService> {
    private final HomeModule2 module;

    @Override
    public DeviceBindService get() {
        return providePush();
    }

    public PushFactory(HomeModule2 module) {
        assert module != null;
        this.module = module;
    }

    public DeviceBindService providePush() {
        return module.providePush();
    }

    public static Factory<DeviceBindService> create(HomeModule2 module) {
        return new PushFactory(module);
    }
}
