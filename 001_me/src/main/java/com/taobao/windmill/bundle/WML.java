package com.taobao.windmill.bundle;

import com.taobao.windmill.WMLServiceManager;

/** The container's entry: its services are the ones registered with WMLServiceManager. */
public class WML {
    private static final WML INSTANCE = new WML();

    private WML() {
    }

    public static WML getInstance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> service) {
        return WMLServiceManager.getService(service);
    }
}
