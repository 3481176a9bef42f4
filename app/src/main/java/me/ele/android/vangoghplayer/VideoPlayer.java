/*
 * Sets the contract a player view implements. It covers the video source and playback lifecycle
 * (set path, start, pause, stop, destroy), animation timing, alpha and per-frame progress, and
 * display geometry through rects, radius and layout params. It also takes OnGLVideoListener and
 * AnimalListener registrations and reports PlayState and whether animation is downgraded.
 */
package me.ele.android.vangoghplayer;

import android.graphics.RectF;
import android.view.ViewGroup;

public interface VideoPlayer {
    void setAlpha(float alpha);
    void setAnimationData(RectF animData);

    void setAnimationDuration(long duration);

    void setAlphaAnimalDuration(long duration);

    void startAnimation();

    void startExitAnimationWhenScroll();

    void setRadius(float radius);

    void setShowRect(RectF result);

    void setVideoPath(String url, String cachePath);

    void startVideo();

    void setOnVideoListener(OnGLVideoListener listener);

    void setOnAnimalListener(AnimalListener listener);

    void onAnimationChanged(float fraction, float interpolatedTime);

    void stopVideo();

    void destroyVideo();

    PlayState getPlayState();

    RectF getTouchShowRect();

    ViewGroup.LayoutParams getLayoutParams();

    void setLayoutParams(ViewGroup.LayoutParams params);

    void setVisibility(int visibility);

    void pauseVideo();

    boolean isDowngradeAnimation();
}
