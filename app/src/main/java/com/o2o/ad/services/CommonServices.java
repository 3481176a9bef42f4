/*
 * Keeps one shared registry that maps service names to service objects, created on first use with
 * four default services already registered. Callers can replace a default by registering another
 * service under the same name, and the typed getters look up the fixed enum names and cast the
 * result.
 */
package com.o2o.ad.services;

import androidx.annotation.NonNull;

import com.o2o.ad.services.impl.DefaultConfigService;
import com.o2o.ad.services.impl.DefaultImageDownloadService;
import com.o2o.ad.services.impl.DefaultLoginService;
import com.o2o.ad.services.impl.DefaultUserTrackService;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共服务管理
 */
public class CommonServices {
    private Map<String, ICommonService> mServiceMap = new HashMap<>();

    private CommonServices() {
        loadDefaults();
    }

    private void loadDefaults() {
        registerService(new DefaultConfigService());
        registerService(new DefaultImageDownloadService());
        registerService(new DefaultLoginService());
        registerService(new DefaultUserTrackService());
    }

    /**
     * 获取服务
     * @param serviceName 服务名
     * @return  服务
     */
    public ICommonService getService(String serviceName) {
        // Returns null when no service is registered under this name.
        return mServiceMap.get(serviceName);
    }

    /**
     * 注册服务, 已注册的同名服务将会被覆盖
     * @param service 服务
     */
    public void registerService(@NonNull ICommonService service) {
        // HashMap.put replaces any earlier service with the same name, so a later registration
        // overrides a default.
        mServiceMap.put(service.getServiceName(), service);
    }

    /**
     * 获取登录服务
     * @return 登录服务
     */
    public ILoginService getLoginService() {
        // A null lookup passes through the cast, but a service of another type under this key
        // throws ClassCastException.
        return (ILoginService)getService(ICommonService.Names.SERVICE_LOGIN.name());
    }

    /**
     * 获取配置服务
     * @return  配置服务
     */
    public IConfigService getConfigService() {
        return (IConfigService)getService(ICommonService.Names.SERVICE_CONFIGURATION.name());
    }

    /**
     * 获取用户操作跟踪服务
     * @return 用户跟踪服务
     */
    public IUserTrackService getUserTrackService() {
        return (IUserTrackService)getService(ICommonService.Names.SERVICE_USER_TRACK.name());
    }

    public static CommonServices instance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM initializes this class on the first instance() call, building exactly
     * one registry.
     */
    private static class InstanceHolder {
        public static CommonServices instance = new CommonServices();
    }
}
