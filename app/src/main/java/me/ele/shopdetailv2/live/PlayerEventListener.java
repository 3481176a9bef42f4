/*
 * Callback contract through which a player reports state changes and playback progress to its
 * owner.
 */
package me.ele.shopdetailv2.live;

import java.util.Map;

import me.ele.shopdetailv2.live.view.Player;

public interface PlayerEventListener {
    /*
     * 播放器状态变化回调
     */
    void onStateChangeListener(Player.PlayerState state, Map<String, Object> params);

    /*
     * 播放器进度回调
     */
    void ononMediaProgressChanged(int playedTime, int duration);
}
