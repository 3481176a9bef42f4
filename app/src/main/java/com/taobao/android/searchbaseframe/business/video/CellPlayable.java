/*
 * Contract for a list cell that a video manager can play, stop and locate on screen.
 */
package com.taobao.android.searchbaseframe.business.video;

/**
 * 可被视频管理器管理的接口
 */
public interface CellPlayable {

    void cellPlay();

    void cellStop();

    /**
     * @return 视频是否能播放
     */
    boolean cellCanPlay();


    /**
     * The top and bottom edges let a manager measure the cell against a list's areas.
     */
    int getCellPlayableTop();

    int getCellPlayableBottom();


    /**
     * 是否是Weex视频
     */
    boolean isWeexVideoCell();
}
