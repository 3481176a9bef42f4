/*
 * Holds one clip, its file path, its recorded time in milliseconds and a time scale, and converts
 * the scaled time into timeline units.
 */
package com.taobao.taopai.clip;

import java.util.concurrent.TimeUnit;

@Deprecated
public class TPVideoBean {
    public float timeScale = 1;//倍数 如：1， 0.5， 1.5等
    public String videoFile; //切片视频文件路径
    public long videoTimes; //视频（切片）时间 （乘以速度得到真实的时间）媒体文件的时长

    public TPVideoBean(TPVideoBean tpVideoBean) {
        this.videoFile = tpVideoBean.videoFile;
        this.videoTimes = tpVideoBean.videoTimes;
        this.timeScale = tpVideoBean.timeScale;
    }

    public TPVideoBean() {
    }

    /**
     * @return 微秒
     */
    public long getDurationMicros() {
        // Truncates the scaled milliseconds before converting, so 2000 ms at scale 0.5 gives
        // 1000000 µs.
        return TimeUnit.MILLISECONDS.toMicros((long) (videoTimes * timeScale));
    }

    /**
     * @return 秒
     */
    public float getTimelineDuration() {
        return videoTimes * timeScale / 1000;
    }

    public long getTimelineDurationUs() {
        // Scales and converts in a single step, so fractions of a millisecond survive, unlike in
        // getDurationMicros.
        return (long) (videoTimes * timeScale * 1000);
    }

    @Override
    public String toString() {
        return "[videoFile:" + videoFile + ",videoTimes:" + videoTimes + "]";
    }
}
