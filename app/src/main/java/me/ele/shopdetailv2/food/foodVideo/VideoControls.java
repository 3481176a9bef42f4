/*
 * Operations a view exposes for progress, color, volume and settling.
 */
package me.ele.shopdetailv2.food.foodVideo;

public interface VideoControls {
    boolean isSettle();

    void setProgress(int progress);

    void setProgressColor(int color);

    void setVolume(float volume);

    void settle(boolean settle);
}
