/*
 * Playback contract for a video card: start, pause, resume and stop each return a boolean result,
 * while the query methods expose playing, paused and reuse state.
 */
package me.ele.warlock.o2olifecircle.inters;

/**
 * 美味频道视频播放控制接口
 */
public interface IDeliciousVideoController {
    boolean isStarted();

    boolean startPlayVideo();

    boolean isPaused();

    boolean pausePlayVideo();

    boolean isPlaying();

    /**
     * Defaults to true, so implementers autoplay unless they override this.
     */
    default boolean isAutoPlay() {
        return true;
    }

    boolean stopPlayVideo();

    boolean isManualPaused();

    /**
     * 视频容器是否处于复用状态 如果处于复用状态则操作无意义
     */
    boolean isInReuse();

    /**
     * 在大图卡片和正常卡片之间切换的时候不能用view.isAttachedToWindow
     */
    default void setIsMaxVideoCard(boolean isMaxVideoCard) {

    }

    /**
     * 恢复播放。
     *
     * @param isFromFullscreen 用以区分从小屏幕恢复还是从大屏幕返回
     */
    boolean resumePlayVideo(boolean isFromFullscreen);
}
