package me.ele.shopdetailv2.food.foodVideo;

/**
 * @Description: 播放进度\静音 的一些控制
 */
public interface ProgressController {

    //设置活动状态
    void settle(boolean isSettle);

    //是否处于活动状态
    boolean isSettle();

    //外部控制进度条
    void setProgress(int progress);

    //外部控制静音
    void setVolume(float volume);
}
