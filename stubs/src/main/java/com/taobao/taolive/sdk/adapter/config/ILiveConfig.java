// Stand-in for the live SDK's adapter API (com.taobao.taolive.sdk.adapter.config.ILiveConfig): the host app's remote settings.
package com.taobao.taolive.sdk.adapter.config;

public interface ILiveConfig {

    /** The setting of the group, or the default when there is none. */
    String getString(String group, String key, String defaultValue);
}
