/*
 * Declares two no-argument void callbacks, one for progress steps and one for completion.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ProgressListener {

    void onProgress();

    void onComplete();
}
