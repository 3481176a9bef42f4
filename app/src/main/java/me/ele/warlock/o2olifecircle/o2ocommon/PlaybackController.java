package me.ele.warlock.o2olifecircle.o2ocommon;

/**
 * 可以支持动态通知业务方进行播放或停止播放动作控制的接口
 */
public interface PlaybackController {
    /**
     * 开始播放
     */
    void start();
    /**
     * 停止播放（暂停播放）
     */
    void stop();
    /**
     * 暂停
     */

    void pause();
}
