package me.ele.warlock.o2olifecircle.video.listener;

import android.support.annotation.MainThread;

/**
 * 视频信息流卡片的生命周期监听。
 */
public interface VideoPostViewSensitive {

    /**
     * 控件刚被渲染时回调。
     */
    @MainThread
    void onAfterRender();

    /**
     * 控件只有小窗显示时，回调false。
     * 控件大屏沉浸显示时，回调true。
     *
     * @param immersive true表示播放大屏，false表示播放小屏。
     */
    @MainThread
    void onImmersive(boolean immersive);

}
