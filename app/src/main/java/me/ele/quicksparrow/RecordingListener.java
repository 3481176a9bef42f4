/*
 * A one-method callback taking a file path; ScreenRecordHandler implements it.
 */
package me.ele.quicksparrow;

public interface RecordingListener {
    void onRecordingChanged(String filePath);
}
