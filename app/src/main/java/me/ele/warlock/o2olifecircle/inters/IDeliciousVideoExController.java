package me.ele.warlock.o2olifecircle.inters;

/**
 * 播放器动作扩展接口
 * Deprecated注解说明建议不用
 */
@Deprecated
public interface IDeliciousVideoExController extends IDeliciousVideoController {
    /**
     * 重新开始播放
     */
    @Deprecated
    void reStartPlayVideo();

    /**
     * 移除当前播放器
     */
    @Deprecated
    void detachPlayVideo();

    /**
     * 视频播放器是否可复用
     */
    boolean isReuseableVideoPlayer();
}
