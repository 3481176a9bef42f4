package com.taobao.avplayer.playercontrol.danmaku;

/**
 * Told when the user turns the danmaku on (true) or off (false).
 */
public interface IDWDanmakuSwitchStatusChangedListener {

    void switchStatusChanged(boolean open);
}
