package me.ele.elepoplayer.track;

import com.taobao.orange.OrangeConfig;

import me.ele.elepoplayer.LayerManagerConfig;

/**
 * The pop layer's tracking settings ("track_config" of the layer-manager config namespace),
 * read again whenever that namespace changes.
 */
public class TrackConfigManager {

    private static final TrackConfigManager INSTANCE = new TrackConfigManager();
    private static final String TRACK_CONFIG_KEY = "track_config";

    private volatile String mTrackConfig = "";

    public static TrackConfigManager instance() {
        return INSTANCE;
    }

    public void updateConfig() {
        mTrackConfig = OrangeConfig.getInstance().getConfig(LayerManagerConfig.ORANGE_NAMESPACE, TRACK_CONFIG_KEY, "");
    }
}
