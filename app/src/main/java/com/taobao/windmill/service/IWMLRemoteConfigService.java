package com.taobao.windmill.service;

import java.util.Map;

/** The container's remote config, read one group at a time. */
public interface IWMLRemoteConfigService {

    /** The configs of the group, by key; null when the group has none. */
    Map<String, String> getConfigsByGroup(String group);
}
