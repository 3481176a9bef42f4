package com.taobao.windmill.service;

import com.taobao.orange.OrangeConfig;

import java.util.Map;

/** Reads the container's remote config groups from the orange config namespaces of the same name. */
public class WMLOrangeServiceImpl implements IWMLRemoteConfigService {

    @Override
    public Map<String, String> getConfigsByGroup(String group) {
        return OrangeConfig.getInstance().getConfigs(group);
    }
}
