package me.ele.star.common.waimaihostutils.homenavi;

/**
 * A scroll view that can also be flung by gyroscope data, not only by touch.
 */
public interface ISensorScrollView {
    /**
     * 设置是否支持gyroscope
     *
     * @param enable true indicates the gyroscope will be supported.
     */
    void enableSensorScroll(final boolean enable);

    /**
     * 执行陀螺仪滚动
     * @param velocityY y轴滑动速度
     * @param highQualityMillis 滑动速度时间
     */
    void flingInSensorMode(final float velocityY, final int highQualityMillis);
}
