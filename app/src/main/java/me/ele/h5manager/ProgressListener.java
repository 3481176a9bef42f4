/*
 * Declares a progress callback taking a current amount, a total and a done flag.
 */
package me.ele.h5manager;

interface ProgressListener {
    void onProgress(long current, long total, boolean done);
}
