// Stand-in for the behaviour SDK's HighwayAdapter: names a scene for the data highway from its remote config.
package com.taobao.android.behavix.adapter;

import org.json.JSONObject;

/**
 * Without the highway's remote config no scene has a name here, so callers use the scene itself. The
 * highway's server is not reachable here either, so events handed to it are not sent anywhere.
 */
public class HighwayAdapter {
    private static final HighwayAdapter INSTANCE = new HighwayAdapter();

    public static HighwayAdapter getInstance() {
        return INSTANCE;
    }

    /** The highway name of the scene; null when the config gives none. */
    public String getName(String scene) {
        return null;
    }

    /** Hands one event and its data to the highway. */
    public void sendEvent(String eventName, JSONObject data) {
    }

    /** Asks the highway to send the events it holds for the scene. */
    public void sendSceneEvents(String scene) {
    }

    /** Asks the highway to send the scene's events of the given name. */
    public void sendSceneEvents(String scene, String eventName) {
    }
}
