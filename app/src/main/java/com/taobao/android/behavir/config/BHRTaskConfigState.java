/*
 * Holds a task's hit count, match count and last match time, all starting at zero.
 */
package com.taobao.android.behavir.config;

public class BHRTaskConfigState {

    public BHRTaskConfigState() {
    }

    private int hitCount = 0;
    private int matchCount = 0;
    private long lastMatchTime = 0;
}
