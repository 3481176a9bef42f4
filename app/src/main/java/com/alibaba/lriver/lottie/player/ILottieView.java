package com.alibaba.lriver.lottie.player;

/**
 * Lottie动画相关功能的定义接口
 */
public interface ILottieView {
    /**
     * 自定义lottie动画播放速度
     * @param speed 动画播放速度
     */
    void setSpeed(float speed);

    /**
     * 自定义lottie动画播放进度
     * @param yourProgress 动画播放进度
     */
    void goToAndStop(float yourProgress);
    void goToAndPlay(float yourProgress);

    /**
     * 自定义lottie动画播放帧区间
     * @param start 动画播放帧的开始
     * @param end 动画播放帧的结束
     */
    void playFromMinToMaxFrame(int start, int end);

    /**
     * 自定义lottie动画播放进度区间
     * @param start 动画播放进度的开始值
     * @param end 动画播放进度的结束值
     */
    void playFromMinToMaxProgress(float start, float end);

    /**
     * 播放动画
     */
    void play();
    /**
     * 暂停动画
     */
    void pause();
    /**
     * 停止动画
     */
    void stop();

    /**
     * 获取动画播放时长
     */
    long getDuration();

    /**
     * 将lottie动画降级成占位图
     */
    void downgradeToPlaceholder();
}
