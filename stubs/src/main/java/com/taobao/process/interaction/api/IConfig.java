// Stand-in for the process-interaction SDK's config interface: only the members that the program calls.
package com.taobao.process.interaction.api;

public interface IConfig {
    String getConfig(String key, String defaultValue);
}
