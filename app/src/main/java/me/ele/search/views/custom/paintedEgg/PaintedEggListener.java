/*
 * Callbacks from an egg view: per-frame remaining count and progress, and release.
 */
package me.ele.search.views.custom.paintedEgg;

public interface PaintedEggListener {
    void onProgress(int eggRemainCount, float progress);

    void onRelease();
}
