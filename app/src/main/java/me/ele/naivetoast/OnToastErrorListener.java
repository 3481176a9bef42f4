/*
 * Callback interface with a single method, onError, which receives an Exception.
 */
package me.ele.naivetoast;

public interface OnToastErrorListener {
    void onError(Exception e);
}
