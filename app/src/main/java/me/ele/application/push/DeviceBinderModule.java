package me.ele.application.push;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.application.SettingManager;
import me.ele.application.biz.BizService;

/**
 * Resolves services from the application's ServiceLocator on every call: SettingManager as a
 * service, BizService through createApi.
 */
@Module
public class DeviceBinderModule {

    protected final ServiceLocator holder;

    public DeviceBinderModule(Application application) {
        this.holder = ServiceLocator.from(application);
    }

    @Provides
    public SettingManager provideAppService() {
        return (SettingManager) holder.services().getService(SettingManager.class);
    }

    @Provides
    public BizService provideBizService() {
        return (BizService) holder.services().createApi(BizService.class);
    }

}
