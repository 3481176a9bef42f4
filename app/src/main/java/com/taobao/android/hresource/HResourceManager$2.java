/*
 * Logs, with the current time, that an activity went idle, taking its name from the page string
 * handed to run.
 */
package com.taobao.android.hresource;

import me.ele.base.log.Logger2;

public class HResourceManager$2 implements PageRunnable{
    final HResourceManager manager;

    HResourceManager$2(HResourceManager manager) {
        this.manager = manager;
    }

    @Override
    public void run(String content) {
        // Keeps the second field after splitting on the pattern; a string without a match throws
        // ArrayIndexOutOfBoundsException.
        String name = content.split(HResourceEnv.SPLIT_PATTERN)[1];
        Logger2.error(HResourceManager.TAG, "activity '" + name + "' idle at: " + System.currentTimeMillis());
    }
}
