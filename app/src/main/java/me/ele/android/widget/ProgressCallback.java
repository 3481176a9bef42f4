/*
 * Callback interface handed to showNotification for reporting integer progress values.
 */
package me.ele.android.widget;

public interface ProgressCallback {
    void onProgress(int i);
}
