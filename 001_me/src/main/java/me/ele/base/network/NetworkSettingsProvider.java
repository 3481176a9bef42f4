package me.ele.base.network;

import java.util.Map;

import me.ele.android.network.config.ConfigSource;

/**
 * supplies the network configs of NetworkConfigListener to the network component
 */
public final class NetworkSettingsProvider implements ConfigSource {

    /**
     * @return configs
     */
    @Override
    public Map<String, String> getConfigs() {
        // The map is passed through exactly as NetworkConfigListener returns it.
        return NetworkConfigListener.getNetworkConfigs();
    }
}
