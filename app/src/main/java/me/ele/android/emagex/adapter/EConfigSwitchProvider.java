/*
 * Serves the mist Config remote switch reads from EConfig: initReadRemoteSwitch reads the
 * persisted value, readRemoteSwitch reads the current value, both pass def on to EConfig, and
 * readRemoteSwitches returns a whole group.
 */
package me.ele.android.emagex.adapter;

import com.ralrolia.android.econfig.EConfig;
import com.lorrezo.android.mist.api.Config;

import java.util.Map;

public class EConfigSwitchProvider implements Config.RemoteSwitchProvider {

    public static final Config.RemoteSwitchProvider DEFAULT_INSTANCE = new EConfigSwitchProvider();

    @Override
    public String initReadRemoteSwitch(String group, String key, String def) {
        return EConfig.instance().getPersistConfig(group, key, def);
    }

    @Override
    public String readRemoteSwitch(String group, String key, String def) {
        return EConfig.instance().getConfig(group, key, def);
    }

    @Override
    public Map<String, String> readRemoteSwitches(String group) {
        return EConfig.instance().getConfigs(group);
    }
}
