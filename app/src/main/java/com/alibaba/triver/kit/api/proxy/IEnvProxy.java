package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** The host app's environment values by name (appVersion, appName, appGroup …); the host sets it. */
public interface IEnvProxy extends Proxiable {

    String getEnvValue(String key);

    /** The group the host app belongs to, e.g. for choosing config. */
    String getAppGroup();
}
