// Stand-in for the live room's atmosphere manager (com.taobao.taolive.room.ui.atmosphere.AtmosphereManager):
// it holds the stickers of the room being watched, keyed by the "[word]" that stands for each in chat text.
package com.taobao.taolive.room.ui.atmosphere;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** One per process; the room forgets its stickers through destroy() when it closes. */
public class AtmosphereManager {
    private static AtmosphereManager instance;

    private final HashMap<String, StickerConfig> keyMatchMap = new HashMap<>();
    private final List<StickerGroup> stickerConfig = new ArrayList<>();

    public static synchronized AtmosphereManager getInstance(Context context) {
        if (instance == null) {
            instance = new AtmosphereManager();
        }
        return instance;
    }

    /** The room's stickers by match key; empty while the room has none. */
    public HashMap<String, StickerConfig> getKeyMatchMap() {
        return keyMatchMap;
    }

    /** The room's sticker groups in panel order; empty while the room has none. */
    public List<StickerGroup> getStickerConfig() {
        return stickerConfig;
    }

    public void destroy() {
        keyMatchMap.clear();
        stickerConfig.clear();
    }
}
