/*
 * Stand-in for the payment SDK's plug-in contract (com.alipay.android.phone.inside.framework.plugin.IInsidePlugin):
 * a set of services by name.
 */
package com.alipay.android.phone.inside.framework.plugin;

import com.alipay.android.phone.inside.framework.service.IInsideService;

import java.util.Map;

public interface IInsidePlugin {
    Map<String, IInsideService> getServiceMap();

    IInsideService getService(String name);

    void onRegisted(Object param);

    void onUnRegisted(Object param);
}
