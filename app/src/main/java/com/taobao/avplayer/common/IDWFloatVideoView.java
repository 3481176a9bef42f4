package com.taobao.avplayer.common;

/**
 * Asked before the video moves into the small floating window, and told when it moves there or
 * back to its normal place.
 */
public interface IDWFloatVideoView {

    boolean canSwitch();

    void onToSmall(int width, int height);

    void onToNormal();
}
