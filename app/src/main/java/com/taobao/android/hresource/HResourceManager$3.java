/*
 * Logs an activity's subject=value pair with the current time; subject and value are fixed at
 * construction, while run's argument supplies only the activity name.
 */
package com.taobao.android.hresource;

import me.ele.base.log.Logger2;

public class HResourceManager$3 implements PageRunnable{

    final HResourceManager manager;
    final String content;
    final String subject;

    HResourceManager$3(HResourceManager manager, String subject, String content) {
        this.manager = manager;
        this.subject = subject;
        this.content = content;
    }

    @Override
    public void run(String content) {
        String name = content.split(HResourceEnv.SPLIT_PATTERN)[1];
        // this.content is the stored value, not the run parameter of the same name.
        Logger2.error(HResourceManager.TAG, "activity '" + name + "' " + subject + "=" + this.content + " at: " + System.currentTimeMillis());
    }
}
