/*
 * Receives load progress as a float from the progress listener registered in
 * PhenixImageBuilder.transformation.
 */
package me.ele.base.image;

public interface ProgressCallback {
    void onProgress(float progress);
}
