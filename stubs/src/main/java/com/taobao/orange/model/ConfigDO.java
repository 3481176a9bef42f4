/*
 * Stand-in for the remote configuration SDK's ConfigDO: one namespace's loaded configuration.
 */
package com.taobao.orange.model;

import java.util.Map;

public class ConfigDO {

    public String name;
    public String appVersion;
    public String version;
    public Map<String, String> content;
}
