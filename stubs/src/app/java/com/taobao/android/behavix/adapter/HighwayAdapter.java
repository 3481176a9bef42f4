// Stand-in for the behaviour SDK's HighwayAdapter: names a scene for the data highway from its remote config.
package com.taobao.android.behavix.adapter;

/** Without the highway's remote config no scene has a name here, so callers use the scene itself. */
public class HighwayAdapter {
    private static final HighwayAdapter INSTANCE = new HighwayAdapter();

    public static HighwayAdapter getInstance() {
        return INSTANCE;
    }

    /** The highway name of the scene; null when the config gives none. */
    public String getName(String scene) {
        return null;
    }
}
