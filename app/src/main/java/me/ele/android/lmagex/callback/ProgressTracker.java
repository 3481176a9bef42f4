/*
 * Interface for reporting progress: a ProgressCallback is registered, and start and stop bracket
 * the tracked work.
 */
package me.ele.android.lmagex.callback;

public interface ProgressTracker {

    void setProgressCallback(ProgressCallback progressCallback);


    void start();

    void stop();


    interface ProgressCallback {
        /**
         * @param progress 已完成的百分比
         */
        void onProgress(double progress);
    }
}
