/*
 * Receives load progress forwarded from Phenix by PhenixLoader2.setTransformation.
 */
package me.ele.base.image;

public interface ProgressListener {
    void onProgressUpdate(float f);
}
