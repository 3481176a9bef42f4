package com.alibaba.aliweex;

import com.alibaba.aliweex.adapter.IConfigAdapter;
import com.alibaba.aliweex.adapter.IEventModuleAdapter;
import com.alibaba.aliweex.adapter.IFestivalModuleAdapter;
import com.alibaba.aliweex.adapter.IUserModuleAdapter;

/**
 * Holds the adapters that the host app registers for the Weex modules. An adapter not registered
 * is null, and the module that needs it then does nothing.
 */
public class AliWeex {

    private static final AliWeex INSTANCE = new AliWeex();

    private volatile IEventModuleAdapter eventModuleAdapter;
    private volatile IFestivalModuleAdapter festivalModuleAdapter;
    private volatile IConfigAdapter configAdapter;
    private volatile IUserModuleAdapter userModuleAdapter;

    public static AliWeex getInstance() {
        return INSTANCE;
    }

    public IEventModuleAdapter getEventModuleAdapter() {
        return eventModuleAdapter;
    }

    public void setEventModuleAdapter(IEventModuleAdapter adapter) {
        eventModuleAdapter = adapter;
    }

    public IFestivalModuleAdapter getFestivalModuleAdapter() {
        return festivalModuleAdapter;
    }

    public void setFestivalModuleAdapter(IFestivalModuleAdapter adapter) {
        festivalModuleAdapter = adapter;
    }

    public IConfigAdapter getConfigAdapter() {
        return configAdapter;
    }

    public void setConfigAdapter(IConfigAdapter adapter) {
        configAdapter = adapter;
    }

    public IUserModuleAdapter getUserModuleAdapter() {
        return userModuleAdapter;
    }

    public void setUserModuleAdapter(IUserModuleAdapter adapter) {
        userModuleAdapter = adapter;
    }
}
