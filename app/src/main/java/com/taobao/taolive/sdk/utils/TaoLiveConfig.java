package com.taobao.taolive.sdk.utils;

import com.taobao.taolive.sdk.adapter.TLiveAdapter;

/**
 * The live SDK's remote switches: the room's switches, and those below, all read from the
 * "tblive" config group; each one is off unless the group turns it on.
 */
public class TaoLiveConfig extends com.taobao.taolive.room.utils.TaoLiveConfig {

    private static boolean isOn(String key) {
        return "true".equals(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, key, "false"));
    }

    public static boolean enableStickerChat() {
        return isOn("enableStickerChat");
    }

    public static boolean enableFansLight() {
        return isOn("enableFansLight");
    }

    public static boolean enableTrackPmGoodItem() {
        return isOn("enableTrackPmGoodItem");
    }

    public static boolean fetchItemFromCDN() {
        return isOn("fetchItemFromCDN");
    }

    public static boolean newLiveSwitch() {
        return isOn("newLiveSwitch");
    }
}
