// Stand-in for the media SDK's config hook (com.taobao.adapter.ConfigAdapter).
package com.taobao.adapter;

/** Where the media SDK reads its settings. */
public interface ConfigAdapter {
    String getConfig(String groupName, String key, String defaultValue);
}
