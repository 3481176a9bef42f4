/*
 * Keeps an absolute uptimeMillis target. getDelay turns negative once that target has passed.
 */
package com.taobao.taopai.stage.util;

import android.os.SystemClock;

public class Deadline {
    private long deadline;

    public void setRelative(long delay) {
        deadline = SystemClock.uptimeMillis() + delay;
    }

    public long getDelay() {
        return deadline - SystemClock.uptimeMillis();
    }
}
